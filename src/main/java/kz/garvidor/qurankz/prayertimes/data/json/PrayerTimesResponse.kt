/*
 * Wraps nested lists of PrayerTimes; result is empty unless one is given.
 */
package kz.garvidor.qurankz.prayertimes.data.json

import kz.garvidor.qurankz.prayertimes.data.PrayerTimes

data class PrayerTimesResponse(
    val result: List<List<PrayerTimes>> = emptyList()
)
