/*
 * Draws the widget's top bar as one row: launcher icon, app name, date, city and a location icon,
 * from left to right. The two icons have fixed sizes, and the three texts each use defaultWeight,
 * so the texts split the remaining width equally. The Context is used only to resolve the app name
 * resource, because Glance Text takes a plain String.
 */
package app.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Row
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.fillMaxWidth
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import kz.kokzhiek.qurankz.R

@Composable
fun PrayerTimeWidgetHeader(
    context: Context,
    modifier: GlanceModifier,
    city: String,
    date: String,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(6.dp)
            .background(ColorProvider(R.color.widget_prayer_times_background_color)),
        horizontalAlignment = Alignment.Horizontal.CenterHorizontally,
    ) {
        Image(
            provider = ImageProvider(R.mipmap.ic_launcher),
            contentDescription = null,
            modifier = GlanceModifier.size(24.dp)
        )
        // The app name is tinted with the primary color and keeps the default start alignment,
        // unlike the centered white date and the end-aligned city.
        Text(
            text = context.getString(R.string.app_name),
            modifier = GlanceModifier
                .defaultWeight()
                .padding(start = 8.dp), // Слева небольшой отступ
            style = TextStyle(
                color = ColorProvider(R.color.primary),
            )
        )
        Text(
            text = date,
            modifier = GlanceModifier.defaultWeight(),
            style = TextStyle(
                color = ColorProvider(R.color.white),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        )
        // End alignment sets the city text against the location icon that follows it.
        Text(
            text = city,
            modifier = GlanceModifier
                .defaultWeight()
                .padding(end = 8.dp), // Справа небольшой отступ
            style = TextStyle(
                color = ColorProvider(R.color.white),
                textAlign = TextAlign.End
            )
        )
        Image(
            provider = ImageProvider(R.drawable.ic_location),
            contentDescription = null,
            modifier = GlanceModifier.size(20.dp)
        )
    }
}
