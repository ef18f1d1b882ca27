/*
 * Hand-written Flow operators, each wrapping the upstream in a Flow whose collect forwards values
 * to the downstream collector: one drops nulls, one runs an action before passing each value on,
 * and one pairs each value with its position.
 */
package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

inline fun <T : Any> Flow<T?>.filterNotNull(): Flow<T> = object : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        this@filterNotNull.collect { value ->
            if (value != null) {
                collector.emit(value)
            }
        }
    }
}

inline fun <T> Flow<T>.onEach(
    crossinline action: suspend (T) -> Unit,
): Flow<T> = object : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        this@onEach.collect { value ->
            action(value)
            collector.emit(value)
        }
    }
}

inline fun <T> Flow<T>.withIndex(): Flow<IndexedValue<T>> = object : Flow<IndexedValue<T>> {
    override suspend fun collect(collector: FlowCollector<IndexedValue<T>>) {
        // The counter is kept inside collect, so every collection numbers from 0; after
        // Int.MAX_VALUE values the increment wraps negative and collection fails.
        var index = 0
        this@withIndex.collect { value ->
            val current = index++
            if (current < 0) {
                throw ArithmeticException("Index overflow has happened")
            }
            collector.emit(IndexedValue(current, value))
        }
    }
}
