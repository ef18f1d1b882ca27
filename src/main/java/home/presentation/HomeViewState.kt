/*
 * Holds the immutable state the home screen renders, with defaults for every field so that an
 * empty constructor gives a usable first state before any data arrives.
 */
package home.presentation

import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Locale
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.prayertimes.data.City
import app.prefs.Constants
import prayer.Prayer

data class HomeViewState(
    val newHomeEnabled: Boolean = false,
    val backgroundImageResId: Int = R.drawable.img_main_bg_0,
    val currentPrayer: Prayer = Prayer.Fajr,
    val city: City? = null,
    val prayerTimeValues: List<LocalDateTime> = Prayer.getAllPrayers().map {
        /**
         * Each default time is today at midnight, one entry per prayer in getAllPrayers order,
         * recomputed whenever the default is used.
         */
        LocalDate.now().atTime(0, 0)
    },
    val lastReadState: LastRead? = null,
    val showLanguageSelector: Boolean = false,
    val selectedLocale: Locale = Constants.LOCALE_KZ,
    val cities: List<City> = emptyList(),
    val showCitySelector: Boolean = false
) {
    /** The place last read in the Quran. */
    data class LastRead(val page: Int, val surah: Int, val ayah: Int)
}
