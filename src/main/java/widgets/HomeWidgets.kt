/*
 * Two small home-screen composables with no state of their own. One is a countdown that shows the
 * next prayer's name and a remaining Duration. The other is a city chip that shows a city or a
 * placeholder and forwards taps. Both redraw only when the caller passes new values, so a ticking
 * countdown depends on the caller recomposing it.
 */
package widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.prefs.Constants
import java.util.Locale
import kotlin.time.Duration
import kz.garvidor.qurankz.prayertimes.data.City
import prayer.Prayer

/** The next prayer and the time left until it (hh:mm:ss). */
@Composable
fun NextPrayerCountdown(nextPrayer: Prayer, remainingTime: Duration) {
    Column {
        // The name resource is picked from Constants.prayerNameIds by nextPrayer.index, so the
        // array's order must follow the indices of Prayer.
        Text(text = stringResource(Constants.prayerNameIds[nextPrayer.index]), fontSize = 18.sp)
        // hours is the total count, not wrapped at a day, and nanoseconds are dropped: 1 h 2 min
        // 3.9 s shows as 01:02:03, and 26 h shows as 26:00:00.
        Text(
            text = remainingTime.toComponents { hours, minutes, seconds, _ ->
                "%02d:%02d:%02d".format(hours, minutes, seconds)
            },
            fontSize = 32.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/** The chosen city as a chip; a tap opens the city choice. */
@Composable
fun CityChip(city: City?, onCityClick: () -> Unit, locale: Locale) {
    val shape = RoundedCornerShape(16.dp)
    // clip comes before clickable so the ripple keeps the 16dp rounded shape, and the same shape
    // is passed to background so the tint matches it.
    Row(
        modifier = Modifier
            .clip(shape)
            .clickable(onClick = onCityClick)
            .background(Color.Black.copy(alpha = 0.4f), shape)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative; the city text next to it carries the meaning for accessibility.
        Icon(Icons.Default.LocationOn, contentDescription = null)
        // While the city is null, the chip shows "..." instead of a name.
        Text(text = city?.localizedTitle(locale) ?: "...")
    }
}
