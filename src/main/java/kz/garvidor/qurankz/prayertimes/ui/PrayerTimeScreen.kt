/*
 * Draws the prayer-time screen: a top bar whose color follows the current prayer, with navigation
 * and notifications actions, above a row holding the current-time card and the list of prayer
 * times. The function holds no state of its own; every value is passed in, and user actions go
 * back out through the callbacks.
 */
package kz.garvidor.qurankz.prayertimes.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.prayertimes.ui.toPrayerTimeUi
import app.ui.compose.ActionIcon
import app.ui.compose.NavigationIcon
import cityselection.PrayerTimes
import cityselection.CurrentTimeInfo
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.prayertimes.data.City
import prayer.Prayer
import java.time.LocalDateTime

/**
 * The caller owns the countdown, the city list and the selection; city may be null.
 */
@Composable
fun PrayerTimeScreen(
    prayer: Prayer,
    remainingMillis: Long,
    prayerTimes: List<LocalDateTime>,
    ayatAndHadith: String,
    city: City?,
    cities: List<City>,
    onNavIconPressed: () -> Unit,
    onNotificationsIconClicked: () -> Unit,
    onCitySelected: (City) -> Unit,
    onDetectLocationClick: () -> Unit
) {
    // This one color resource tints both the top bar and the card, so the two always match the
    // current prayer.
    val colorRes = prayer.toPrayerTimeUi().colorRes
    // The Scaffold's content padding is applied to the Row so the content is not drawn under the
    // top bar.
    Scaffold(topBar = {
        TopAppBar(
            title = {},
            navigationIcon = {
                NavigationIcon(onNavIconPressed)
            },
            actions = {
                ActionIcon(
                    stringResource(R.string.title_notifications),
                    painterResource(R.drawable.ic_notifications),
                    onNotificationsIconClicked
                )
            },
            backgroundColor = colorResource(colorRes)
        )
    }) { contentPadding ->
        Row(
            modifier = Modifier.padding(contentPadding)
        ) {
            // With weight(1f), the card takes all the row width left after the unweighted
            // PrayerTimes is measured.
            CurrentTimeInfo(
                Modifier.weight(1f),
                colorRes,
                prayer.toPrayerTimeUi().cardBackgroundImageRes,
                remainingMillis,
                ayatAndHadith,
                city,
                cities,
                onCitySelected,
                onDetectLocationClick
            )
            // It has no weight, so it gets its own preferred width first.
            PrayerTimes(Modifier, prayerTimes)
        }
    }
}
