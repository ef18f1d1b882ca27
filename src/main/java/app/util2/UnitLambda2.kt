/*
 * Singleton no-op for two arguments; each call just yields Unit.
 */
package app.util2

// Does nothing.
internal object UnitLambda2 : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) = Unit
}
