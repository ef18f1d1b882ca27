/*
 * Delegates every List call to the wrapped list, which is kept as is and not copied; asList wraps
 * any list this way.
 */
package app.collections

import androidx.compose.runtime.Immutable

/**
 * A read-only list that Compose treats as stable, so screens given one skip recomposition while it
 * stays the same.
 */
@Immutable
class WrappedList<T>(private val items: List<T>) : List<T> by items

fun <T> List<T>.asList(): WrappedList<T> = WrappedList(this)
