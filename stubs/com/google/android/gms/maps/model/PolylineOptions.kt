// Stand-in for play-services-maps' PolylineOptions (see SupportMapFragment.kt): a line's points and colour.
package com.google.android.gms.maps.model

class PolylineOptions {
    val points = mutableListOf<LatLng>()
    var color: Int = 0xFF000000.toInt()
        private set

    fun add(point: LatLng) = apply { points += point }

    fun color(color: Int) = apply { this.color = color }
}
