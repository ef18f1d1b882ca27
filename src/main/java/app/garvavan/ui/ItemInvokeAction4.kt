/*
 * Captures an item so that a no-argument action can pass it to onInvoke.
 */
package app.garvavan.ui

import app.garvavan.ZikrUI

internal fun itemInvokeAction4(onInvoke: (ZikrUI) -> Unit, item: ZikrUI): () -> Unit {
    return { onInvoke(item) }
}
