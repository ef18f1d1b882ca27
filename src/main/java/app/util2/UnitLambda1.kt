/*
 * Singleton no-op taking one argument, matching the (Any?) -> Unit shape.
 */
package app.util2

// Does nothing.
internal object UnitLambda1 : (Any?) -> Unit {
    override fun invoke(p1: Any?) = Unit
}
