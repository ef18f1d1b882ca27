/*
 * Returns a coroutine block that, when launched, animates the pager to the given page.
 */
package app.garvavan.ui

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

internal fun pagerScrollEffect(pagerState: PagerState, page: Int): suspend CoroutineScope.() -> Unit {
    return { pagerState.animateScrollToPage(page) }
}
