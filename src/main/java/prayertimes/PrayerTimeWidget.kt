/*
 * Glance home-screen widget that shows today's six prayer times for a city and highlights the
 * current prayer. Content reads the widget's DataStore Preferences state and falls back to the
 * injected PrayerAlarmScheduler or fixed defaults for any missing key. It builds the item list and
 * hands it to PrayerTimeWidgetContent. Tapping the widget opens PrayerTimesActivity with a flag
 * derived from whether the times are loaded.
 */
package prayertimes

import app.prefs.Constants
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.fillMaxSize
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.glance.unit.ColorProvider
import app.widget.PrayerTimeWidgetContent
import app.widget.arePrayerTimesLoaded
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
     * Preferences-backed state, so currentState<Preferences>() in Content reads the values last
     * written for this widget instance.
     */
    override val stateDefinition: GlanceStateDefinition<*> = PreferencesGlanceStateDefinition

    /**
     * Resolved lazily through Koin on first use, which only happens when a preferences key is
     * missing.
     */
    private val alarmScheduler: PrayerAlarmScheduler by inject()

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent { Content() }
    }

    @Composable
    fun Content() {
        val prefs = currentState<Preferences>()
        // Each stored value wins over its fallback; with an empty state the city falls back to a
        // fixed name.
        val cityName = prefs[stringPreferencesKey("selected_city")] ?: "Алматы"
        // Formatted as day.month, so 5 March becomes "05.03"; used only when no "today_date" is
        // stored.
        val todayDate = SimpleDateFormat("dd.MM", Constants.kazakhLocale).format(Calendar.getInstance().time)
        val todayDateString = prefs[stringPreferencesKey("today_date")] ?: todayDate
        // Compared below with each Prayer enum name, so the stored or returned string must match a
        // name such as "Dhuhr" exactly for an item to be highlighted.
        val currentPrayer = prefs[stringPreferencesKey("prayer_name")] ?: alarmScheduler.getCurrentPrayerName()

        // Six items in fixed order from Fajr to Isha; each time is read from the state first and
        // otherwise requested from the scheduler with the same key.
        val prayerTimeWidgetItems = listOf(
            PrayerTimeWidgetItemModel(
                prayerTime = prefs[stringPreferencesKey("fajr_time")] ?: alarmScheduler.getPrayerTime("fajr_time"),
                isPrayerTime = Prayer.Fajr.name == currentPrayer,
                prayer = Prayer.Fajr
            ),
            PrayerTimeWidgetItemModel(
                prayerTime = prefs[stringPreferencesKey("sunrise_time")] ?: alarmScheduler.getPrayerTime("sunrise_time"),
                isPrayerTime = Prayer.Sunrise.name == currentPrayer,
                prayer = Prayer.Sunrise
            ),
            PrayerTimeWidgetItemModel(
                prayerTime = prefs[stringPreferencesKey("dhuhr_time")] ?: alarmScheduler.getPrayerTime("dhuhr_time"),
                isPrayerTime = Prayer.Dhuhr.name == currentPrayer,
                prayer = Prayer.Dhuhr
            ),
            PrayerTimeWidgetItemModel(
                prayerTime = prefs[stringPreferencesKey("asr_time")] ?: alarmScheduler.getPrayerTime("asr_time"),
                isPrayerTime = Prayer.Asr.name == currentPrayer,
                prayer = Prayer.Asr
            ),
            PrayerTimeWidgetItemModel(
                prayerTime = prefs[stringPreferencesKey("maghrib_time")] ?: alarmScheduler.getPrayerTime("maghrib_time"),
                isPrayerTime = Prayer.Maghrib.name == currentPrayer,
                prayer = Prayer.Maghrib
            ),
            PrayerTimeWidgetItemModel(
                prayerTime = prefs[stringPreferencesKey("isha_time")] ?: alarmScheduler.getPrayerTime("isha_time"),
                isPrayerTime = Prayer.Isha.name == currentPrayer,
                prayer = Prayer.Isha
            ),
        )

        // The click launches PrayerTimesActivity with "is_need_to_set_alarm" set to the result of
        // arePrayerTimesLoaded on the items just built.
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
                        ActionParameters.Key<Boolean>("is_need_to_set_alarm") to arePrayerTimesLoaded(prayerTimeWidgetItems)
                    )
                )
            )

        // The single modifier carries size, background, rounded corners and the click action for
        // the whole widget.
        PrayerTimeWidgetContent(
            modifier = mainModifier,
            city = cityName,
            date = todayDateString,
            prayerItems = prayerTimeWidgetItems
        )
    }

    companion object
}
