/*
 * Renders one prayer in a Glance app widget: its time, an icon and its name, with all three
 * highlighted when isPrayerTime is set.
 */
package app.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import app.prayertimes.ui.toPrayerTimeUi
import kz.kokzhiek.qurankz.R
import talnelix.PrayerTimeWidgetItemModel

/**
 * Emits three children with no container of its own, so the caller's Glance layout decides how
 * they are arranged.
 */
@Composable
fun PrayerTimeWidgetItem(data: PrayerTimeWidgetItemModel) {
    // The time text uses the primary colour for the current prayer and white otherwise. It has 4dp
    // of bottom padding, which separates it from the icon when the caller stacks the children.
    Text(
        text = data.prayerTime,
        style = TextStyle(
            color = ColorProvider(if(data.isPrayerTime) R.color.primary else R.color.white)
        ),
        modifier = GlanceModifier
            .padding(bottom = 4.dp)
    )

    // isPrayerTime switches both text colours and the icon to their active variants together.
    Image(
        provider = ImageProvider(
            if(data.isPrayerTime) data.prayer.toPrayerTimeUi().prayingIconRes else data.prayer.toPrayerTimeUi().iconRes
        ),
        contentDescription = null,
        modifier = GlanceModifier.size(16.dp)
    )

    // The name is looked up from its string resource through LocalContext. It is drawn at 12sp in
    // the same colour as the time.
    Text(
        text = LocalContext.current.getString(data.prayer.toPrayerTimeUi().nameRes),
        style = TextStyle(
            color = ColorProvider(if(data.isPrayerTime) R.color.primary else R.color.white),
            fontSize = 12.sp
        ),
        modifier = GlanceModifier
    )
}
