/*
 * Lists chapter lines lazily, drawing each through TorsarioItem with one shared ReaderConfig. A
 * plain divider follows every item.
 */
package app.miriro

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.PaddingValues
import app.quran.compose.ReaderConfig
import app.quran.model.ChapterLine

@Composable
fun TorsarioPage(chapterLines: List<ChapterLine>, readerConfig: ReaderConfig) {
    // The 50 dp bottom padding leaves space below the last divider.
    LazyColumn(contentPadding = PaddingValues(bottom = 50.dp)) {
        items(chapterLines) { chapterLine ->
            TorsarioItem(chapterLine, readerConfig)
            Divider()
        }
    }
}
