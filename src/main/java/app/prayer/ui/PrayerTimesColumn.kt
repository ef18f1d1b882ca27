/*
 * Shows the day's prayer times as a narrow, blurred column. PrayerTimesColumn walks
 * Prayer.allPrayers, takes each name from the prayer's nameRes and each time from timeValues at
 * the prayer's index, and hands them to PrayerTimeItem. The item equal to currentPrayer gets a
 * dark rounded background and an accent dot. The whole column is a single click target. One
 * formatter, built at file level, serves every item.
 */
package app.prayer.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.prayertimes.ui.toPrayerTimeUi
import app.prefs.Constants.kazakhLocale
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.hazeChild
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import prayer.Prayer
import theme.AccentColor
import theme.contentPadding

/**
 * Time formatter for prayer times
 */
private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm", kazakhLocale)

/**
 * Prayer time item; the current prayer is highlighted and marked with a dot
 *
 * @param title The prayer name
 * @param time The formatted prayer time
 * @param isCurrent Whether this is the current prayer
 * @param modifier Optional modifier for styling
 */
@Composable
fun PrayerTimeItem(
    title: String,
    time: String,
    isCurrent: Boolean,
    modifier: Modifier = Modifier,
) {
    // The highlight is drawn before padding, so it also covers the padded area around the title
    // and time.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                if (isCurrent) Color.Black.copy(alpha = 0.6f) else Color.Transparent,
                RoundedCornerShape(10.dp)
            )
            .padding(horizontal = 4.dp, vertical = 6.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // fillMaxWidth gives the Box the whole item width, so Alignment.Center centres the title
        // across the column, not just inside its own text.
        Box(modifier = Modifier
            .fillMaxWidth()) {
            if (isCurrent) {
                // The dot has no alignment, so it sits at the top-start of the Box. The title is
                // centred on its own, so showing the dot does not move the title.
                Canvas(modifier = Modifier.size(6.dp)) {
                    // With no radius or centre given, drawCircle fills the 6.dp canvas: a 3.dp
                    // radius at its middle.
                    drawCircle(color = AccentColor)
                }
            }

            // letterSpacing in em scales with the font size: at 13.sp, 0.26em adds about 3.4.sp
            // between letters.
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                style = TextStyle(
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 0.26.em,
                    textAlign = TextAlign.Center,
                )
            )
        }
        // The time sits 4.dp below the title because of the Column's spacedBy, in bold 17.sp.
        Text(
            text = time,
            style = TextStyle(
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        )
    }
}

/**
 * A vertical column of prayer times
 *
 * @param currentPrayer The [Prayer] item that is current now
 * @param timeValues Prayer time values as [List] corresponding to each [Prayer] item
 * @param onClick Called when the column is clicked
 * @param modifier Optional modifier for styling
 * @param hazeState State for the blurred background
 */
@Composable
fun PrayerTimesColumn(
    currentPrayer: Prayer,
    timeValues: List<LocalDateTime>,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    hazeState: HazeState = remember { HazeState() },
) {
    // The same shape is shared by clip and hazeChild so the clip and the blurred area line up.
    val shape = RoundedCornerShape(12.dp)

    // Clipping before clickable keeps the click ripple inside the rounded corners. Padding comes
    // last, so the blurred, tinted background reaches the edges and only the content is inset.
    Column(
        modifier = modifier
            .clip(shape)
            .clickable(onClick = onClick)
            .width(90.dp)
            .hazeChild(
                state = hazeState,
                shape = shape,
                style = HazeStyle(
                    tint = Color(0xFF131303).copy(alpha = 0.7f),
                    blurRadius = 16.dp
                )
            )
            .padding(contentPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Rows appear in the order of Prayer.allPrayers, not in the order of timeValues; the two
        // are linked only through prayer.index.
        Prayer.allPrayers.forEach { prayer ->
            val title = stringResource(prayer.toPrayerTimeUi().nameRes)
            // timeValues must hold an entry at every prayer's index, or this throws
            // IndexOutOfBoundsException. The HH:mm pattern gives a 24-hour time, so a time of
            // 17:05 shows as "17:05".
            val time = timeFormatter.format(timeValues[prayer.index])
            // isCurrent uses equality with currentPrayer, so if allPrayers holds each prayer once,
            // at most one row is highlighted.
            PrayerTimeItem(
                title = title,
                time = time,
                isCurrent = currentPrayer == prayer,
            )
        }
    }
}
