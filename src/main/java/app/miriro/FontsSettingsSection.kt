/*
 * Builds the font part of a settings screen: a header, a dropdown for picking the Arabic font from
 * FontManager.fontNames, and a size slider with a live sample. FontsSettingsSection keeps the
 * chosen name and typeface in remembered state and passes the typeface to
 * TorsarioSliderWithValueAndText, which draws the sample in it. A font pick reaches the caller at
 * once with its index and name, while a size reaches it only when a drag ends. Both composables
 * read their parameters into state only on first composition.
 */
package app.miriro

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.prefs.FontManager
import kz.kokzhiek.qurankz.R

@Composable
fun TorsarioSliderWithValueAndText(
    selectedFontFamily: FontFamily,
    value: Int,
    onValueChanged: (Int) -> Unit,
) {
    // Seeded from value only on first composition; remember has no key, so a different value
    // passed later does not move the slider.
    var sliderValue by remember { mutableStateOf(value.toFloat()) }

    // Slider with a text showing its current value
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        // Dragging updates sliderValue, which redraws the number and sample text on every change,
        // but the caller hears only once, at onValueChangeFinished. The float is truncated, so
        // 23.7 reports 23, and the range keeps results from 10 to 80.
        Slider(
            value = sliderValue,
            onValueChange = { sliderValue = it },
            modifier = Modifier.weight(1f),
            valueRange = 10f..80f,
            onValueChangeFinished = { onValueChanged(sliderValue.toInt()) },
            colors = SliderDefaults.colors(activeTrackColor = colorResource(id = R.color.quran)),
        )
        Text(
            text = sliderValue.toInt().toString(),
            modifier = Modifier.padding(top = 8.dp)
        )
    }

    // Add a text composable under the slider to show an example text
    Text(
        text = stringResource(R.string.torsario_arabic_example),
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        fontSize = sliderValue.toInt().sp,
        fontFamily = selectedFontFamily,
        textAlign = TextAlign.Center
    )
}

@Composable
fun FontsSettingsSection(
    font: String,
    fontSize: Int,
    onArabicFontChanged: (index: Int, newStyle: String) -> Unit,
    onArabicFontSizeChanged: (Int) -> Unit
) {
    Text(
        text = stringResource(id = R.string.font),
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.gray_light))
            .padding(8.dp),
        fontSize = 18.sp,
        textAlign = TextAlign.Start
    )

    var expanded by remember { mutableStateOf(false) }
    // Looks up the display name at the index FontManager gives for the saved font string; like the
    // other remembered values here, it is read only on first composition.
    var selectedFontName by remember { mutableStateOf(FontManager.fontNames[FontManager.indexOfFont(font)]) }
    var selectedTypeface by remember { mutableStateOf(FontFamily(FontManager.getTypeface())) }

    Row(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.font_colon),
            fontSize = 16.sp
        )
        // Tapping the name toggles the menu; the DropdownMenu inside this Row is anchored to it,
        // and a tap outside closes it through onDismissRequest.
        Row(
            modifier = Modifier.clickable { expanded = !expanded }
        ) {
            Text(
                text = selectedFontName,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp),
                fontSize = 16.sp
            )
            Icon(Icons.Filled.ArrowDropDown, contentDescription = null)
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false }
            ) {
                // Index and name come from the same list position, so the callback gets both. The
                // typeface is read again from FontManager only after onArabicFontChanged has run,
                // so any change the callback makes there reaches the sample text.
                FontManager.fontNames.forEachIndexed { index, option ->
                    DropdownMenuItem(
                        onClick = {
                            onArabicFontChanged(index, option)
                            selectedFontName = option
                            selectedTypeface = FontFamily(FontManager.getTypeface())
                            expanded = false
                        }
                    ) {
                        Text(
                            text = option,
                            modifier = Modifier.padding(8.dp)
                        )
                    }
                }
            }
        }
    }

    // Gets the current typeface so the sample under the slider redraws in the chosen font;
    // fontSize only seeds the slider.
    TorsarioSliderWithValueAndText(
        selectedFontFamily = selectedTypeface,
        value = fontSize,
        onValueChanged = { onArabicFontSizeChanged(it) }
    )
}
