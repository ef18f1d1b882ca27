/*
 * Shows a map with a red line from the Kaaba to the user's current position. The map and the
 * Google API client are both started from onCreate. The client connects in onStart and disconnects
 * in onStop. Once connected, it either starts location updates or asks for permission, and a grant
 * also leads to startLocationUpdates. The map opens zoomed on the Kaaba; fixes are kept in
 * lastLocation, and drawing runs once both a map and a fix exist, triggered by whichever arrives
 * second. A Handler delays the final zoom onto the user.
 */
package kz.garvidor.qurankz.qibla

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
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
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks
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

class QiblaMapActivity : BaseActivity(), OnMapReadyCallback, ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    companion object {
        private val TAG = QiblaMapActivity::class.java.simpleName

        /**
         * Fixed Kaaba coordinates, used both as the line's start point and as the map's opening
         * camera target.
         */
        private val KAABA_LOCATION = LatLng(21.4225, 39.8262)
        /**
         * A 1 000 ms pause, so the opening Kaaba view is visible before the camera animates to the
         * user.
         */
        private val ZOOM_DELAY_MS = TimeUnit.SECONDS.toMillis(1)

        /**
         * The request code passed by requestLocationPermission and checked in
         * onRequestPermissionsResult; the two must match for the result to be handled.
         */
        private var LOCATION_PERMISSION_REQUEST = 1
    }

    private var googleMap: GoogleMap? = null
    private var apiClient: GoogleApiClient? = null
    private var lastLocation: Location? = null
    private var handler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qibla_map)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar)

        // Handler() with no argument binds to the calling thread's Looper, here the main thread,
        // so the delayed camera move runs on the UI thread.
        handler = Handler()

        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        // The client is built once per instance, and onStart and onStop rely on it being non-null.
        if (apiClient == null) {
            apiClient = GoogleApiClient.Builder(this).apply {
                addConnectionCallbacks(this@QiblaMapActivity)
                addOnConnectionFailedListener(this@QiblaMapActivity)
                addApi(LocationServices.API)
            }.build()
        }
    }


    private fun hasLocationPermission(): Boolean {
        // Either fine or coarse access is enough, while the request below asks for both.
        return ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestLocationPermission() {
        ActivityCompat.requestPermissions(this,
                arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION),
                LOCATION_PERMISSION_REQUEST)
    }

    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            // A cancelled request returns empty arrays, so the size check keeps the index reads in
            // range; one grant out of the two is enough to start updates.
            if (permissions.size == 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED ||
                            grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                startLocationUpdates()
            } else {
                Toast.makeText(this, R.string.location_permission_error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onStart() {
        apiClient!!.connect()
        super.onStart()
    }

    override fun onStop() {
        apiClient!!.disconnect()
        super.onStop()
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
    }

    /**
     * Runs after each successful connect() from onStart, so updates can be requested again
     * whenever the activity returns to the foreground.
     */
    override fun onConnected(connectionHint: Bundle?) {
        if (hasLocationPermission()) {
            Log.d(TAG, "starting location request")
            startLocationUpdates()
        } else {
            requestLocationPermission()
        }
    }

    override fun onConnectionSuspended(cause: Int) {
    }

    /**
     * The camera is placed on the Kaaba first; a fix that came in before the map was skipped by
     * onLocationChanged, so it is drawn here.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap

        moveToKaaba()

        if (lastLocation != null) {
            showUserLocation()
        }
    }

    override fun onLocationChanged(location: Location) {
        lastLocation = location

        // Drawing waits for the map; if the map is not ready yet, onMapReady draws from
        // lastLocation later.
        if (location != null && googleMap != null) {
            showUserLocation()
        }
    }

    // Draws a line from the Kaaba to the user, marks the user and zooms in on them after a delay.
    private fun showUserLocation() {
        // Non-null here, because every caller either checks lastLocation or sets it just before.
        val latitude = lastLocation!!.latitude
        val longitude = lastLocation!!.longitude
        val userLatLng = LatLng(latitude, longitude)

        googleMap!!.addPolyline(PolylineOptions().apply {
            add(KAABA_LOCATION)
            add(userLatLng)
            color(Color.RED)
        })

        googleMap!!.addMarker(MarkerOptions().apply {
            position(userLatLng)
            title(getString(R.string.me))
        })

        // The runnable captures userLatLng, so the zoom targets this fix even if lastLocation
        // changes during the delay; zoom 14 is wider than the opening Kaaba zoom of 17.
        handler!!.postDelayed(object : Runnable {
            override fun run() {
                googleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(userLatLng, 14f))
            }
        }, ZOOM_DELAY_MS)
    }

    private fun moveToKaaba() {
        googleMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(KAABA_LOCATION, 17f))
    }


    /**
     * Callers reach this only after hasLocationPermission or a grant in
     * onRequestPermissionsResult, which is why the lint check is suppressed.
     */
    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        val locationRequest = LocationRequest.create().apply {
            setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            // At most two fixes are delivered before updates stop, and each delivered fix draws
            // another line and marker.
            setNumUpdates(2)
        }

        // Fixes arrive through onLocationChanged, since this activity is the listener.
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient!!, locationRequest, this)
    }
}
