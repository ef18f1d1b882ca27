/*
 * Renders one page of ayats as a lazy column, and shows a small progress indicator while the list
 * is still empty. A row whose ayat number is -1 becomes a header row; any other row is an ayat row
 * styled by readerConfig. Each row is followed by a divider, and a page navigation row closes the
 * list. Taps are forwarded to the callbacks only for ayats not flagged as a special surah.
 */
package app.quran.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import model.AyatModel

@Composable
fun QuranPage(
    page: Int,
    ayats: List<AyatModel>,
    readerConfig: ReaderConfig,
    onItemClicked: (ayat: AyatModel) -> Unit,
    onHeaderItemClicked: (ayat: AyatModel) -> Unit,
    onPreviousPageClick: () -> Unit,
    onNextPageClick: () -> Unit,
    scrollToPage: Int
) {
    if (ayats.isEmpty()) {
        CircularProgressIndicator(Modifier.height(20.dp).fillMaxWidth())
    } else {
        val listState = rememberLazyListState()
        LazyColumn(
            state = listState,
            contentPadding = PaddingValues(bottom = 50.dp)
        ) {
            items(ayats) { ayat ->
                // A header row is marked by an ayat number of -1
                if (ayat.ayatNumber == -1) {
                    HeaderItem(ayat) {
                        // A tap on a special-surah header is swallowed, so no callback fires for
                        // it.
                        if (!ayat.isSpecialSurah) onHeaderItemClicked(ayat)
                    }
                } else {
                    AyatItem(ayat, readerConfig) {
                        if (!ayat.isSpecialSurah) onItemClicked(ayat)
                    }
                }
                Divider()
            }
            // The navigation row always sits last, at index ayats.size, after every ayat row.
            item { PageNavigationRow(page, onPreviousPageClick, onNextPageClick) }
        }
        // -1 means no scroll request; any other value is a list item index, so 3 jumps to the
        // fourth row. The effect is keyed on that value, so it reruns only when the value changes.
        if (scrollToPage != -1) {
            LaunchedEffect(scrollToPage) {
                listState.scrollToItem(scrollToPage)
            }
        }
    }
}
