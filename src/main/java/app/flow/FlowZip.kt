/*
 * Two-flow combinators built on kotlinx combine; the suppression lets this file call the library's
 * internal combineInternal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.internal.combineInternal

// Array factory that never supplies an array.
private fun <T> nullArrayFactory(): () -> Array<T>? = { null }

/**
 * Behaves as combine: once both flows have emitted, each new value from either is paired with the
 * other's latest.
 */
inline fun <T1, T2, R> Flow<T1>.zipFlows(
    other: Flow<T2>,
    noinline transform: suspend (T1, T2) -> R,
): Flow<R> = combine(other, transform)

@Suppress("UNCHECKED_CAST")
fun <T1, T2, R> Flow<T1>.combineFlows(
    other: Flow<T2>,
    transform: suspend (T1, T2) -> R,
): Flow<R> = object : Flow<R> {
    override suspend fun collect(collector: FlowCollector<R>) {
        collector.combineInternal(
            flows = arrayOf(this@combineFlows, other),
            arrayFactory = nullArrayFactory(),
            transform = { values ->
                emit(transform(values[0] as T1, values[1] as T2))
            },
        )
    }
}
