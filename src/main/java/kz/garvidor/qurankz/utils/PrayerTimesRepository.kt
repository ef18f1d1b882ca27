/*
 * Reads the daily texts straight from Room's helper and builds a city's times from
 * CitiesRepository and the app's prayer calculator. getDailyContent returns an open Cursor, which
 * the caller must close. getTimes blocks its thread while it looks up the city, then formats the
 * times through TimeFormatter.
 */
package kz.garvidor.qurankz.utils

import android.content.Context
import android.database.Cursor
import app.prefs.AppPreferences
import kotlinx.coroutines.runBlocking
import kz.garvidor.qurankz.core.data.room.QuranDatabase
import org.koin.java.KoinJavaComponent
import prayer.CitiesRepository
import prayer.PrayerTimesRepository as PrayerCalculator

/**
 * What the older prayer screen and widget read: the daily ayat and hadith from quran.db, and a
 * city's times for today from the app's prayer calculation.
 */
class PrayerTimesRepository(private val context: Context) {

    /**
     * The row of that day in daily_kz, or daily_ru when only Russian is shown (as the prayer times
     * screen chooses), with the columns ayat and hadith.
     */
    fun getDailyContent(dayOfYear: Int): Cursor {
        val preferences = AppPreferences.getInstance(context)
        // The Russian table is read only when Russian is on and Kazakh is off. Every other
        // setting, including both off, reads daily_kz.
        val table = if (preferences.isShowRussian && !preferences.isShowKazakh) "daily_ru" else "daily_kz"
        val database = KoinJavaComponent.get<QuranDatabase>(QuranDatabase::class.java)
        // The table name is one of two fixed strings, while the day goes in as a bound argument. A
        // day with no row gives an empty cursor.
        return database.openHelper.readableDatabase
            .query("SELECT ayat, hadith FROM $table WHERE _id = ?", arrayOf<Any>(dayOfYear))
    }

    /**
     * Today's six times of the city with this id (a listed city or the selected one), formatted
     * in its time zone; null when no such city is known.
     */
    fun getTimes(cityId: String): Array<String>? {
        val cities = KoinJavaComponent.get<CitiesRepository>(CitiesRepository::class.java)
        // The selected city is appended so that it is found even when it is absent from the list.
        // On a duplicate id, the listed entry comes first.
        val city = runBlocking { cities.getCities() + cities.getCurrentCity() }
            .firstOrNull { it.id.toString() == cityId } ?: return null
        val times = KoinJavaComponent.get<PrayerCalculator>(PrayerCalculator::class.java)
            .calculatePrayerTimes(city.latitude, city.longitude)
        return TimeFormatter.formatTimes(times, city.timezone)
    }
}
