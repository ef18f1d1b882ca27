package app.util2

// Returns its argument.
internal object IdentityLambda : (Any?) -> Any? {
    /**
     * Returns the same reference, null included, so nothing is copied.
     */
    override fun invoke(p1: Any?): Any? = p1
}
