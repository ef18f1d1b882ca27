/*
 * Lets ValueSource and ValueProvider serve as `by` delegates, each read calling invoke().
 */
package locks

import kotlin.reflect.KProperty

inline operator fun <T> ValueSource<T>.getValue(thisRef: Any?, property: KProperty<*>): T = invoke()

inline operator fun <T> ValueProvider<T>.getValue(thisRef: Any?, property: KProperty<*>): T = invoke()
