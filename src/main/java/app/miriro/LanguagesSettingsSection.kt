/*
 * Renders a settings block of four language visibility switches under a centered, gray-backed
 * title and a thin divider. The section holds no state of its own. Each switch shows the Boolean
 * passed in and reports taps through its matching callback, so the caller must store the new value
 * and recompose before the switch visibly changes. Every row is built by the shared
 * SettingsSwitchItem helper.
 */
package app.miriro

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kz.kokzhiek.qurankz.R

@Composable
fun LanguagesSettingsSection(
    showArabic: Boolean,
    showTranslit: Boolean,
    showKazakh: Boolean,
    showRussian: Boolean,
    onShowArabicChanged: (Boolean) -> Unit,
    onShowTranslitChanged: (Boolean) -> Unit,
    onShowKazakhChanged: (Boolean) -> Unit,
    onShowRussianChanged: (Boolean) -> Unit
) {
    // The title, divider and rows are emitted as separate children with no wrapping layout, so the
    // caller's container decides how they stack.
    Text(
        text = stringResource(R.string.languages),
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.gray_light))
            .padding(8.dp),
        fontSize = 18.sp,
        textAlign = TextAlign.Center,
    )

    Divider(
        color = Color.Gray,
        thickness = 0.5.dp,
    )

    // Each row pairs one flag with its own callback. Swapping a pair here would make a switch show
    // one setting while changing another.
    SettingsSwitchItem(
        text = stringResource(R.string.arabic),
        checked = showArabic,
        onCheckedChange = onShowArabicChanged
    )

    SettingsSwitchItem(
        text = stringResource(R.string.translit),
        checked = showTranslit,
        onCheckedChange = onShowTranslitChanged
    )

    SettingsSwitchItem(
        text = stringResource(R.string.kazakh),
        checked = showKazakh,
        onCheckedChange = onShowKazakhChanged
    )

    SettingsSwitchItem(
        text = stringResource(R.string.russian),
        checked = showRussian,
        onCheckedChange = onShowRussianChanged
    )
}

@Composable
fun SettingsSwitchItem(
    text: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // SpaceBetween pushes the label to the start and the switch to the end of the full-width row,
    // with 16 dp padding on every side.
    Row(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            fontSize = 16.sp
        )

        // onCheckedChange receives the toggled value, not the current one.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            enabled = true,
            colors = SwitchDefaults.colors(
                checkedThumbColor = colorResource(R.color.quran) // ползунок
            )
        )
    }
}
