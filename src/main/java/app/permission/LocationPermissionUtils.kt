/*
 * Location permission helpers: checking whether fine or coarse location is already granted,
 * running a callback when neither is, and interpreting the result map of a permission request.
 */
package app.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

fun Context.requireLocationOrRun(onMissing: () -> Unit) {
    if (!hasLocationPermission()) onMissing()
}

fun checkLocationPermissions(
    permissions: Map<String, Boolean>,
    onPermissionGranted: (String) -> Unit,
    onPermissionDenied: () -> Unit
) {
    // Below API level N neither callback runs, because the check relies on Map.getOrDefault.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Fine location takes priority, so a map with both granted reports only
        // ACCESS_FINE_LOCATION. Missing keys count as denied.
        when {
            permissions.getOrDefault(Manifest.permission.ACCESS_FINE_LOCATION, false) ->
                onPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)

            permissions.getOrDefault(Manifest.permission.ACCESS_COARSE_LOCATION, false) ->
                onPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)

            else -> onPermissionDenied()
        }
    }
}

fun Context.hasLocationPermission(): Boolean {
    return ContextCompat.checkSelfPermission(
        this, Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
}
