/*
 * Shows the Compose Qibla screen and feeds its view model from two sources: location fixes go to
 * updateQiblaDirection and compass readings go to setDeviceDirection. The tracker and compass
 * listener are created lazily and run only between onResume and onPause. Location permissions are
 * requested through a result launcher that starts the tracker on a grant, and the tutorial opens
 * while preferences say it has not been shown.
 */
package kz.garvidor.qurankz.qibla.ui

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import app.level.Priority
import app.level.CompassSensorListener
import app.permission.checkLocationPermissions
import app.permission.requireLocationOrRun
import app.prefs.AppPreferences
import app.qibla.compass.QiblaScreen
import kz.garvidor.qurankz.activity.BaseActivity
import kz.garvidor.qurankz.activity.TutorialActivity
import location.LocationTracker
import org.koin.androidx.viewmodel.ext.android.viewModel
import qibla.QiblaViewModel

class QiblaActivity : BaseActivity() {

    /**
     * Resolved through Koin; the same instance is handed to QiblaScreen and written by both sensor
     * callbacks, so the screen observes what they produce.
     */
    private val qiblaViewModel: QiblaViewModel by viewModel()

    // Helpers for location and sensor management
    private val locationTracker: LocationTracker by lazy {
        LocationTracker(this) { lat, lng ->
            qiblaViewModel.updateQiblaDirection(lat, lng)
        }
    }

    private val compassSensor: CompassSensorListener by lazy {
        CompassSensorListener(
            this,
            {
                qiblaViewModel.setDeviceDirection(it)
            }
        ) { onChangeAccuracy(it) }
    }

    // Permission launcher for the location permissions
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        handlePermissionResult(permissions)
    }

    /**
     * The launcher calls this with each requested permission mapped to whether it was granted; on
     * a grant the tracker starts at once instead of waiting for the next onResume.
     */
    private fun handlePermissionResult(permissions: Map<String, Boolean>) {
        checkLocationPermissions(
            permissions,
            onPermissionGranted = { locationTracker.start() },
            onPermissionDenied = { }
        )
    }

    private fun onChangeAccuracy(status: Priority) {
    }

    private fun navigateToInfoPage() {
        val intent = Intent(this, TutorialActivity::class.java)
        startActivity(intent)
    }

    private fun requestLocationPermission() {
        permissionLauncher.launch(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set up the Compose UI
        setContent {
            QiblaScreen(
                navigateBack = { finish() },
                navigateToInfoPage = { navigateToInfoPage() },
                viewModel = qiblaViewModel
            )
        }

        // Check location permissions
        requireLocationOrRun { requestLocationPermission() }

        // Show tutorial until it has been displayed
        val prefs = AppPreferences.getInstance(applicationContext)
        // This activity does not set the flag itself, so the tutorial opens on each creation while
        // it stays false.
        if (!prefs.isTutorialDisplayed()) {
            startActivity(Intent(this, TutorialActivity::class.java))
        }
    }

    /**
     * Pairs with the starts in onResume, so both listeners are released whenever the activity
     * leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        locationTracker.stop()
        compassSensor.stop()
    }

    override fun onResume() {
        super.onResume()
        locationTracker.start()
        compassSensor.start()
    }
}
