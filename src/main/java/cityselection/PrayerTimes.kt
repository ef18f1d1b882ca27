/*
 * Draws a column of prayer rows, each a colored block with a localized prayer name and a 24-hour
 * time. PrayerTimes pairs the given times with Prayer.allPrayers by position and hands each pair
 * to PrayerTimeItem, so the times must arrive in the same order as that list.
 */
package cityselection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.prayertimes.ui.toPrayerTimeUi
import prayer.Prayer
import app.prefs.Constants
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

@Composable
fun PrayerTimeItem(modifier: Modifier, name: String, time: String, color: Color) {
    // The caller's modifier is chained after the fixed background, 100dp height and 16dp padding.
    // Anything it adds, such as the weight from PrayerTimes, therefore comes last in the chain.
    Column(
        modifier = Modifier
            .background(color)
            .height(100.dp)
            .padding(16.dp)
            .then(modifier),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = name,
            color = Color.White,
        )
        Text(
            text = time,
            color = Color.White,
        )
    }
}

@Composable
fun PrayerTimes(modifier: Modifier, prayerTimes: List<LocalDateTime>) {
    // HH is the 24-hour field, so an afternoon time prints as 17:05 rather than 5:05.
    val formatter = DateTimeFormatter.ofPattern("HH:mm", Constants.kazakhLocale)
    val formattedPrayerTimes = prayerTimes.map { formatter.format(it) }
    val allPrayerTimeUiModels = Prayer.allPrayers.map { it.toPrayerTimeUi() }
    Column(
        modifier = Modifier.fillMaxHeight().then(modifier)
    ) {
        // Rows follow Prayer.allPrayers, and each row takes the time at the same index. With three
        // times and five prayers, the last two rows show an empty string. Times beyond the prayer
        // count are never shown. Every row gets the same weight of 1.
        allPrayerTimeUiModels.forEachIndexed { index, model ->
            PrayerTimeItem(
                modifier = Modifier.weight(1f),
                name = stringResource(model.nameRes),
                time = formattedPrayerTimes.getOrElse(index) { "" },
                color = colorResource(model.colorRes)
            )
        }
    }
}
