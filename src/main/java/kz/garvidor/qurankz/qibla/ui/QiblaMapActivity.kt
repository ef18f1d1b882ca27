/*
 * Shows a Google map with a red line from Mecca to the user's position and a marker there. Fixes
 * come from the fused provider through a GoogleApiClient that connects in onStart and disconnects
 * in onStop; on connection it starts updates or asks for permission, and a grant also starts them.
 * A fix and the map can be ready in either order, so onLocationChanged and onMapReady each draw
 * once the other is present.
 */
package kz.garvidor.qurankz.qibla.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import java.util.concurrent.TimeUnit
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.activity.BaseActivity

/**
 * Silences warnings for the deprecated GoogleApiClient, FusedLocationApi and no-argument Handler
 * constructor used below.
 */
@Suppress("DEPRECATION")
class QiblaMapActivity : BaseActivity(), OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, LocationListener {

    companion object {
        private val TAG = QiblaMapActivity::class.java.simpleName
        private const val PERMISSION_REQUEST_CODE = 1
        private val MECCA_LOCATION = LatLng(21.4225, 39.8262)
        /**
         * Wait between drawing the markers and animating the camera to the user: 1 second, which
         * is 1000 ms.
         */
        private val LOCATION_DELAY_MS = TimeUnit.SECONDS.toMillis(1)
    }

    private var googleMap: GoogleMap? = null
    private var apiClient: GoogleApiClient? = null
    /**
     * Latest fix; it may arrive before the map is ready, in which case onMapReady draws it.
     */
    private var lastLocation: Location? = null
    private var handler: Handler? = null

    private fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestLocationPermission() {
        ActivityCompat.requestPermissions(
            this, arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ), PERMISSION_REQUEST_CODE
        )
    }

    /**
     * Needs lastLocation, googleMap and handler non-null; callers check the first two and onCreate
     * sets the handler. Each call adds a new line and marker without removing earlier ones, so two
     * fixes leave two of each on the map.
     */
    private fun updateMapMarkers() {
        val location = lastLocation!!
        val currentLatLng = LatLng(location.latitude, location.longitude)
        googleMap!!.addPolyline(
            PolylineOptions()
                .add(MECCA_LOCATION).add(currentLatLng).color(Color.RED)
        )
        googleMap!!.addMarker(MarkerOptions().position(currentLatLng).title(getString(R.string.me)))
        // The handler was created on the main thread in onCreate, so the animation runs on the UI
        // thread after LOCATION_DELAY_MS while this method returns at once.
        handler!!.postDelayed({
            animateCameraTo(currentLatLng)
        }, LOCATION_DELAY_MS)
    }

    private fun animateCameraTo(latLng: LatLng) {
        googleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))
    }

    private fun moveCameraToMecca() {
        googleMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(MECCA_LOCATION, 17f))
    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        val locationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            // The request ends itself after two fixes, so onLocationChanged runs at most twice per
            // request.
            numUpdates = 2
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(
            apiClient!!, locationRequest, this
        )
    }

    /**
     * Runs after each connect from onStart; when permission is missing, updates start later from
     * onRequestPermissionsResult instead.
     */
    override fun onConnected(connectionHint: Bundle?) {
        if (hasLocationPermission()) {
            Log.d(TAG, "starting location request")
            startLocationUpdates()
        } else {
            requestLocationPermission()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qibla_map)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar)

        handler = Handler()
        val supportMapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        supportMapFragment.getMapAsync(this)

        if (apiClient == null) {
            apiClient = GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build()
        }
    }

    override fun onLocationChanged(location: Location) {
        lastLocation = location
        if (googleMap != null) {
            updateMapMarkers()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // A cancelled request gives empty arrays, which the size check sends to the toast;
            // otherwise a grant of either entry (fine at 0, coarse at 1, in the order
            // requestLocationPermission uses) starts updates.
            if (permissions.size == 2 &&
                (grantResults[0] == PackageManager.PERMISSION_GRANTED ||
                        grantResults[1] == PackageManager.PERMISSION_GRANTED)
            ) {
                startLocationUpdates()
            } else {
                Toast.makeText(this, R.string.location_permission_error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onStart() {
        // apiClient is built in onCreate, which runs before onStart, so the assertion holds here.
        apiClient!!.connect()
        super.onStart()
    }

    override fun onStop() {
        apiClient!!.disconnect()
        super.onStop()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // Mecca at zoom 17 is the first view; updateMapMarkers later animates to the user at zoom
        // 14.
        moveCameraToMecca()
        if (lastLocation != null) {
            updateMapMarkers()
        }
    }

    /**
     * Both are no-ops; if the client never connects, no request starts and the map shows only
     * Mecca.
     */
    override fun onConnectionSuspended(cause: Int) {}
    override fun onConnectionFailed(result: ConnectionResult) {}
}
