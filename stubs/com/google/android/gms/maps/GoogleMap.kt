// Stand-in for play-services-maps' GoogleMap (see SupportMapFragment.kt): keeps the markers, lines and camera it is
// given, and has its fragment's view draw them again after each change. There are no tiles and no animation: the
// camera goes straight to where it is sent.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions

class GoogleMap internal constructor(private val onChange: () -> Unit) {
    val markers = mutableListOf<MarkerOptions>()
    val polylines = mutableListOf<PolylineOptions>()
    var cameraTarget = LatLng(0.0, 0.0)
        private set
    var cameraZoom = 2f
        private set

    /**
     * Returns nothing, where the library returns the Marker it adds. addPolyline likewise gives no
     * Polyline.
     */
    fun addMarker(options: MarkerOptions) {
        markers += options
        onChange()
    }

    fun addPolyline(options: PolylineOptions) {
        polylines += options
        onChange()
    }

    fun moveCamera(update: CameraUpdate) {
        cameraTarget = update.target
        cameraZoom = update.zoom
        onChange()
    }

    fun animateCamera(update: CameraUpdate) = moveCamera(update)
}
