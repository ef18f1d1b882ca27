/*
 * start and stop share one LocationListener, so stop removes every provider registration that
 * start made. start reports the newest last known fix among the enabled network and GPS providers.
 * It then asks each of those providers for updates no more often than 10 seconds and 100 metres
 * apart, delivered on the main looper.
 */
package location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import app.permission.hasLocationPermission

/**
 * Reports the device position to [onLocation]: the last known fix at once, then each update of
 * the network and GPS providers while started. Without a location permission it does nothing.
 */
class LocationTracker(
    private val context: Context,
    private val onLocation: (lat: Double, lng: Double) -> Unit,
) {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    private val listener = LocationListener { report(it) }

    private fun report(location: Location) = onLocation(location.latitude, location.longitude)

    @SuppressLint("MissingPermission")
    fun start() {
        // With no LocationManager or no permission, start returns without reporting anything or
        // registering.
        val manager = locationManager ?: return
        if (!context.hasLocationPermission()) return
        val providers = listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)
            .filter { manager.isProviderEnabled(it) }
        // Only the newest fix, by its time, is reported. When no fix is known, nothing is reported
        // until the first update.
        providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let(::report)
        providers.forEach {
            manager.requestLocationUpdates(it, MIN_TIME_MS, MIN_DISTANCE_M, listener, Looper.getMainLooper())
        }
    }

    /**
     * This removes the listener from every provider, and with no manager it does nothing.
     */
    fun stop() {
        locationManager?.removeUpdates(listener)
    }

    private companion object {
        const val MIN_TIME_MS = 10_000L
        const val MIN_DISTANCE_M = 100f
    }
}
