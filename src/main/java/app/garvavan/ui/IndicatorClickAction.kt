/*
 * Binds an index to a click callback, giving a no-argument action.
 */
package app.garvavan.ui

internal fun indicatorClickAction(onClick: (Int) -> Unit, index: Int): () -> Unit {
    return { onClick(index) }
}
