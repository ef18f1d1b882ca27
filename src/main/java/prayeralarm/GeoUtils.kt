/*
 * Geographic helpers for City: building one from a geocoded address or from bare coordinates, and
 * measuring distance from a point with Location.distanceBetween.
 */
package prayeralarm

import android.location.Address
import android.location.Location
import kz.garvidor.qurankz.prayertimes.data.City
import kz.garvidor.qurankz.prayertimes.data.LocalizedLabel

/**
 * The id is -1. If the address is null, the name is the coordinate pair, for example "43.2, 76.9",
 * and the address's latitude and longitude replace the arguments only when present.
 */
fun createCityFromLocation(address: Address?, latitude: Double, longitude: Double): City =
    City(
        -1,
        LocalizedLabel(
            address?.locality ?: "$latitude, $longitude",
            "",
            ""
        ),
        latitude = address?.latitude ?: latitude,
        longitude = address?.longitude ?: longitude,
        null
    )

/** The distance in metres from (lat, lon) to the city. */
fun City.distanceTo(lat: Double, lon: Double): Float {
    val results = FloatArray(1)
    Location.distanceBetween(lat, lon, latitude, longitude, results)
    return results[0]
}

fun City.isWithinDistance(lat: Double, lon: Double, distance: Long): Boolean {
    val distanceInMeters = distanceTo(lat, lon)
    // The comparison is strict, so a city exactly distance metres away is not within it.
    return distanceInMeters < distance
}
