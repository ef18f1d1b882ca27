/*
 * Computes today's six prayer times for a latitude and longitude with the adhan library. It uses
 * North America parameters with the Hanafi madhab and the twilight-angle high-latitude rule, and
 * returns the times as dates in a fixed order.
 */
package kz.garvidor.qurankz.prayertimes.data

import com.batoulapps.adhan.data.DateComponents
import java.util.Date
import prayer.PrayerTimesRepository
import com.batoulapps.adhan.Madhab
import com.batoulapps.adhan.CalculationMethod
import com.batoulapps.adhan.PrayerTimes
import com.batoulapps.adhan.Coordinates
import com.batoulapps.adhan.HighLatitudeRule

class PrayerTimesRepositoryImpl : PrayerTimesRepository {

    override fun calculatePrayerTimes(latitude: Double, longitude: Double): Array<Date> {
        val coordinates = Coordinates(latitude, longitude)
        val date = DateComponents.from(Date())
        val parameters = CalculationMethod.NORTH_AMERICA.parameters
        parameters.madhab = Madhab.HANAFI
        parameters.highLatitudeRule = HighLatitudeRule.TWILIGHT_ANGLE

        // per-prayer time adjustments, larger further north
        val offsets = parameters.adjustments
        offsets.fajr = 0
        // The cutoff is strict. At latitude 47.9 sunrise moves 3 minutes earlier and dhuhr, asr
        // and maghrib 3 later, while 48.0 takes the 5-minute branch.
        if (latitude < 48) {
            offsets.sunrise = -3
            offsets.dhuhr = 3
            offsets.asr = 3
            offsets.maghrib = 3
        } else {
            offsets.sunrise = -5
            offsets.dhuhr = 5
            offsets.asr = 5
            offsets.maghrib = 5
        }
        offsets.isha = 0
        // The adjustments must be set before this constructor, which computes all the times.
        val times = PrayerTimes(coordinates, date, parameters)
        return arrayOf(
            times.fajr,
            times.sunrise,
            times.dhuhr,
            times.asr,
            times.maghrib,
            times.isha
        )
    }
}
