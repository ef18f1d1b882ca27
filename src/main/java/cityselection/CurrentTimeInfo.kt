/*
 * Shows a prayer-times header panel: the selected city, an icon, a countdown, a block of daily
 * text and today's date. A remembered boolean is set by tapping the city row and opens the city
 * dialog; every dialog callback clears it. A second remembered flag flips the date between
 * Gregorian and Hijri. The countdown is worked out from the milliseconds the caller passes in, so
 * it only moves when the caller supplies a new value, and city choices go back up through the
 * callbacks.
 */
package cityselection

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.prefs.Constants
import java.time.LocalDate
import java.time.chrono.HijrahChronology
import java.time.format.DateTimeFormatter
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.prayertimes.data.City

@Composable
fun CurrentTimeInfo(
    modifier: Modifier,
    backgroundColorRes: Int,
    imageRes: Int,
    remainingMillis: Long,
    dailyAyatAndHadith: String,
    currentCity: City?,
    cities: List<City>,
    onCitySelect: (City) -> Unit,
    onDetectAutomaticallyClick: () -> Unit,
) {
    // This flag is owned here but written by two parties: CurrentCityButton sets it to true, and
    // the dialog callbacks below set it back to false.
    val showDialog = remember { mutableStateOf(false) }
    if (showDialog.value) {
       // Each selection callback forwards to the caller before hiding the dialog; dismissing only
       // hides it.
       SelectCityDialog(
           cities         = cities,
           onDismissRequest = { showDialog.value = false },
           onCitySelect   = { city ->
               onCitySelect(city)
               showDialog.value = false
           },
           onDetectAutomaticallyClick = {
                onDetectAutomaticallyClick()
                showDialog.value = false
           },
       )
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = colorResource(backgroundColorRes))
            .padding(16.dp),
    ) {
        // A null city, for example before one has been chosen or detected, shows the placeholder
        // "..." instead of a title.
        CurrentCityButton(
            text     = currentCity
                ?.localizedTitle(Constants.LOCALE_KZ) ?: "...",
            showDialog = showDialog
        )

        Image(
            painter = painterResource(imageRes),
            contentDescription = null,
            modifier = Modifier
                .size(72.dp)
                .padding(vertical = 16.dp)
                .align(Alignment.CenterHorizontally),
        )

        Text(
            text      = stringResource(R.string.time_left).uppercase(),
            color     = Color.White,
            fontSize  = 12.sp,
            textAlign = TextAlign.Start,
        )

        RemainingTimeView(remainingMillis)

        Divider(
            color     = Color.White,
        )

        // The weight of 1f lets this text take up all the spare height in the Column, which pushes
        // the date to the bottom edge.
        Text(
            modifier = Modifier.weight(1f).padding(vertical = 16.dp),
            text     = dailyAyatAndHadith,
            color    = Color.White,
        )

        // The date is read again on each recomposition, so a day change only appears once
        // something recomposes this panel.
        val date: LocalDate = LocalDate.now()
        DateAndDayOfWeek(date)
    }
}

/**
 * Takes the caller's MutableState instead of a callback and writes true into it directly on click.
 */
@Composable
private fun CurrentCityButton(
    showDialog: MutableState<Boolean>,
    text: String,
) {
    Row(
        modifier = Modifier
            .clickable { showDialog.value = true },
    ) {
        Image(
            painter = painterResource(R.drawable.ic_location),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .align(Alignment.CenterVertically)
                .padding(start = 4.dp)
        )

        Text(
            text     = text,
            modifier = Modifier.padding(4.dp),
            color    = Color.White,
            fontSize = 16.sp,
        )
    }
}

@Composable
private fun RemainingTimeView(remainingMillis: Long) {
    // Integer division truncates. For example, 3,725,999 ms becomes 3725 s, which gives hours 1,
    // minutes 2 and seconds 5. Hours never wrap at 24, so 90,000,000 ms shows "25:00".
    val totalSeconds = remainingMillis / 1000
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    Row(
        modifier = Modifier,
    ) {
        Text(
            text       = String.format("%02d:%02d", hours, minutes),
            fontSize   = 40.sp,
            color      = Color.White,
            textAlign  = TextAlign.Start,
        )
        // The seconds are drawn smaller and aligned to the top, after the large hh:mm digits.
        Text(
            text       = String.format("%02d", seconds),
            modifier   = Modifier.padding(start = 2.dp).align(Alignment.Top),
            fontSize   = 24.sp,
            color      = Color.White,
            textAlign  = TextAlign.Start,
        )
    }
}

@Composable
private fun DateAndDayOfWeek(date: LocalDate, modifier: Modifier = Modifier) {
    // Tapping the date switches between the Gregorian date with weekday and the Hijri date
    val showHijri    = remember { mutableStateOf(false) }
    // The "\n" in each pattern splits the text over two lines: the day and month on top, then the
    // weekday or the year below.
    val dayFmt       = DateTimeFormatter.ofPattern("dd MMMM\nEEEE",        Constants.LOCALE_KZ)
    // Converts the ISO date into Hijrah calendar fields before formatting, so the day, month and
    // year are Hijri values.
    val hijriFmt     = DateTimeFormatter.ofPattern("dd MMMM\nyyyy",        Constants.LOCALE_KZ)
        .withChronology(HijrahChronology.INSTANCE)
    // With indication set to null, tapping the date shows no ripple.
    val interaction  = remember { MutableInteractionSource() }
    Text(
        text = date.format(if (showHijri.value) hijriFmt else dayFmt),
        color = Color.White,
        fontSize = 24.sp,
        modifier = modifier.clickable(
            interactionSource    = interaction,
            indication           = null,
        ) { showHijri.value = !showHijri.value }
    )
}
