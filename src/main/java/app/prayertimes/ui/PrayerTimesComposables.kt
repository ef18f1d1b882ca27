/*
 * Holds fixed composable content for the prayer times screen: a title row, and a PrayerTimeScreen
 * filled with hard-coded sample values and callbacks that do nothing.
 */
package app.prayertimes.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import java.time.LocalDateTime
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.prayertimes.ui.PrayerTimeScreen
import prayer.Prayer

object PrayerTimesComposables {
    val titleContent: @Composable () -> Unit = {
        Row {
            Text(text = stringResource(R.string.title_prayer_times), color = Color.i())
        }
    }

    /**
     * The clock is read on each composition, so the six times run from now to five hours later,
     * one hour apart.
     */
    @Suppress("MagicNumber")
    val dailyAyatContent: @Composable () -> Unit = {
        val now = LocalDateTime.now()
        PrayerTimeScreen(
            currentPrayerActual = Prayer.Isha,
            nextPrayerTimeMillis = 23000L,
            prayerTimes = listOf(
                now,
                now.plusHours(1),
                now.plusHours(2),
                now.plusHours(3),
                now.plusHours(4),
                now.plusHours(5)
            ),
            dailyAyatHadith = "daily ayat and hadith here",
            selectedCity = null,
            cities = listOf(),
            doOnSelectedCityChange = { },
            doOnVibrate = { },
            doOnSettings = { },
            doOnAllPrayerTimes = { }
        )
    }
}
