/*
 * Drives the view-based qibla compass and both qibla map screens under Robolectric. A GPS fix is
 * fed through the shadow LocationManager, and the main looper is advanced by hand. setUp runs
 * before any activity starts: it pauses frames, grants location, enables GPS and marks the
 * tutorial as seen. Maps come through getMapAsync and are read only after the looper has run, and
 * the camera and overlays are checked before and after a fix arrives.
 */
package kz.garvidor.qurankz.qibla

import android.Manifest
import android.app.Activity
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.prefs.AppPreferences
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import java.time.Duration
import kz.garvidor.qurankz.activity.TutorialActivity
import kz.kokzhiek.qurankz.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** The older view-based compass and the two qibla maps. */
@RunWith(AndroidJUnit4::class)
class OlderQiblaTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Shadowed under Robolectric, so simulateLocation on it reaches the screens' location
     * listeners.
     */
    private val locations = app.getSystemService(LocationManager::class.java)!!
    private val kaaba = LatLng(21.4225, 39.8262)
    private val almaty = LatLng(43.2389, 76.8897)

    @Before
    fun setUp() {
        // the compass's arrow turns for ever: frames come only as the clock moves
        ShadowChoreographer.setPaused(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Marks the tutorial as seen, so a screen that checks this flag when it opens does not
        // start the tutorial instead.
        AppPreferences.getInstance(app).setTutorialDisplayed(true)
    }

    @After
    fun tearDown() = stopKoin()

    private fun deviceAt(place: LatLng) = shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        latitude = place.latitude
        longitude = place.longitude
        time = System.currentTimeMillis()
    })

    /**
     * Runs main-looper tasks due within 100 ms of shadow time by default. With frames paused in
     * setUp, this is the only thing that moves animations forward.
     */
    private fun idle(duration: Duration = Duration.ofMillis(100)) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    /**
     * setup() takes the activity through create, start, resume and visible. The extra idle lets
     * tasks posted during those steps run before the caller looks.
     */
    private fun <T : Activity> start(activity: Class<T>): T = Robolectric.buildActivity(activity).setup().get().also { idle() }

    private fun mapOf(activity: FragmentActivity): GoogleMap {
        var map: GoogleMap? = null
        (activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        // getMapAsync posts its callback, so map is set only once this idle runs. The !! below
        // fails the test if no map was delivered.
        idle()
        return map!!
    }

    @Test
    fun compassShowsTheBearingOfTheDevicesPlace() {
        deviceAt(almaty)
        val screen = start(QiblaActivity::class.java).window.decorView
        // Almaty to the Kaaba: 246.6°, shown whole
        assertEquals(app.getString(R.string.qibla_direction_fmt, 246, '°'), screen.findViewById<TextView>(R.id.direction_degree).text.toString())
        // Once a fix is known, the location warning stays INVISIBLE.
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.location_warning).visibility)
    }

    @Test
    fun compassMenuOpensTheHelpAndTheMap() {
        val activity = start(QiblaActivity::class.java)
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        menu.performIdentifierAction(R.id.action_help, 0)
        // nextStartedActivity removes the intent it returns, so the second check sees only the map
        // screen's intent and not the help one again.
        assertEquals(TutorialActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        menu.performIdentifierAction(R.id.action_map, 0)
        assertEquals(QiblaMapActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** Starts [activity]; the map looks at the Kaaba, then draws the line to the device's place and goes there. */
    private fun mapShowsTheLineFromTheKaabaToTheDevice(activity: Class<out FragmentActivity>) {
        val map = mapOf(start(activity))
        // Before any fix, the camera already looks at the Kaaba at zoom 17.
        assertEquals(kaaba to 17f, map.cameraTarget to map.cameraZoom)
        deviceAt(almaty)
        // The simulated fix reaches the map only after the looper runs.
        idle()
        // The line runs from the Kaaba to the fix, in that order, and is the only polyline.
        assertEquals(listOf(kaaba, almaty), map.polylines.single().points)
        assertEquals(almaty to app.getString(R.string.me), map.markers.single().let { it.position to it.title })
        // The camera reaches the device's place only after another second of looper time, so this
        // is checked last, at zoom 14.
        idle(Duration.ofSeconds(1))
        assertEquals(almaty to 14f, map.cameraTarget to map.cameraZoom)
    }

    @Test
    fun mapOfTheCompassShowsTheLineFromTheKaabaToTheDevice() = mapShowsTheLineFromTheKaabaToTheDevice(QiblaMapActivity::class.java)

    /**
     * The compose package has its own QiblaMapActivity with the same simple name, so it is written
     * fully qualified to run the same checks against it.
     */
    @Test
    fun mapInTheComposeCompassPackageShowsTheSameLine() =
        mapShowsTheLineFromTheKaabaToTheDevice(kz.garvidor.qurankz.qibla.ui.QiblaMapActivity::class.java)
}
