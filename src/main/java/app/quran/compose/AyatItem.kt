/*
 * Renders one ayat as a clickable, padded column whose rows are switched on and off by
 * ReaderConfig flags. The rows are a reference label, Arabic text that can be colored by
 * annotation ranges, transliteration, and Kazakh and Russian translations, with short dividers
 * between some translation rows. A tap anywhere in the column calls onClicked.
 */
package app.quran.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kz.kokzhiek.qurankz.R
import model.AyatModel
import belberex.presentation.annotationColor

@Composable
fun AyatItem(
    ayat: AyatModel,
    readerConfig: ReaderConfig,
    onClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .clickable { onClicked() }
            .padding(16.dp),
    ) {
        // For ordinary surahs the label is "surahId:ayatNumber", for example "2:255". Special
        // surahs show only the number, and show no label at all when ayatNumber is 0.
        if (!ayat.isSpecialSurah)
            Text(
                text = "${ayat.surahId}:${ayat.ayatNumber}",
                color = Color.DarkGray,
            )
        else if (ayat.ayatNumber != 0) {
            Text(
                text = "${ayat.ayatNumber}",
                color = Color.DarkGray,
            )
        }
        if (readerConfig.isArabicEnabled) {
            // Belberex coloring is applied when enabled; plain text while annotations is null.
            val arabicText = androidx.compose.ui.text.buildAnnotatedString {
                append(ayat.text)
                if (readerConfig.isBelberexEnabled) {
                    ayat.annotations?.forEach { ann ->
                        addStyle(
                            style = androidx.compose.ui.text.SpanStyle(
                                color = annotationColor(ann.rule),
                            ),
                            start = ann.start,
                            end = ann.end,
                        )
                    }
                }
            }
            // Font size and typeface come from readerConfig. The direction is set to Rtl so the
            // Arabic lays out right to left whatever the surrounding layout direction is.
            Text(
                text = arabicText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 4.dp),
                fontSize = readerConfig.arabicTextSize.sp,
                fontFamily = FontFamily(readerConfig.arabicTypeface),
                style = TextStyle(textDirection = TextDirection.Rtl),
            )
        }
        // Transliteration is never shown for special surahs, and the let below also skips it when
        // textTranslit is null.
        if (readerConfig.isTranslitEnabled && !ayat.isSpecialSurah) {
            ayat.textTranslit?.let {
                Text(
                    text = it,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 0.dp, vertical = 4.dp),
                    fontStyle = FontStyle.Italic,
                )
            }
        }
        // The divider checks only the flags, not whether textTranslit or textKazakh is null. It
        // appears only when both the transliteration and Kazakh rows are enabled.
        if (readerConfig.isTranslitEnabled && !ayat.isSpecialSurah && readerConfig.isKazakhEnabled)
            Divider(
                modifier = Modifier.width(8.dp),
                color = colorResource(R.color.quran_dark)
            )
        if (readerConfig.isKazakhEnabled) ayat.textKazakh?.let {
            Text(
                text = it,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 4.dp),
            )
        }
        // The Russian row gets a divider above it only when Kazakh is also enabled. With Kazakh
        // off, Russian follows the rows above without a separator.
        if (readerConfig.isRussianEnabled && readerConfig.isKazakhEnabled)
            Divider(
                modifier = Modifier.width(8.dp),
                color = colorResource(R.color.quran_dark)
            )
        if (readerConfig.isRussianEnabled) ayat.textRussian?.let {
            Text(
                text = it,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 4.dp),
            )
        }
    }
}

/**
 * Sample ayat 1 of surah 1 with all four texts filled in. Annotations and isSpecialSurah are not
 * passed here.
 */
private val defaultAyat = AyatModel(
    id = 1,
    surahId = 1,
    text = "بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ",
    textTranslit = "бисмиллаһир рахманир рахиим",
    textKazakh = "Рахман әрі аса Рақымды Алланың атымен (бастаймын).",
    textRussian = "Во имя Аллаха, Милостивого и Милосердного!",
    page = 1,
    ayatNumber = 1,
)
