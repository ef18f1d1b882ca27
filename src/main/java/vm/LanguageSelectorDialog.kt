/*
 * A language picker. The languages list is built once, when these top-level values are first used,
 * and holds a flag string and a self-named label for each locale. The dialog lists those entries,
 * bolds the one whose language matches defaultLocale, and reports a tap through onSelectionChange.
 * It holds no state: the caller decides which locale is current and when the dialog closes.
 */
package vm

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.util.Locale
import kz.kokzhiek.qurankz.R

/**
 * These are language-only locales with no region, and each name is written in its own language.
 */
private val kazakhLocale = Locale("kk")
private val russianLocale = Locale("ru")

/**
 * List order is the row order in the dialog.
 */
val languages =
    listOf(
        LanguageItem(kazakhLocale, capitalizeLanguage(kazakhLocale), "\uD83C\uDDF0\uD83C\uDDFF"),
        LanguageItem(russianLocale, capitalizeLanguage(russianLocale), "\uD83C\uDDF7\uD83C\uDDFA")
    )

/**
 * Draws the flag string as ordinary black text at h6 size, so its look depends on the device
 * font's glyphs.
 */
@Composable
fun FlagIcon(flag: String, modifier: Modifier = Modifier) {
    Text(
        text = flag,
        modifier = modifier,
        color = Color.Black,
        style = MaterialTheme.typography.h6
    )
}

@Composable
fun LanguageSelectorDialog(
    defaultLocale: Locale,
    onSelectionChange: (Locale) -> Unit,
    onDismissRequest: () -> Unit
) {
    // There are no buttons, so the dialog closes only through onDismissRequest or through the
    // caller reacting to a choice.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        buttons = {},
        text = {
            Column{
                // The title and the rows use fixed black rather than theme colours, so they stay
                // black on any dialog surface colour.
                Text(
                    stringResource(R.string.settings_select_language),
                    color = Color.Black,
                    style = MaterialTheme.typography.h6,
                )

                Spacer(modifier = Modifier.height(8.dp))

                // There is one row per entry of languages. clip comes before clickable, so the
                // ripple is cut to the 8dp rounded corners. The padding comes after clickable, so
                // the whole padded row takes the tap, not just its text.
                languages.forEach { lang ->
                    Row(
                        modifier = Modifier
                            .clip(shape = RoundedCornerShape(8.dp))
                            .clickable {
                                // A pick only reports the locale and does not dismiss the dialog
                                // itself.
                                onSelectionChange(lang.locale)
                            }
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The flag and the name sit 8dp apart, as the row's spacedBy arrangement
                        // sets.
                        FlagIcon(lang.flag)
                        // Bold marks the current language, compared by language only, since the
                        // default locale may carry a region.
                        Text(
                            text = lang.displayName,
                            color = Color.Black,
                            fontWeight = if (lang.locale.language == defaultLocale.language) FontWeight.Bold else FontWeight.Normal,
                            style = MaterialTheme.typography.body1,
                        )
                    }
                }
            }
        }
    )
}

/**
 * Only the first char is titlecased, using the locale's own rules, and the rest is kept; "abc"
 * becomes "Abc". An empty name is returned unchanged.
 */
private fun capitalizeLanguage(locale: Locale): String {
    // Passing the locale as its own display locale makes each language name itself, which is what
    // the label needs.
    val displayLang = locale.getDisplayLanguage(locale)
    return if (displayLang.isNotEmpty()) {
        // titlecase(locale) returns a String because some characters titlecase to more than one. A
        // first char that is already uppercase or is not a letter is kept, so "Xyz" stays "Xyz"
        // while "xyz" becomes "Xyz"; substring(1) leaves the rest untouched.
        displayLang[0].let { if (it.isLowerCase()) it.titlecase(locale) else it.toString() } + displayLang.substring(1)
    } else {
        displayLang
    }
}
