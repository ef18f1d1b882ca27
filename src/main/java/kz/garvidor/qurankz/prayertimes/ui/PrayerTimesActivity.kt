/*
 * Shows the prayer-times screen, keeps the home-screen widget in sync, and finds the device
 * location when the user asks. onCreate may first send an alarm-refresh broadcast to the widget
 * receiver. It then draws the Compose screen from the view model's LiveData and writes each
 * emitted widget model into every placed Glance widget. Location detection checks permission,
 * tries the cached fix, and otherwise makes one fresh request; a granted permission result calls
 * requestLocation again. The client and callback are kept in fields so onDestroy can remove a
 * pending request.
 */
package kz.garvidor.qurankz.prayertimes.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.colorResource
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.lifecycle.lifecycleScope
import app.prayertimes.ui.PrayerTimesViewModel
import theme.AppTheme
import app.prayertimes.ui.toPrayerTimeUi
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.launch
import kz.garvidor.qurankz.prayertimes.widget.component.PrayerTimeWidgetReceiver
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import prayer.NotificationSettings
import prayer.Prayer
import prayertimes.PrayerTimeWidget
import talnelix.PrayerTimeWidgetModel

class PrayerTimesActivity : AppCompatActivity() {

    private val viewModel by viewModel<PrayerTimesViewModel>()
    private val notificationSettings: NotificationSettings by inject()
    /**
     * Only requestLocation sets these two fields, so both stay null until the user asks for
     * detection, and the cleanup in onDestroy then does nothing.
     */
    private var fusedClient: FusedLocationProviderClient? = null
    private var locationCallback: LocationCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra, or no extras at all, gives null, which is not equal to false, so the
        // broadcast goes out only when the extra is explicitly false and a widget is placed.
        if (intent.extras?.getBoolean("is_need_to_set_alarm") == false && notificationSettings.isWidgetPlaced()) {
            val widgetUpdateIntent = Intent(
                this,
                PrayerTimeWidgetReceiver::class.java,
            )
            widgetUpdateIntent.action = "update_widget_alarm"
            sendBroadcast(widgetUpdateIntent)
        }

        setContent {
            AppTheme {
                // These initial values show until the LiveData emits: Fajr, a zero countdown and
                // empty lists.
                val currentPrayer by viewModel.currentPrayer.observeAsState(Prayer.Fajr)
                val countdownMillis by viewModel.countdownMillis.observeAsState(0L)
                val times by viewModel.times.observeAsState(emptyList())
                val dailyText by viewModel.dailyText.observeAsState("")
                val city by viewModel.city.observeAsState(null)
                val cities by viewModel.cities.observeAsState(emptyList())
                val systemUiController = rememberSystemUiController()
                // The bar colour follows the current prayer's colour resource and is recomputed
                // when currentPrayer changes; SideEffect applies it after each successful
                // recomposition.
                val color = colorResource(currentPrayer.toPrayerTimeUi().colorRes)
                SideEffect {
                    systemUiController.setSystemBarsColor(color)
                }
                // The notification settings screen receives the same prayer colour twice, as an
                // ARGB int.
                PrayerTimeScreen(
                    prayer = currentPrayer,
                    remainingMillis = countdownMillis,
                    prayerTimes = times,
                    ayatAndHadith = dailyText,
                    city = city,
                    cities = cities,

                    onNavIconPressed = { finish() },
                    onNotificationsIconClicked = {
                        startActivity(
                            PrayerNotificationSettingsActivity.createIntent(
                                this@PrayerTimesActivity,
                                color.toArgb(),
                                color.toArgb()
                            )
                        )
                    },
                    onCitySelected = { city -> viewModel.onSelectCity(city) },
                    onDetectLocationClick = { requestLocation() },
                )
            }
        }

        // The observer is tied to the activity lifecycle, so delivery stops when the activity is
        // destroyed; each emission gets its own coroutine because the Glance calls suspend.
        viewModel.prayerTimesState.observe(this) { prayerTimeWidgetModel ->
            lifecycleScope.launch {
                updateWidgetPrayerTimes(prayerTimeWidgetModel)
            }
        }
    }

    override fun onDestroy() {
        // Both fields must be non-null for the removal to run, which is the case only after a
        // location request.
        fusedClient?.let { client -> locationCallback?.let { callback -> client.removeLocationUpdates(callback) } }
        super.onDestroy()
    }

    private fun requestLocation() {
        // The method goes on when either fine or coarse location is granted. Only when both are
        // missing does it ask, and then only for fine location, under request code 101, which
        // onRequestPermissionsResult matches.
        if (
            ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                101
            )
            return
        }

        fusedClient = LocationServices.getFusedLocationProviderClient(this)
        // The previous callback is unregistered before the field is overwritten by the new one.
        locationCallback?.let { fusedClient?.removeLocationUpdates(it) }
        locationCallback = object : LocationCallback() {
            override fun onLocationAvailability(availability: LocationAvailability) {
                super.onLocationAvailability(availability)
            }

            override fun onLocationResult(result: LocationResult) {
                // A result whose lastLocation is null is ignored.
                val location = result.lastLocation ?: return
                viewModel.onLocationUpdate(location.latitude, location.longitude)
                Log.d("AUTOMATIC_DETECTION", "Last location: $location")
            }
        }
        // numUpdates = 1 makes this a single-fix request; the interval settings only affect how
        // soon that one fix can arrive.
        val locationRequest = LocationRequest.create().apply {
            interval = 5000
            fastestInterval = 1000
            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            numUpdates = 1
        }
        // The cached fix is tried first. A fresh update is requested when there is no cached
        // location or this task fails.
        fusedClient?.lastLocation?.addOnSuccessListener { location ->
            if (location != null) {
                viewModel.onLocationUpdate(location.latitude, location.longitude)
            } else {
                // When there is no cached location, a live request delivers its result on the main
                // looper; the callback was assigned above, so the non-null assertion holds.
                fusedClient?.requestLocationUpdates(locationRequest, locationCallback!!, Looper.getMainLooper())
            }
        }?.addOnFailureListener { exception ->
            Log.e("AUTOMATIC_DETECTION", "Failed to get last location: $exception")
            // Request a single location update after the failure
            fusedClient?.let { client ->
                client.requestLocationUpdates(locationRequest, locationCallback!!, Looper.getMainLooper())
            }
        }
    }

    /**
     * Writes the model into each placed widget's preference state and then redraws that widget.
     * prayerTimes is read by position, with indices 0 to 5 mapping to Fajr, sunrise, Dhuhr, Asr,
     * Maghrib and Isha, so the list needs at least six entries or the indexing throws.
     */
    private suspend fun updateWidgetPrayerTimes(prayerTimeWidgetModel: PrayerTimeWidgetModel) {
        val context = applicationContext
        // If no widget is placed, the list is empty and nothing is written.
        val widgetIds = GlanceAppWidgetManager(context).getGlanceIds(PrayerTimeWidget::class.java)
        widgetIds.forEach { widgetId ->
            updateAppWidgetState(context, widgetId) { prefs ->
                prefs[stringPreferencesKey("selected_city")] = prayerTimeWidgetModel.city
                prefs[stringPreferencesKey("prayer_name")] = prayerTimeWidgetModel.prayerName
                prefs[stringPreferencesKey("fajr_time")] = prayerTimeWidgetModel.prayerTimes[0]
                prefs[stringPreferencesKey("sunrise_time")] = prayerTimeWidgetModel.prayerTimes[1]
                prefs[stringPreferencesKey("dhuhr_time")] = prayerTimeWidgetModel.prayerTimes[2]
                prefs[stringPreferencesKey("asr_time")] = prayerTimeWidgetModel.prayerTimes[3]
                prefs[stringPreferencesKey("maghrib_time")] = prayerTimeWidgetModel.prayerTimes[4]
                prefs[stringPreferencesKey("isha_time")] = prayerTimeWidgetModel.prayerTimes[5]
            }
            // The redraw runs after the state write so the widget reads the new values.
            PrayerTimeWidget().update(context, widgetId)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 101 links this to requestLocation. Any granted entry leads to a retry when
        // fine location was among the permissions asked for, and that retry checks the permissions
        // again itself.
        if (requestCode == 101 && grantResults.contains(PackageManager.PERMISSION_GRANTED)) {
            if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestLocation()
            }
        }
    }
}
