/*
 * Renders one chapter line as a vertical stack of text blocks, each shown only when its flag in
 * ReaderConfig is set, always in the same order: Arabic, transliteration, Kazakh, Russian. Every
 * block fills the row width and gets 4 dp of vertical padding inside a column padded by 16 dp. A
 * null text field renders as an empty string, so the block still takes space. The Kazakh and
 * Russian blocks each begin with a divider, while the Arabic and transliteration blocks have none.
 */
package app.miriro

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.quran.compose.ReaderConfig
import app.quran.model.ChapterLine
import kz.kokzhiek.qurankz.R

private val bismillahLine = ChapterLine(
    1,
    1,
    "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u064e\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u064e\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650",
    "бисмиллаһир рахманир рахиим",
    "Рахман әрі аса Рақымды Алланың атымен (бастаймын).",
    "Рахман әрі аса Рақымды Алланың атымен (бастаймын)."
)

@Composable
fun TorsarioItem(chapterLine: ChapterLine, readerConfig: ReaderConfig) {
    Column(modifier = Modifier.padding(16.dp)) {
        // The Arabic size is a plain number read as sp, and its font family comes from the
        // config's typeface. TextAlign.End pushes the text to the end edge of the full-width row,
        // which is the right edge in a left-to-right layout.
        if (readerConfig.isArabicEnabled) {
            Text(
                chapterLine.arabic ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                fontSize = readerConfig.arabicTextSize.sp,
                fontFamily = FontFamily(readerConfig.arabicTypeface),
                style = androidx.compose.ui.text.TextStyle(textAlign = androidx.compose.ui.text.style.TextAlign.End)
            )
        }
        // The transliteration is set in italic and gets no divider, so it sits directly under the
        // Arabic.
        if (readerConfig.isTranslitEnabled) {
            Text(
                chapterLine.transliteration ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                fontStyle = FontStyle.Italic
            )
        }
        // The divider belongs to the Kazakh block, so with both translations off the item has no
        // internal dividers at all. It uses the quran_dark colour and is given an 8 dp height
        // modifier.
        if (readerConfig.isKazakhEnabled) {
            Divider(modifier = Modifier.height(8.dp), color = colorResource(R.color.quran_dark))
            Text(
                chapterLine.kazakh ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
            )
        }
        // This block follows the same pattern as the Kazakh one: a divider, then the text with
        // null read as empty.
        if (readerConfig.isRussianEnabled) {
            Divider(modifier = Modifier.height(8.dp), color = colorResource(R.color.quran_dark))
            Text(
                chapterLine.russian ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
            )
        }
    }
}
