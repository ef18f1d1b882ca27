/*
 * Hands out singleton function objects through getters, so every caller shares one instance per
 * function shape.
 */
package app.util2

// Shared function instances, created once and reused.

private val passThroughFunction: (Any?) -> Any? = IdentityLambda

/**
 * The unchecked cast holds because the function never reads its argument, and erasure lets it
 * succeed for any T.
 */
@Suppress("UNCHECKED_CAST")
fun <T> getAlwaysTrueFunction(): (T) -> Boolean =
    alwaysTrueFunction as (T) -> Boolean

private val alwaysTrueFunction: (Any?) -> Boolean = TrueLambda

private val nullFunction: (Any?) -> Any? = NullLambda

private val unitFunction1: (Any?) -> Unit = UnitLambda1

private val unitFunction2: (Any?, Any?) -> Unit = UnitLambda2

fun getUnitFunction3(): (Any?, Any?, Any?) -> Unit = unitFunction3

private val unitFunction3: (Any?, Any?, Any?) -> Unit = UnitLambda3
