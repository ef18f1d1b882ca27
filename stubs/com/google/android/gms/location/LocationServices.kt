// Stand-in for play-services-location's LocationServices (the library is served, but its fused client
// needs Google Play services, which the Robolectric host has not: every call fails with
// SERVICE_INVALID). The client it hands out is the device's own android.location.LocationManager,
// whose location a run can set; members the app does not call throw UnsupportedOperationException.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        DeviceLocationClient(context.applicationContext)
}

private fun unsupported(): FusedLocationProviderClient = Proxy.newProxyInstance(
    FusedLocationProviderClient::class.java.classLoader,
    arrayOf(FusedLocationProviderClient::class.java),
) { _, method, _ -> throw UnsupportedOperationException(method.name) } as FusedLocationProviderClient

@SuppressLint("MissingPermission")
private class DeviceLocationClient(context: Context) : FusedLocationProviderClient by unsupported() {
    private val manager = context.getSystemService(LocationManager::class.java)!!
    private val listeners = mutableMapOf<LocationCallback, android.location.LocationListener>()

    /** The newest last-known location of the enabled providers, or null. */
    override fun getLastLocation(): Task<Location> = try {
        Tasks.forResult(manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time })
    } catch (e: SecurityException) {
        Tasks.forException(e)
    }

    override fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void> = try {
        val listener = android.location.LocationListener { location ->
            if (request.maxUpdates == 1) removeLocationUpdates(callback)
            callback.onLocationResult(LocationResult.create(listOf(location)))
        }
        listeners[callback] = listener
        manager.getProviders(true).forEach { provider ->
            manager.requestLocationUpdates(provider, request.intervalMillis, 0f, listener, looper ?: Looper.getMainLooper())
        }
        Tasks.forResult(null)
    } catch (e: SecurityException) {
        Tasks.forException(e)
    }

    override fun removeLocationUpdates(callback: LocationCallback): Task<Void> {
        listeners.remove(callback)?.let { manager.removeUpdates(it) }
        return Tasks.forResult(null)
    }
}
