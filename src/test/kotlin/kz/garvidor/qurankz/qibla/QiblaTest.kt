/*
 * Tests the compose qibla screen by launching it through ActivityScenario, driving it with fake
 * sensor readings and GPS fixes from Robolectric's shadow managers, and reading texts from the
 * compose tree. Tests launch through launch(), which sets the tutorial flag first and records the
 * scenario. close() ends every recorded scenario before stopping Koin, so a test that closes one
 * early removes it from the list first. The compass heading comes from heading(), which sends one
 * accelerometer and one magnetic reading for a flat device.
 */
package kz.garvidor.qurankz.qibla

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.prefs.AppPreferences
import data.ContentSource
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kz.garvidor.qurankz.activity.TutorialActivity
import kz.garvidor.qurankz.qibla.ui.QiblaActivity
import kz.kokzhiek.qurankz.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(AndroidJUnit4::class)
class QiblaTest {
    /**
     * An empty rule, because the activities come from ActivityScenario rather than from the rule.
     * It still finds their compose content and waits for it.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val sensorManager = app.getSystemService(SensorManager::class.java)!!
    private val locationManager = app.getSystemService(LocationManager::class.java)!!
    private val scenarios = mutableListOf<ActivityScenario<*>>()

    @Before
    fun sensors() {
        // The shadow SensorManager starts with no sensors. Adding these two lets the screen
        // register for them and lets getDefaultSensor in heading() return non-null.
        listOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD)
            .forEach { shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(it)) }
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    @After
    fun close() {
        scenarios.forEach { it.close() }
        stopKoin()
    }

    private fun text(id: Int) = app.getString(id)

    /** Starts the qibla screen with the intent home uses. */
    private fun launch(tutorialSeen: Boolean = true): ActivityScenario<QiblaActivity> {
        // Written before launching because the screen reads it as it opens: with false it starts
        // TutorialActivity, as tutorialOnFirstUseThenFromTheInfoButton checks.
        AppPreferences.getInstance(app).setTutorialDisplayed(tutorialSeen)
        return ActivityScenario.launch<QiblaActivity>(Intent(app, QiblaActivity::class.java)).also { scenarios += it }
    }

    /** A flat device whose top points [degrees] east of north. */
    private fun heading(degrees: Double) {
        val rad = Math.toRadians(degrees)
        fun send(type: Int, vararg values: Float) = shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(sensorManager.getDefaultSensor(type)!!).setValues(values).build()
        )
        send(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f)
        // Horizontally the field points to magnetic north, which for a top turned θ east of north
        // lies along (−sin θ, cos θ) in device axes. For θ = 90 this sends (−20, 0): north is to
        // the device's left, so its top faces east. The accelerometer's (0, 0, 9.81) keeps the
        // device flat, so the vertical −40 does not change the heading.
        send(Sensor.TYPE_MAGNETIC_FIELD, (-20 * sin(rad)).toFloat(), (20 * cos(rad)).toFloat(), -40f)
        // Lets compose recompose with the new heading before the caller reads any text.
        compose.waitForIdle()
    }

    @Test
    fun compassShowsHeadingAndQiblaBearingOfTheLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        launch()
        // The fix is sent after launch, so the bearing comes from a live location update.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 43.2389
            longitude = 76.8897
            time = System.currentTimeMillis()
        })
        heading(90.0)
        // Almaty to the Kaaba: 246.6°, east of the 183.9° that swapped coordinates give
        compose.onNodeWithText("246.6°").assertExists()
        // The heading is shown with one decimal.
        compose.onNodeWithText("90.0°").assertExists()
        heading(246.6)
        // Facing the qibla, the heading and the bearing show the same text, so two nodes match.
        compose.onAllNodesWithText("246.6°").assertCountEquals(2)
    }

    @Test
    fun refusedLocationLeavesTheCompassWithoutQibla() {
        // No permission is granted in this test, so the screen asks for fine location when it
        // opens.
        val scenario = launch()
        scenario.onActivity {
            val request = shadowOf(it).lastRequestedPermission
            assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)
            // Answers with a denial for every requested permission, as the system does after the
            // user refuses.
            it.onRequestPermissionsResult(
                request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
            )
        }
        heading(180.0)
        compose.onNodeWithText("180.0°").assertExists()
        // Only the heading carries a degree sign, so no qibla bearing is on screen.
        compose.onAllNodesWithText("°", substring = true).assertCountEquals(1)
    }

    @Test
    fun chosenCompassIsSavedAndShownNextTime() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        launch()
        compose.onNodeWithText(text(R.string.qibla_choose_another_compass)).performScrollTo().performClick()
        // Clickable nodes whose parent can scroll to an index are the chooser's list items. Index
        // 1 picks the second one.
        compose.onAllNodes(hasClickAction() and hasParent(hasScrollToIndexAction()))[1].performScrollTo().performClick()
        // Confirms the choice, which the screen stores through ContentSource.
        compose.onNodeWithText(text(R.string.qibla_compass_selected)).performScrollTo().performClick()
        val store = GlobalContext.get().get<ContentSource>()
        compose.waitForIdle()
        // Polls the stored value for up to 5 s rather than reading it once. The second item is
        // stored as "SECOND".
        compose.waitUntil(5_000) { runBlocking { store.observe().first() } == "SECOND" }

        // Taking the scenario out of the list before closing it keeps close() from closing it a
        // second time.
        scenarios.removeAt(0).close()
        launch()
        compose.onNodeWithText(text(R.string.qibla_choose_another_compass)).performScrollTo().performClick()
        // the saved style comes back: picking it again leaves nothing to confirm
        compose.onAllNodes(hasClickAction() and hasParent(hasScrollToIndexAction()))[1].performScrollTo().performClick()
        compose.onNodeWithText(text(R.string.qibla_compass_already_selected)).assertExists()
    }

    @Test
    fun tutorialOnFirstUseThenFromTheInfoButton() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // With the flag false, the screen starts TutorialActivity as soon as it opens.
        launch(tutorialSeen = false).onActivity {
            assertEquals(TutorialActivity::class.java.name, shadowOf(it).nextStartedActivity.component?.className)
        }
        scenarios.removeAt(0).close()
        // Opening and closing the tutorial itself is what sets the flag checked on the next line.
        ActivityScenario.launch(TutorialActivity::class.java).close()
        assertTrue(AppPreferences.getInstance(app).isTutorialDisplayed)

        // Launched directly rather than through launch(), which would overwrite the flag the
        // tutorial just set.
        val scenario = ActivityScenario.launch<QiblaActivity>(Intent(app, QiblaActivity::class.java)).also { scenarios += it }
        // With the flag set, opening the screen starts nothing.
        scenario.onActivity { assertNull(shadowOf(it).nextStartedActivity) }
        // The second clickable node is the info button named in this test. Clicking it starts the
        // tutorial again.
        compose.onAllNodes(hasClickAction())[1].performClick()
        compose.waitForIdle()
        scenario.onActivity {
            assertEquals(TutorialActivity::class.java.name, shadowOf(it).nextStartedActivity.component?.className)
        }
    }
}
