// Stand-in for play-services-location's LocationServices (the library is served, but its fused client
// needs Google Play services, which the Robolectric host has not: every call fails with
// SERVICE_INVALID). The client it hands out is the device's own android.location.LocationManager,
// whose location a run can set; members the app does not call throw UnsupportedOperationException.
// The older API takes the same path: API (its GoogleApiClient connects at once, DeviceApiClientBuilder.java)
// and FusedLocationApi.requestLocationUpdates, whose fixes reach the gms LocationListener.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.PendingResults
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy

object LocationServices {
    @JvmField
    val API: Api<Api.ApiOptions.NoOptions> = Api("LocationServices.API", DeviceApiClientBuilder(), Api.ClientKey())

    @JvmField
    val FusedLocationApi: FusedLocationProviderApi = DeviceFusedLocationApi

    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        DeviceLocationClient(context.applicationContext)
}

private inline fun <reified T> unsupported(): T = Proxy.newProxyInstance(
    T::class.java.classLoader,
    arrayOf(T::class.java),
) { _, method, _ -> throw UnsupportedOperationException(method.name) } as T

/** Updates for a connected GoogleApiClient, from the device's location manager like the client below. */
private object DeviceFusedLocationApi : FusedLocationProviderApi by unsupported() {
    override fun requestLocationUpdates(
        client: GoogleApiClient, request: LocationRequest, listener: LocationListener,
    ): PendingResult<Status> {
        val callback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                result.lastLocation?.let(listener::onLocationChanged)
            }
        }
        val task = DeviceLocationClient(client.context).requestLocationUpdates(request, callback, Looper.getMainLooper())
        return PendingResults.immediatePendingResult(
            if (task.isSuccessful) Status.RESULT_SUCCESS else Status(CommonStatusCodes.ERROR)
        )
    }
}

@SuppressLint("MissingPermission")
private class DeviceLocationClient(context: Context) : FusedLocationProviderClient by unsupported() {
    private val manager = context.getSystemService(LocationManager::class.java)!!
    private val listeners = mutableMapOf<LocationCallback, android.location.LocationListener>()

    /** The newest last-known location of the enabled providers, or null. */
    override fun getLastLocation(): Task<Location> = try {
        // Reads the location manager's cached fixes directly instead of asking a fused provider,
        // so a disabled provider's fix is never returned.
        Tasks.forResult(manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time })
    } catch (e: SecurityException) {
        Tasks.forException(e)
    }

    /**
     * Only intervalMillis and maxUpdates are read from the request. Priority, minimum distance and
     * the rest, which the library's fused provider applies, are ignored here.
     */
    override fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void> = try {
        var fixes = 0
        // The library enforces maxUpdates itself. Here it is counted per request, and the fix that
        // reaches it removes the listener just before the callback gets that fix.
        val listener = android.location.LocationListener { location ->
            if (++fixes == request.maxUpdates) removeLocationUpdates(callback)
            callback.onLocationResult(LocationResult.create(listOf(location)))
        }
        listeners[callback] = listener
        // the passive provider passes on the others' fixes: listening to it too would bring each fix twice
        manager.getProviders(true).filter { it != LocationManager.PASSIVE_PROVIDER }.forEach { provider ->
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
