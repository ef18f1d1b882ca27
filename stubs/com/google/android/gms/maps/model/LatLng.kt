// Stand-in for play-services-maps' LatLng (the library is served, but its map needs Google Play services,
// which the Robolectric host has not; see SupportMapFragment.kt): a point in degrees.
package com.google.android.gms.maps.model

/**
 * Keeps both values as given, where the library clamps latitude and wraps longitude.
 */
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)
