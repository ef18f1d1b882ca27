package app.util2

// Always returns true.
internal object TrueLambda : (Any?) -> Boolean {
    /**
     * Being an object, every caller shares this one instance.
     */
    override fun invoke(p1: Any?): Boolean = true
}
