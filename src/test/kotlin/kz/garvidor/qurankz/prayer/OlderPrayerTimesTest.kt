/*
 * Drives the view-based prayer times screen and the RemoteViews widget under Robolectric and
 * compares what they show with the app's own prayer calculation. Expected times come from
 * PrayerTimesRepositoryImpl formatted as HH:mm in Almaty's zone, and city names come from the
 * selected city stored in AppPreferences. idleUntil from the shared test support runs the main
 * looper while background loading finishes. The widget test follows the platform's order: the
 * widget is placed, its minute alarm is checked, the alarm's service is started by hand, and then
 * the disable broadcast must cancel that alarm. The last test checks that a destroyed screen
 * writes nothing more to its views.
 */
package kz.garvidor.qurankz.prayer

import android.app.AlarmManager
import android.app.AlertDialog
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.prefs.AppPreferences
import com.google.gson.Gson
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.runBlocking
import kz.garvidor.qurankz.prayertimes.PrayerTimesActivity
import kz.garvidor.qurankz.prayertimes.data.PrayerTimesRepositoryImpl
import kz.garvidor.qurankz.prayertimes.widget.TimeWidgetProvider
import kz.garvidor.qurankz.prayertimes.widget.UpdateTimeWidgetService
import kz.kokzhiek.qurankz.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import prayer.CitiesRepository

/** The older view-based prayer times screen and the older widget with its service. */
@RunWith(AndroidJUnit4::class)
class OlderPrayerTimesTest {
    @After
    fun tearDown() = stopKoin()

    /**
     * The application context is shared by the screen, the widget manager shadow and
     * AppPreferences, so preferences written here are the ones the app reads.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The order matches the six Dates from calculatePrayerTimes, Fajr through Isha, because the
     * assertions compare whole lists position by position.
     */
    private val timeIds = listOf(R.id.fajr_time, R.id.sunrise_time, R.id.dhuhr_time, R.id.asr_time, R.id.maghrib_time, R.id.isha_time)
    /**
     * Expected strings are formatted in the Asia/Almaty zone whatever the JVM's default zone is,
     * so the assertions hold only while the screens format in that same zone.
     */
    private val hhmm = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.of("Asia/Almaty"))

    /** Today's times of a city from the app's own calculation, as the screens show them. */
    private fun times(latitude: Double, longitude: Double) =
        PrayerTimesRepositoryImpl().calculatePrayerTimes(latitude, longitude).map { hhmm.format(it.toInstant()) }

    /**
     * Reads the text of each given id in argument order; a missing id throws, because findViewById
     * returns null there.
     */
    private fun View.texts(vararg ids: Int) = ids.map { findViewById<TextView>(it).text.toString() }

    @Test
    fun screenShowsTheCitysTimesCountdownAndDailyTextAndFollowsTheChosenCity() {
        val activity = Robolectric.buildActivity(PrayerTimesActivity::class.java).setup().get()
        val screen = activity.window.decorView
        // An empty timer means the screen has not finished its first load, so nothing is asserted
        // before the countdown shows.
        idleUntil { screen.texts(R.id.timer)[0].isNotEmpty() }

        // No city chosen yet: the app's default, Almaty.
        assertEquals(times(43.25, 76.9), screen.texts(*timeIds.toIntArray()))
        assertEquals("Almaty", screen.texts(R.id.city)[0])
        // Minutes and seconds live in two views, joined here as for example "01:23/45", which must
        // match two digits, a colon and two digits, then two digits.
        assertTrue(screen.texts(R.id.timer, R.id.timer_seconds).joinToString("/").matches(Regex("\\d\\d:\\d\\d/\\d\\d")))
        val seconds = screen.texts(R.id.timer_seconds)[0]
        // Proves the clock really ticks: the seconds text must change within idleUntil's
        // five-second limit, or the test fails with "timed out".
        idleUntil { screen.texts(R.id.timer_seconds)[0] != seconds }
        // The weekday is compared in English, so the screen's label must come out in that language
        // under the test's configuration.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("EEEE", Locale.ENGLISH)), screen.texts(R.id.weekday)[0])
        // The daily text is keyed by the day of the year, so 1 February reads the row with _id 32
        // and 31 December reads _id 365 or 366.
        SQLiteDatabase.openDatabase(context.getDatabasePath("quran.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT ayat, hadith FROM daily_kz WHERE _id = ?", arrayOf(LocalDate.now().dayOfYear.toString())).use {
                it.moveToFirst()
                // The screen joins the ayat and the hadith with a single blank line between them.
                assertEquals(it.getString(0) + "\n\n" + it.getString(1), screen.texts(R.id.daily)[0])
            }
        }

        // The city chooser: Astana, and its times follow.
        screen.findViewById<View>(R.id.city).performClick()
        // Tapping the city label opens a plain AlertDialog list, and Robolectric keeps the latest
        // one for the test to reach.
        val chooser = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The item is found by its text; if "Astana" is not in the list, indexOf returns -1 and
        // the click fails.
        shadowOf(chooser).clickOnItem(shadowOf(chooser).items.indexOf("Astana"))
        idleUntil { screen.texts(R.id.city)[0] == "Astana" }
        // the times follow at the clock's next tick
        idleUntil { screen.texts(*timeIds.toIntArray()) == times(51.1694, 71.4491) }
    }

    @Test
    fun widgetUpdateAndItsServiceFillTheLayoutWithTheSelectedCitysTimes() {
        val cities = GlobalContext.get().get<CitiesRepository>()
        // The city whose id is 2; the assertions below expect it to be Astana with the coordinates
        // 51.1694, 71.4491.
        val astana = runBlocking { cities.getCities() }.first { it.id == 2 }
        // The widget reads the selected city as Gson JSON from AppPreferences, so the test stores
        // it in that same form.
        AppPreferences.getInstance(context).selectedCityJson = Gson().toJson(astana)

        // The launcher places the widget: onEnabled, then onUpdate.
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        // createWidget runs the provider's enable and update steps, so the layout is already
        // filled when getViewFor reads it.
        val id = manager.createWidget(TimeWidgetProvider::class.java, R.layout.layout_widget_prayer_times)
        assertEquals(times(51.1694, 71.4491), manager.getViewFor(id).texts(*timeIds.toIntArray()))
        assertEquals("Astana", manager.getViewFor(id).texts(R.id.city)[0])

        // Each minute an alarm starts the service, which redraws the widget for the city selected now.
        val alarm = shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        // The alarm repeats every 60,000 ms, which is one minute.
        assertEquals(60_000L, alarm.interval)
        val intent = shadowOf(alarm.operation).savedIntent
        assertEquals(UpdateTimeWidgetService::class.java.name, intent.component!!.className)
        // The stored city is cleared before the service runs, so the service must read the
        // preference again and fall back to the Almaty default.
        AppPreferences.getInstance(context).selectedCityJson = null
        // startCommand(0, 1) passes no flags and start id 1, the same as a first start by the
        // system.
        Robolectric.buildService(UpdateTimeWidgetService::class.java, intent).create().startCommand(0, 1)
        assertEquals(times(43.25, 76.9), manager.getViewFor(id).texts(*timeIds.toIntArray()))
        assertEquals("Almaty", manager.getViewFor(id).texts(R.id.city)[0])

        // Android 12 takes only pending intents that say whether they are mutable.
        assertTrue(shadowOf(alarm.operation).isImmutable)

        // The last widget removed: its alarm stops.
        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(context, TimeWidgetProvider::class.java))
        // The broadcast is delivered only when the main looper runs, so the looper is run before
        // the alarms are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms.isEmpty())
    }

    @Test
    fun leavingTheScreenStopsItsClock() {
        // The controller is kept so that the test can drive the activity through pause, stop and
        // destroy in that order.
        val controller = Robolectric.buildActivity(PrayerTimesActivity::class.java).setup()
        val seconds = controller.get().findViewById<TextView>(R.id.timer_seconds)
        // The test waits until the clock has written at least once, so a clock that never started
        // cannot pass for one that stopped.
        idleUntil { seconds.text.isNotEmpty() }
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        // The text is blanked by hand; any later tick would write seconds into it again.
        seconds.text = ""
        // The test sleeps for 1.5 seconds of wall time, more than one second tick; the idle call
        // that follows runs anything the clock posted meanwhile.
        Thread.sleep(1_500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", seconds.text.toString())
    }
}
