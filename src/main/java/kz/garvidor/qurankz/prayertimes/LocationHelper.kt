/*
 * Orders the known cities by their distance from the device's last known position. requestLocation
 * saves its callback before the permission check, so the launcher's result can run requestLocation
 * again with the same callback. The launcher is registered under a fixed key with the activity as
 * lifecycle owner while the helper is built. AndroidX allows such registration only before the
 * activity is started, so the helper must be created early.
 */
package kz.garvidor.qurankz.prayertimes

import android.Manifest
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.permission.checkLocationPermissions
import app.permission.hasLocationPermission
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.launch
import kz.garvidor.qurankz.prayertimes.data.City
import org.koin.java.KoinJavaComponent
import prayer.CitiesRepository
import prayeralarm.distanceTo

/**
 * The device's location for the older prayer times screen: asks for the permission through
 * [registry] when it is missing, then hands the [Callback] the cities, nearest first.
 */
class LocationHelper(private val activity: ComponentActivity, registry: ActivityResultRegistry) {

    interface Callback {
        fun showCities(cities: List<City>)
    }

    /**
     * This holds the callback of the last requestLocation call, and the permission result reuses
     * it. It is null before any call, so an earlier result does nothing.
     */
    private var callback: Callback? = null

    /**
     * On a grant, requestLocation runs again with the saved callback and now passes the check. A
     * denial does nothing, so the callback is never called.
     */
    private val permissionLauncher = registry.register(
        "prayer_times_location", activity, ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        checkLocationPermissions(
            permissions,
            onPermissionGranted = { callback?.let { requestLocation(it) } },
            onPermissionDenied = { }
        )
    }

    fun requestLocation(callback: Callback) {
        this.callback = callback
        // Without the permission the request ends here, and only the launcher's result can start
        // it over.
        if (!activity.hasLocationPermission()) {
            permissionLauncher.launch(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            )
            return
        }
        // The last known location is enough to order the cities; none known leaves them as they are.
        LocationServices.getFusedLocationProviderClient(activity).lastLocation.addOnSuccessListener { location ->
            if (location != null) {
                // The cities load in the activity's lifecycle scope, so the work stops if the
                // activity is destroyed first.
                activity.lifecycleScope.launch {
                    val cities = KoinJavaComponent.get<CitiesRepository>(CitiesRepository::class.java).getCities()
                    // sortedBy is stable, so cities at equal distance keep the repository's order.
                    callback.showCities(cities.sortedBy { it.distanceTo(location.latitude, location.longitude) })
                }
            }
        }
    }
}
