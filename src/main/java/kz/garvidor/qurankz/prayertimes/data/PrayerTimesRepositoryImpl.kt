package kz.garvidor.qurankz.prayertimes.data

import calendar.CalendarDate
import java.util.Date
import prayer.PrayerTimesRepository
import calculation.AsrJurisprudence
import calculation.CalculationMethodPreset
import calculation.DailyPrayerTimes
import calculation.GeoCoordinates
import calculation.HighLatitudeAdjustment

class PrayerTimesRepositoryImpl : PrayerTimesRepository {

    /**
     * Always uses today's date from Date(), so the result depends on the device clock and time
     * zone. Returns six times in fixed order fajr, sunrise, dhuhr, asr, maghrib, isha.
     */
    override fun calculatePrayerTimes(latitude: Double, longitude: Double): Array<Date> {
        val coordinates = GeoCoordinates(latitude, longitude)
        val date = CalendarDate.from(Date())
        val parameters = CalculationMethodPreset.NORTH_AMERICA.createParameters()
        parameters.madhab = AsrJurisprudence.HANAFI
        parameters.highLatitudeRule = HighLatitudeAdjustment.TWILIGHT_ANGLE

        // per-prayer time adjustments, larger further north
        val offsets = parameters.adjustments
        offsets.fajr = 0
        // Latitude exactly 48 or higher gets the 5 offsets; sunrise always moves earlier, the
        // other three later.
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
        val times = DailyPrayerTimes(coordinates, date, parameters)
        // Callers read by position, so keep this order.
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
