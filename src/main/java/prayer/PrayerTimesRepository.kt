/*
 * Computes prayer times from a coordinate pair. This is not suspend, so it runs on the caller's
 * thread.
 */
package prayer

import java.util.Date

interface PrayerTimesRepository {
    /** Today's six times in the order of [Prayer.allPrayers]. */
    fun calculatePrayerTimes(latitude: Double, longitude: Double): Array<Date>
}
