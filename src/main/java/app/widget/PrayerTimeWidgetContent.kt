/*
 * Lays out the body of the prayer-time widget: a header with app name, date and city, then either
 * a row of prayer tiles or a single fallback message. The choice between the two comes from
 * arePrayerTimesLoaded, evaluated once per composition on the same list the tiles render. A tile
 * flagged as the current prayer time gets a white background, and the others get the widget
 * background color.
 */
package app.widget

import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.Visibility
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import androidx.glance.visibility
import talnelix.PrayerTimeWidgetItemModel
import kz.kokzhiek.qurankz.R
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

@Composable
fun PrayerTimeWidgetContent(
    modifier: GlanceModifier,
    city: String,
    date: String,
    prayerItems: List<PrayerTimeWidgetItemModel>
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val context = LocalContext.current
        PrayerTimeWidgetHeader(
            context = context,
            modifier = GlanceModifier,
            city = city,
            date = date
        )
        // The row and the fallback text take opposite visibility from this one flag, so exactly
        // one of them is shown. Gone also removes the hidden one from the layout, so it takes no
        // space.
        val hasValidPrayerTimes = arePrayerTimesLoaded(prayerItems)
        Row(
            modifier = GlanceModifier
                .fillMaxWidth()
                .padding(4.dp)
                .visibility(if (hasValidPrayerTimes) Visibility.Visible else Visibility.Gone)
        ) {
            // Tiles follow list order and each uses defaultWeight, so the items split the row
            // width equally; for example, five items get a fifth each.
            prayerItems.forEach { prayerItem ->
                Column(
                    modifier = GlanceModifier
                        .padding(4.dp)
                        .defaultWeight()
                        .background(
                            ColorProvider(
                                if (prayerItem.isPrayerTime) {
                                    R.color.white
                                } else {
                                    R.color.widget_prayer_times_background_color
                                }
                            )
                        )
                        .cornerRadius(8.dp),
                    horizontalAlignment = Alignment.Horizontal.CenterHorizontally
                ) {
                    PrayerTimeWidgetItem(data = prayerItem)
                }
            }
        }
        // This message is a literal string, not a resource, so it does not change with the device
        // language.
        Text(
            text = "Намаз уақыты жүктелмеді",
            modifier = GlanceModifier
                .fillMaxWidth()
                .padding(4.dp)
                .background(ColorProvider(R.color.widget_prayer_times_background_color))
                .visibility(if (!hasValidPrayerTimes) Visibility.Visible else Visibility.Gone),
            style = TextStyle(
                color = ColorProvider(R.color.white),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        )
    }
}

// Prayer times count as not loaded when any item still shows "0:00"
fun arePrayerTimesLoaded(prayerItems: List<PrayerTimeWidgetItemModel>): Boolean {
    // Starts as true, so an empty list counts as loaded: the row is shown with no tiles and the
    // fallback text stays hidden.
    var isLoaded = true
    for (prayerItem in prayerItems) {
        // The check is exact text equality, so items "5:12" and "0:00" give false, while "00:00"
        // would not match. The loop continues after a match, but nothing sets the flag back to
        // true.
        if (prayerItem.prayerTime == "0:00") {
            isLoaded = false
        }
    }
    return isLoaded
}
