package app.util2

// Always returns null.
internal object NullLambda : (Any?) -> Nothing? {
    /**
     * The Nothing? return type lets it stand where any nullable result is expected.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
