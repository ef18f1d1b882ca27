// Stand-in for play-services-maps' OnMapReadyCallback (see SupportMapFragment.kt).
package com.google.android.gms.maps

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}
