/*
 * Singleton no-op for three arguments; getUnitFunction3 returns this same instance.
 */
package app.util2

// Does nothing.
internal object UnitLambda3 : (Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) = Unit
}
