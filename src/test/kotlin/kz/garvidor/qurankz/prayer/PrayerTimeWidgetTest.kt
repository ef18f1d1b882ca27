/*
 * Tests the Glance prayer time widget through its receiver: a placed widget is found by
 * GlanceAppWidgetManager, broadcasts fill its stored preferences state, and the composed
 * RemoteViews are checked for times, highlight and tap action. The fake times put Fajr, Sunrise
 * and Dhuhr in the past and Asr, Maghrib and Isha ahead, so Dhuhr is the current prayer. State is
 * read back from DataStore and waited on with idleUntil, because the receiver writes it from
 * coroutines. The second test checks the refresh alarms that enabling the widget sets.
 */
package kz.garvidor.qurankz.prayer

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.compose
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.FileNotFoundException
import kotlinx.coroutines.runBlocking
import kz.garvidor.qurankz.prayertimes.ui.PrayerTimesActivity
import kz.garvidor.qurankz.prayertimes.widget.component.PrayerTimeWidgetReceiver
import kz.kokzhiek.qurankz.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import prayeralarm.PrayerAlarmScheduler
import prayertimes.PrayerTimeWidget

@RunWith(AndroidJUnit4::class)
class PrayerTimeWidgetTest {
    @After
    fun tearDown() = stopKoin()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * These are the preference keys under which the receiver stores the six times, in Fajr to Isha
     * order, matching the indexes used below.
     */
    private val keys = listOf("fajr_time", "sunrise_time", "dhuhr_time", "asr_time", "maghrib_time", "isha_time")

    @Before
    fun setUp() {
        // Dhuhr began an hour ago and Asr comes in an hour, so the prayer at index 2 is the one
        // the widget should mark.
        useTimes(timesFromNow(-3, -2, -1, 1, 2, 3))
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
    }

    /**
     * The provider is registered and widget id 1 is bound to it, so Glance can then find exactly
     * one instance of PrayerTimeWidget; single() fails if it finds none or several.
     */
    private fun placeWidget(): GlanceId {
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        val info = AppWidgetProviderInfo().apply {
            provider = ComponentName(context, PrayerTimeWidgetReceiver::class.java)
        }
        manager.addInstalledProvider(info)
        manager.bindAppWidgetId(1, info.provider)
        return runBlocking { GlanceAppWidgetManager(context).getGlanceIds(PrayerTimeWidget::class.java) }.single()
    }

    /**
     * DataStore's plain read throws FileNotFoundException when the receiver's first write creates
     * the file between its open and its check; that read counts as "nothing stored yet".
     */
    private fun state(id: GlanceId) = try {
        runBlocking { getAppWidgetState<Preferences>(context, PreferencesGlanceStateDefinition, id) }
    } catch (e: FileNotFoundException) {
        emptyPreferences()
    }

    /**
     * The broadcast is explicit to the receiver class; the prayer_index extra is added only when
     * an index is given.
     */
    private fun send(action: String, prayerIndex: Int? = null) = context.sendBroadcast(
        Intent(context, PrayerTimeWidgetReceiver::class.java).setAction(action)
            .apply { prayerIndex?.let { putExtra("prayer_index", it) } }
    )

    /**
     * Collects the TextViews depth first, so parents come before their later siblings and text
     * order follows the layout.
     */
    private fun textViews(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first view in depth-first order that has a click listener, or null if none does.
     */
    private fun clickable(view: View): View? = if (view.hasOnClickListeners()) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }

    @Test
    fun widgetShowsTheTimesHighlightsTheCurrentPrayerAndRefreshes() {
        val id = placeWidget()
        send("update_widget_alarm")
        // Waits for the last of the six times to be stored, which the update action writes.
        idleUntil { state(id)[stringPreferencesKey("isha_time")] != null }
        send("update_widget_current_prayer", prayerIndex = 2)
        // Index 2 is stored as the prayer name "dhuhr" once the current-prayer action is handled.
        idleUntil { state(id)[stringPreferencesKey("prayer_name")] == "dhuhr" }

        val scheduler = GlobalContext.get().get<PrayerAlarmScheduler>()
        // The expected strings come from the scheduler's formatting for each key, so the check
        // does not depend on a particular time format.
        val times = keys.map(scheduler::getPrayerTime)
        // compose renders the widget for this id to RemoteViews, which are inflated into a
        // throwaway FrameLayout parent.
        val views = runBlocking { PrayerTimeWidget().compose(context, id) }.apply(context, FrameLayout(context))
        val texts = textViews(views)
        val shown = texts.map { it.text.toString() }
        // The list of shown texts is the failure message; all six times, the default city's Kazakh
        // name and the Isha label must appear.
        assertTrue(shown.toString(), shown.containsAll(times + "Алматы" + context.getString(R.string.isha)))
        val highlight = ContextCompat.getColor(context, R.color.primary)
        // Exactly one time may use the primary color, and it must be Dhuhr's, times[2]; other
        // texts in that color are ignored.
        assertEquals(listOf(times[2]), texts.filter { it.currentTextColor == highlight && it.text.toString() in times }.map { it.text.toString() })

        // A tap opens the prayer times screen.
        clickable(views)!!.performClick()
        val started = shadowOf(context as android.app.Application).nextStartedActivity
        assertEquals(PrayerTimesActivity::class.java.name, started.component!!.className)
        // The tap's intent must carry is_need_to_set_alarm set to true; the false default makes a
        // missing extra fail.
        assertTrue(started.getBooleanExtra("is_need_to_set_alarm", false))
    }

    @Test
    fun placingTheWidgetSchedulesItsRefreshAtTheComingPrayersAndMidnight() {
        placeWidget()
        // onEnabled is called directly; placing the widget alone does not run it in this setup.
        PrayerTimeWidgetReceiver().onEnabled(context)
        val alarms = shadowOf(context.getSystemService(android.app.AlarmManager::class.java)).scheduledAlarms
        // Only Asr, Maghrib and Isha are still ahead, giving codes 504 to 506, while 510 is the
        // midnight refresh; past prayers get no alarm.
        assertEquals(setOf(504, 505, 506, 510), alarms.map { shadowOf(it.operation).requestCode }.toSet())
    }
}
