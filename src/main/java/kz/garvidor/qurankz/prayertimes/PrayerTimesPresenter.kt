/*
 * Holds the prayer screen's state between the view and CitiesRepository. start shows the stored
 * city and the list, then the view's location step hands an ordered list back through setCities.
 * openCityPicker and selectCity then work on that stored list by index. attachView must come
 * before start, since every view call is skipped while view is null. detachView cancels the scope
 * for good, so later launches, such as a second start or the save in selectCity, never run.
 */
package kz.garvidor.qurankz.prayertimes

import android.content.Context
import java.util.Locale
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kz.garvidor.qurankz.prayertimes.data.City
import org.koin.java.KoinJavaComponent
import prayer.CitiesRepository
import prayer.PrayerTimesRepository

/**
 * Drives [PrayerTimesView]: the selected city and its times, the list of cities for the chooser,
 * and a new city chosen there. Cities and the selected city come from the app's CitiesRepository.
 */
class PrayerTimesPresenter(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val locale: Locale,
    private val calculator: PrayerTimesRepository,
) {
    private val citiesRepository = KoinJavaComponent.get<CitiesRepository>(CitiesRepository::class.java)
    private val scope = MainScope()
    private var view: PrayerTimesView? = null
    /**
     * This is filled only by setCities, and selectCity's index must fall within it. Until then the
     * chooser opens empty.
     */
    private var cities: List<City> = emptyList()
    /**
     * This is the city last shown, and its id marks the checked entry in the chooser.
     */
    private var city: City? = null

    fun attachView(view: PrayerTimesView) {
        this.view = view
    }

    fun detachView() {
        view = null
        scope.cancel()
    }

    /** Shows the selected city's times, hands the view the cities, then asks for the location. */
    fun start() {
        scope.launch {
            showCity(citiesRepository.getCurrentCity())
            view?.showCities(citiesRepository.getCities())
            view?.requestLocation()
        }
    }

    fun setCities(cities: List<City>) {
        this.cities = cities
    }

    fun openCityPicker() {
        // The checked index is -1 when the shown city is absent from the list, for example while
        // the list is still empty.
        view?.showCityChooser(
            cities.map { it.localizedTitle(locale) }.toTypedArray(),
            cities.indexOfFirst { it.id == city?.id }
        )
    }

    /** Makes the city at [index] of the chooser the selected one and shows its times. */
    fun selectCity(index: Int) {
        val selected = cities[index]
        // Saving runs in the scope while the times are shown at once from the chosen city, not
        // read back from the repository.
        scope.launch { citiesRepository.setCurrentCity(selected) }
        showCity(selected)
    }

    private fun showCity(city: City) {
        this.city = city
        view?.showCityName(city.localizedTitle(locale))
        // The calculator gets only the coordinates, and the zone goes to the view separately for
        // formatting.
        view?.onPrayerTimesCalculated(calculator.calculatePrayerTimes(city.latitude, city.longitude), city.timezone)
    }
}
