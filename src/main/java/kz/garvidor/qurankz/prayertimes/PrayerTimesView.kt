/*
 * Calls the presenter makes into the older prayer screen: the location request, the city name and
 * times, the chooser with its checked entry, and the city list.
 */
package kz.garvidor.qurankz.prayertimes

import java.util.Date
import kz.garvidor.qurankz.prayertimes.data.City

/** The older prayer times screen, as its presenter drives it. */
interface PrayerTimesView {
    fun requestLocation()
    fun showCityName(cityName: String)
    /** Today's six times, fajr to isha, and the city's time zone (null: the device's). */
    fun onPrayerTimesCalculated(times: Array<Date>, tzid: String?)
    /**
     * currentCity is the checked position, and -1 checks nothing.
     */
    fun showCityChooser(cities: Array<String>, currentCity: Int)
    fun showCities(cities: List<City>)
}
