/*
 * Returns a lookup for the item at the pager's current page, or null when items is empty.
 */
package app.garvavan.ui

import androidx.compose.foundation.pager.PagerState
import app.garvavan.ZikrUI

internal fun selectedItemProvider(
    items: List<ZikrUI>,
    pagerState: PagerState
): () -> ZikrUI? {
    return {
        // The page is clamped to the list bounds; for example, page 5 with 3 items yields index 2.
        if (items.isNotEmpty()) items[pagerState.currentPage.coerceIn(0, items.lastIndex)] else null
    }
}
