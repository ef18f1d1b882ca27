package prayertimes

import app.prefs.Constants
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.fillMaxSize
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.glance.unit.ColorProvider
import app.widget.PrayerTimeWidgetContent
import app.widget.hasValidPrayerTimes
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.prayertimes.ui.PrayerTimesActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import prayeralarm.PrayerAlarmScheduler
import prayer.Prayer
import talnelix.PrayerTimeWidgetItemModel
import java.text.SimpleDateFormat
import java.util.Calendar

class PrayerTimeWidget : GlanceAppWidget(), KoinComponent {

    /**
     * Everything shown comes from this widget's Preferences state. Writing those keys is what
     * updates the widget.
     */
    override val stateDefinition: GlanceStateDefinition<*> = PreferencesGlanceStateDefinition

    private val prayers: PrayerAlarmScheduler by inject()

    @Composable
    override fun Content() {
        val prefs = currentState<Preferences>()
        // Used when no city has been stored yet.
        val cityName = prefs[stringPreferencesKey("selected_city")] ?: "Алматы"
        // This is only a fallback for a missing "today_date". It formats as day.month, for example
        // 5 March becomes "05.03".
        val todayDate = SimpleDateFormat("dd.MM", Constants.kazakhLocale).format(Calendar.getInstance().time)
        val todayDateString = prefs[stringPreferencesKey("today_date")] ?: todayDate
        // Highlighting compares this string with Prayer enum names, so the stored value must match
        // a name such as "Fajr" exactly.
        val nextPrayer = prefs[stringPreferencesKey("prayer_name")] ?: prayers.nextPrayerName

        // There are always six rows in this fixed order. Each missing state key falls back to the
        // scheduler, which is queried with the same key string.
        val prayerTimeWidgetItems = listOf(
            PrayerTimeWidgetItemModel(
                time = prefs[stringPreferencesKey("fajr_time")] ?: prayers.getPrayerTime("fajr_time"),
                isHighlighted = Prayer.Fajr.name == nextPrayer,
                prayer = Prayer.Fajr
            ),
            PrayerTimeWidgetItemModel(
                time = prefs[stringPreferencesKey("sunrise_time")] ?: prayers.getPrayerTime("sunrise_time"),
                isHighlighted = Prayer.Sunrise.name == nextPrayer,
                prayer = Prayer.Sunrise
            ),
            PrayerTimeWidgetItemModel(
                time = prefs[stringPreferencesKey("dhuhr_time")] ?: prayers.getPrayerTime("dhuhr_time"),
                isHighlighted = Prayer.Dhuhr.name == nextPrayer,
                prayer = Prayer.Dhuhr
            ),
            PrayerTimeWidgetItemModel(
                time = prefs[stringPreferencesKey("asr_time")] ?: prayers.getPrayerTime("asr_time"),
                isHighlighted = Prayer.Asr.name == nextPrayer,
                prayer = Prayer.Asr
            ),
            PrayerTimeWidgetItemModel(
                time = prefs[stringPreferencesKey("maghrib_time")] ?: prayers.getPrayerTime("maghrib_time"),
                isHighlighted = Prayer.Maghrib.name == nextPrayer,
                prayer = Prayer.Maghrib
            ),
            PrayerTimeWidgetItemModel(
                time = prefs[stringPreferencesKey("isha_time")] ?: prayers.getPrayerTime("isha_time"),
                isHighlighted = Prayer.Isha.name == nextPrayer,
                prayer = Prayer.Isha
            ),
        )

        // The whole widget opens PrayerTimesActivity. It passes "is_need_to_set_alarm" as the
        // result of hasValidPrayerTimes on the rows built above.
        val mainModifier = GlanceModifier
            .fillMaxSize()
            .background(
                ColorProvider(
                    R.color.widget_prayer_times_background_color
                )
            )
            .cornerRadius(16.dp)
            .clickable(
                actionStartActivity(
                    Intent(LocalContext.current, PrayerTimesActivity::class.java),
                    actionParametersOf(
                        ActionParameters.Key<Boolean>("is_need_to_set_alarm") to hasValidPrayerTimes(prayerTimeWidgetItems)
                    )
                )
            )

        PrayerTimeWidgetContent(
            modifier = mainModifier,
            cityName = cityName,
            todayDate = todayDateString,
            prayerTimeWidgetItems = prayerTimeWidgetItems
        )
    }

    companion object
}
