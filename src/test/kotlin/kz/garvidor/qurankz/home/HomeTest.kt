/*
 * Runs the launcher activity on a phone-sized screen and checks what each part of the home does.
 * It covers the old home's tiles and buttons and the new home's menu, last-read shortcut, prayer
 * column, qibla and dhikr. It also covers the background picker, the language prompt, choosing or
 * detecting a city, the prayer countdown, the about screen's actions, and the absence of an update
 * prompt. Each test picks the old or new home through a Remote Config default set before launch,
 * and reads state through the HomeViewModel from Koin.
 */
package kz.garvidor.qurankz.home

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.core.view.WindowCompat
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.test.percentOffset
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.prefs.AppPreferences
import app.prefs.Constants
import app.prefs.PrefManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dao.ZikrDao
import home.presentation.HomeViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kz.garvidor.qurankz.activity.MainActivity
import kz.garvidor.qurankz.activity.QuranActivity
import kz.garvidor.qurankz.dua.ui.DuaActivity
import kz.garvidor.qurankz.info.InfoActivity
import kz.garvidor.qurankz.prayer.timesFromNow
import kz.garvidor.qurankz.prayer.useTimes
import kz.garvidor.qurankz.prayertimes.ui.PrayerTimesActivity
import kz.garvidor.qurankz.qibla.ui.QiblaActivity
import kz.garvidor.qurankz.quran.presentation.QuranReadActivity
import kz.garvidor.qurankz.reader.ui.BooksActivity
import kz.kokzhiek.qurankz.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prayer.Prayer
import java.time.Duration
import zikr.presentation.ZikrDialogFragment

/** The home's jobs, each started from the launcher activity (on a phone-sized screen). */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h800dp")
class HomeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The application whose shadow records started activities and granted permissions.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        // the app's settings outlive a test (singletons): leave the defaults for the next one
        GlobalContext.get().get<AppPreferences>().apply { selectedCityJson = null; lastReadQuranPage = 0 }
        // An empty locale list means "follow the system", which undoes the Russian choice made in
        // the language test.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        stopKoin()
    }

    /**
     * newHome chooses which home MainActivity shows. The default is set before launch so the home
     * has it when it starts.
     */
    private fun launch(newHome: Boolean = true): ActivityScenario<MainActivity> {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("new_home_enabled" to newHome))
        return ActivityScenario.launch(MainActivity::class.java)
    }

    /** Lets the main looper and the background work run until the condition holds. */
    private fun waitFor(condition: () -> Boolean) {
        // Fails with IllegalStateException after 20 s, checking every 20 ms and running the main
        // looper's queued work between checks.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in 20 s" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A final Compose idle lets the UI catch up with the state that was awaited.
        compose.waitForIdle()
    }

    private fun viewModel(scenario: ActivityScenario<MainActivity>): HomeViewModel {
        var viewModel: HomeViewModel? = null
        // getViewModel needs the activity, so it runs inside onActivity. Koin returns the view
        // model held by that activity, the same one the home uses.
        scenario.onActivity { viewModel = it.getViewModel() }
        return viewModel!!
    }

    private fun clickOpens(text: String, screen: Class<*>) {
        // left of centre: a row's centre may fall on its own last-read shortcut
        compose.onNode(hasText(text) and hasClickAction()).performTouchInput { click(percentOffset(0.2f, 0.5f)) }
        // Reading nextStartedActivity also removes it from the queue, so each call checks only the
        // screen that this click started.
        assertEquals(screen.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    private fun zikrDialogShown(scenario: ActivityScenario<MainActivity>): Boolean {
        var shown = false
        compose.waitForIdle()
        scenario.onActivity {
            // The dialog counts as shown when the activity's fragment manager holds a fragment
            // under its tag.
            shown = it.supportFragmentManager.findFragmentByTag(ZikrDialogFragment.TAG) != null
        }
        // the predefined dhikrs are seeded in the background: let that end before Koin stops
        if (shown) waitFor { runBlocking { GlobalContext.get().get<ZikrDao>().getZikrs().first() }.size >= 8 }
        return shown
    }

    @Test
    fun oldHomeTilesOpenTheirScreens() {
        val scenario = launch(newHome = false)
        // Each tile is found by its text together with a click action, so a plain label with the
        // same text is not matched.
        clickOpens("ҚҰРАН", QuranActivity::class.java)
        clickOpens("НАМАЗ", PrayerTimesActivity::class.java)
        clickOpens("КІТАПТАР", BooksActivity::class.java)
        clickOpens("ДҰҒА", DuaActivity::class.java)
        clickOpens("ҚҰБЫЛА", QiblaActivity::class.java)
        // Nodes with the Button role, in tree order: index 0 opens the info screen and index 1
        // opens the dhikr dialog.
        val buttons = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
        buttons[0].performClick()
        assertEquals(InfoActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        buttons[1].performClick()
        assertTrue(zikrDialogShown(scenario))
        // the bar is dark in the light theme too: its icons are light
        scenario.onActivity {
            assertFalse(WindowCompat.getInsetsController(it.window, it.window.decorView).isAppearanceLightStatusBars)
        }
    }

    @Test
    fun newHomeMenuPrayerColumnQiblaAndLastRead() {
        // Set before launch so the home has a saved page to offer; the wait below depends on the
        // shortcut appearing.
        GlobalContext.get().get<AppPreferences>().lastReadQuranPage = 2
        val scenario = launch()
        waitFor { compose.onAllNodesWithText("Соңғы оқылған").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Соңғы оқылған").performClick()
        val reader = shadowOf(app).nextStartedActivity
        assertEquals(QuranReadActivity::class.java.name, reader.component!!.className)
        clickOpens("Құран", QuranActivity::class.java)
        // These labels open the screens listed next to them, the row labelled Бесін among them.
        clickOpens("Хадис", PrayerTimesActivity::class.java)
        clickOpens("Кітаптар", BooksActivity::class.java)
        clickOpens("Дұғалар", DuaActivity::class.java)
        clickOpens("Бесін", PrayerTimesActivity::class.java)
        // The qibla button has no text, so it is found by its content description.
        compose.onNodeWithContentDescription("Qibla button").performClick()
        assertEquals(QiblaActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        compose.onNodeWithText("Зікір").performClick()
        assertTrue(zikrDialogShown(scenario))
        // the next prayer and the time left until it
        val state = viewModel(scenario).stateFlow.value
        // The expected label is the string for the prayer after the current one, found through its
        // index in prayerNameIds.
        val next = app.getString(Constants.prayerNameIds[state.currentPrayer.next().index])
        // Leaving out clickable nodes skips the prayer row with the same name and keeps the plain
        // label.
        assertTrue(compose.onAllNodes(hasText(next) and !hasClickAction()).fetchSemanticsNodes().isNotEmpty())
        // A countdown is any text of exactly two digits, colon, two digits, colon, two digits, for
        // example 04:12:09.
        assertTrue(compose.onAllNodes(SemanticsMatcher("countdown") { node ->
            node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { Regex("\\d\\d:\\d\\d:\\d\\d").matches(it.text) }
        }).fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun backgroundPickerSavesTheChoiceAndTheHomeChangesIt() {
        val scenario = launch()
        // The settings menu leads to the background picker, where images are found by content
        // description.
        compose.onNodeWithContentDescription("Settings button").performClick()
        compose.onNodeWithText("Фон суреті").performClick()
        compose.onNodeWithContentDescription("img_main_bg_3").performClick()
        // The view model's state changes first. The stored id is then read from PrefManager:
        // choosing img_main_bg_3 stores 3.
        waitFor { viewModel(scenario).stateFlow.value.backgroundImageResId == R.drawable.img_main_bg_3 }
        assertEquals(3, runBlocking { GlobalContext.get().get<PrefManager>().observeSelectedHomeBgImageId().first() })
    }

    @Test
    fun languageIsAskedOnFirstRunAndFromTheMenu() {
        val scenario = launch()
        // On first run the language dialog opens by itself.
        waitFor { compose.onAllNodesWithText("Тілді таңдаңыз").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Русский").performClick()
        // Choosing a language sets the flag in PrefManager and the app locales, so
        // getApplicationLocales then gives "ru".
        waitFor { runBlocking { GlobalContext.get().get<PrefManager>().isLanguageSelected() } }
        assertEquals("ru", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        compose.onNodeWithContentDescription("Settings button").performClick()
        compose.onNodeWithText("Тіл").performClick()
        compose.onNodeWithText("Тілді таңдаңыз").assertExists()
        // the home's strings exist in Russian
        RuntimeEnvironment.setQualifiers("ru")
        scenario.recreate()
        compose.onNodeWithText("Хадис").assertExists()
        compose.onNodeWithText("Дуа").assertExists()
    }

    @Test
    fun cityIsPickedFromTheListOrDetectedFromTheDevice() {
        val scenario = launch()
        val viewModel = viewModel(scenario)
        // The home must have a city before its label can open the picker.
        waitFor { viewModel.stateFlow.value.city != null }
        // The current city's label opens the picker. Its text field filters the list, so typing a
        // prefix brings up the matching city.
        compose.onNodeWithText("Алматы").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("Аст")
        compose.onNodeWithText("Астана").performClick()
        waitFor { viewModel.stateFlow.value.city?.title?.kk == "Астана" }
        // The choice is stored as JSON in AppPreferences, which tearDown clears.
        assertTrue(GlobalContext.get().get<AppPreferences>().selectedCityJson.contains("Астана"))

        // refused once: nothing changes, the dialog stays
        compose.onNodeWithText("Астана").performClick()
        compose.onNodeWithText("Автоматты түрде анықтау").performClick()
        scenario.onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            assertTrue(request.requestedPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION))
            // Every requested permission is answered with PERMISSION_DENIED.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        }
        assertEquals("Астана", viewModel.stateFlow.value.city?.title?.kk)

        // granted: the device's location picks the nearest city
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 42.3417; longitude = 69.5901; time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location)
        compose.onNodeWithText("Автоматты түрде анықтау").performClick()
        waitFor { viewModel.stateFlow.value.city?.title?.kk == "Шымкент" }
        // A detected city also closes the selector.
        assertFalse(viewModel.stateFlow.value.showCitySelector)
    }

    @Test
    fun cityIsDetectedWithNoCachedFixAndNoAddress() {
        val scenario = launch()
        val viewModel = viewModel(scenario)
        waitFor { viewModel.stateFlow.value.city != null }
        // The geocoder from Koin now fails, so no address is available and the city has to come
        // from the coordinates.
        shadowOf(GlobalContext.get().get<Geocoder>()).setErrorMessage("offline")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        compose.onNodeWithText("Алматы").performClick()
        compose.onNodeWithText("Автоматты түрде анықтау").performClick()
        // the device's first fix comes only after the app asked for one
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 42.3417; longitude = 69.5901; time = System.currentTimeMillis()
        })
        waitFor { viewModel.stateFlow.value.city?.title?.kk == "Шымкент" }
    }

    @Test
    fun countdownStopsWhenTheHomeCloses() {
        val scenario = launch()
        val viewModel = viewModel(scenario)
        // The value becomes non-null once the countdown has started.
        waitFor { viewModel.countdownSeconds.value != null }
        // After the close, three seconds of main-looper time pass. The value must not change,
        // which shows the ticking stopped with the home.
        scenario.close()
        val left = viewModel.countdownSeconds.value
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(left, viewModel.countdownSeconds.value)
    }

    @Test
    fun afterTheDaysLastPrayerTheCountdownRunsToTomorrowsFirst() {
        // Every offset is negative, so all the day's prayers have passed when the home starts.
        useTimes(timesFromNow(-20, -18, -12, -8, -5, -2))
        val viewModel = viewModel(launch())
        // The 60 s tolerance in the check below absorbs the time spent launching and waiting.
        waitFor { viewModel.countdownSeconds.value != null }
        assertEquals(Prayer.Isha, viewModel.stateFlow.value.currentPrayer)
        // today's first time was 20 h ago: tomorrow's is 4 h ahead
        assertEquals(4 * 3600.0, viewModel.countdownSeconds.value!!.toDouble(), 60.0)
    }

    @Test
    fun aboutRatesSharesAndWritesToSupport() {
        launch()
        compose.onNodeWithContentDescription("Settings button").performClick()
        compose.onNodeWithText("Қосымша туралы").performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(InfoActivity::class.java.name, intent.component!!.className)
        // A handler is registered for mailto ACTION_SENDTO intents, so the support action finds an
        // app to send with.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:")),
            android.content.pm.ResolveInfo().apply {
                activityInfo = android.content.pm.ActivityInfo().apply { packageName = "mail"; name = "Mail" }
            })
        // The info screen is launched from the recorded intent, because the click only recorded
        // it.
        ActivityScenario.launch<InfoActivity>(intent)
        compose.onNodeWithText("Нұсқа 2.7").assertExists()
        compose.onNodeWithText("Қосымшаны бағалау").performClick()
        assertEquals("market://details?id=kz.kokzhiek.qurankz", shadowOf(app).nextStartedActivity.dataString)
        compose.onNodeWithText("Достарыңызбен бөлісу").performClick()
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("http://play.google.com/store/apps/details?id=kz.kokzhiek.qurankz", share.getStringExtra(Intent.EXTRA_TEXT))
        compose.onNodeWithText("Бізге жазу").performClick()
        // The mail intent is not started at once, so the test polls for it before reading it.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val email = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, email.action)
        val text = email.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body must carry the Android release and the app version; on failure, the body itself
        // is shown as the assertion message.
        assertTrue(text, text.contains("Android: 15") && text.contains(": 2.7"))
    }

    @Test
    fun noUpdateIsOfferedAndHomeStaysUsable() {
        val scenario = launch()
        compose.waitForIdle()
        // The activity still running and no start-for-result recorded mean that no update flow
        // took over the home.
        scenario.onActivity { activity ->
            assertFalse(activity.isFinishing)
            assertNull(shadowOf(activity).nextStartedActivityForResult)
        }
        assertNotNull(compose.onNodeWithText("Хадис").fetchSemanticsNode())
    }
}
