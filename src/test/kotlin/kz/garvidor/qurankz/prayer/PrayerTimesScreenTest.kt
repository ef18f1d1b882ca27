/*
 * Runs the Compose prayer times screen under Robolectric and checks its content by text: Almaty's
 * calculated times, the daily ayat and hadith, the Gregorian and Hijri date toggle, choosing a
 * city, and detecting one from a simulated GPS fix. Expected values come from
 * PrayerTimesRepositoryImpl, quran.db and java.time formatting with the app's Kazakh locale, so
 * the screen must format the same way. The shows helper waits for text rather than asserting at
 * once, because the content loads asynchronously. The last test checks that closing the screen
 * freezes the view model's countdown.
 */
package kz.garvidor.qurankz.prayer

import android.Manifest
import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.prayertimes.ui.PrayerTimesViewModel
import app.prefs.AppPreferences
import app.prefs.Constants
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import java.time.chrono.HijrahChronology
import java.time.format.DateTimeFormatter
import kz.garvidor.qurankz.prayertimes.data.PrayerTimesRepositoryImpl
import kz.garvidor.qurankz.prayertimes.ui.PrayerTimesActivity
import kz.kokzhiek.qurankz.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.After
import org.koin.core.context.stopKoin
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PrayerTimesScreenTest {
    @After
    fun tearDown() = stopKoin()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Times are formatted in the Asia/Almaty zone to match what the screen prints for the default
     * city.
     */
    private val hhmm = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.of("Asia/Almaty"))

    @Test
    fun showsTodaysTimesForTheCityAndChangesOrDetectsIt() {
        ActivityScenario.launch(PrayerTimesActivity::class.java)

        // No city chosen yet: Almaty, the app's default, with today's six times from adhan.
        val almaty = PrayerTimesRepositoryImpl().calculatePrayerTimes(43.25, 76.9)
        // Isha, index 5, is awaited first as the sign that the times have loaded, before the other
        // checks run.
        shows(hhmm.format(almaty[5].toInstant()))
        compose.onNodeWithText("Алматы").assertExists()
        almaty.forEach { shows(hhmm.format(it.toInstant())) }
        val dhuhr = hhmm.format(almaty[2].toInstant())
        // As a check on the calculation itself, Dhuhr in Almaty must fall in the 11 or 12 o'clock
        // hour.
        assertTrue(dhuhr, dhuhr.startsWith("11:") || dhuhr.startsWith("12:"))

        // The ayat and hadith of the day, from quran.db's daily_kz by the day of the year.
        val context = ApplicationProvider.getApplicationContext<Context>()
        SQLiteDatabase.openDatabase(context.getDatabasePath("quran.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT ayat, hadith FROM daily_kz WHERE _id = ?", arrayOf(LocalDate.now().dayOfYear.toString())).use {
                it.moveToFirst()
                // The expected text is the ayat, a blank line, then the hadith, all from the row
                // whose _id is today's day of the year.
                shows(it.getString(0) + "\n\n" + it.getString(1))
            }
        }

        // The date toggles between the Gregorian and the Hijri calendar.
        val today = LocalDate.now()
        val hijri = DateTimeFormatter.ofPattern("dd MMMM\nyyyy", Constants.LOCALE_KZ)
            .withChronology(HijrahChronology.INSTANCE)
        // Clicking the Gregorian date, formatted as day, month name and weekday on two lines,
        // switches it to the Hijri form.
        compose.onNodeWithText(today.format(DateTimeFormatter.ofPattern("dd MMMM\nEEEE", Constants.LOCALE_KZ)))
            .performClick()
        compose.waitForIdle()
        // The Hijri form shows day and month, then the year on a second line, using
        // HijrahChronology with the same locale.
        compose.onNodeWithText(today.format(hijri)).assertExists()

        // The city dialog: pick Astana, and the times follow.
        compose.onNodeWithText("Алматы").performClick()
        // The city name opens the dialog, and choosing Astana replaces the label and the times.
        compose.onNodeWithText("Астана").performClick()
        shows("Астана")
        val astana = PrayerTimesRepositoryImpl().calculatePrayerTimes(51.1694, 71.4491)
        shows(hhmm.format(astana[0].toInstant()))

        // Detection: the device's location picks the nearest city.
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(context.getSystemService(LocationManager::class.java)).apply {
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 53.2
                longitude = 63.6
                time = System.currentTimeMillis()
            })
        }
        // Astana is the current label now, so it is what opens the dialog again.
        compose.onNodeWithText("Астана").performClick()
        compose.onNodeWithText(context.getString(R.string.AutomaticCitySelection)).performClick()
        shows("Қостанай")
    }

    @Test
    fun detectionWithNoKnownLocationWaitsForAFix() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(context.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // With no stored city, the screen starts on the Almaty default.
        AppPreferences.getInstance(context).selectedCityJson = null
        ActivityScenario.launch(PrayerTimesActivity::class.java)
        shows("Алматы")
        // No location known yet: detection waits for the device's first fix.
        compose.onNodeWithText("Алматы").performClick()
        compose.onNodeWithText(context.getString(R.string.AutomaticCitySelection)).performClick()
        // The selection is requested before any fix exists; the fix is simulated only afterwards,
        // so the screen must wait for it.
        compose.waitForIdle()
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 53.2
            longitude = 63.6
            time = System.currentTimeMillis()
        })
        shows("Қостанай")
    }

    @Test
    fun leavingTheScreenStopsTheCountdown() {
        // Clears the stored city so the screen starts from the Almaty default that shows waits
        // for.
        AppPreferences.getInstance(ApplicationProvider.getApplicationContext()).selectedCityJson = null
        val scenario = ActivityScenario.launch(PrayerTimesActivity::class.java)
        shows("Алматы")
        lateinit var viewModel: PrayerTimesViewModel
        // The view model is captured from the activity's own store so that it can be read after
        // the activity is gone.
        scenario.onActivity { viewModel = ViewModelProvider(it)[PrayerTimesViewModel::class.java] }
        scenario.close()
        val left = viewModel.countdownMillis.value
        // Advances the main looper's clock by three seconds; a countdown still running would have
        // changed its value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(left, viewModel.countdownMillis.value)
    }

    /**
     * Waits up to five seconds until at least one node shows exactly this text, and throws if none
     * does.
     */
    private fun shows(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
}
