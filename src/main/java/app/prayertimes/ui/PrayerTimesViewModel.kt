/*
 * Loads the current city, works out its prayer times and publishes them, the current prayer and a
 * countdown to the next prayer as LiveData for the UI. Construction starts three coroutines in
 * viewModelScope: the city list, the prayer times and the daily ayat and hadith text. Location
 * updates and city selection each store a new current city in the repository and then reload
 * prayer times. loadPrayerTimes passes its result to updatePrayerTimes, which starts a
 * CountdownTicker whose finish calls updatePrayerTimes again, so the countdown rolls on from
 * prayer to prayer until onCleared cancels it.
 */
package app.prayertimes.ui

import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.AppPreferences
import app.prefs.Constants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Date
import kz.garvidor.qurankz.prayertimes.data.City
import prayer.AyatSource
import prayer.CitiesRepository
import prayer.DailyRepository
import prayer.Prayer
import prayer.PrayerTimesRepository
import talnelix.PrayerTimeWidgetModel
import prayeralarm.createCityFromLocation
import prayeralarm.isWithinDistance

class PrayerTimesViewModel(
    private val prayerTimesRepository: PrayerTimesRepository,
    private val citiesRepository: CitiesRepository,
    private val dailyRepository: DailyRepository,
    private val preferences: AppPreferences,
    private val geocoder: Geocoder
) : ViewModel() {

    private val mutableAddressText = MutableLiveData<String>()
    private val addressText: LiveData<String> = mutableAddressText

    private val mutableCountdownMillis = MutableLiveData<Long>()
    val countdownMillis: LiveData<Long> = mutableCountdownMillis

    /**
     * Shows Prayer.Asr until the first updatePrayerTimes call sets the real current prayer.
     */
    private val mutableCurrentPrayer = MutableLiveData<Prayer>(Prayer.Asr)
    val currentPrayer: LiveData<Prayer> = mutableCurrentPrayer

    private val mutableTimes = MutableLiveData<List<LocalDateTime>>()
    val times: LiveData<List<LocalDateTime>> = mutableTimes

    private val mutablePrayerTimesState = MutableLiveData<PrayerTimeWidgetModel>()
    val prayerTimesState: LiveData<PrayerTimeWidgetModel> = mutablePrayerTimesState

    private val mutableDailyText = MutableLiveData<String>()
    val dailyText: LiveData<String> = mutableDailyText

    private val mutableCity = MutableLiveData<City>()
    val city: LiveData<City> = mutableCity

    private val mutableCities = MutableLiveData<List<City>>()
    val cities: LiveData<List<City>> = mutableCities

    /**
     * Only one ticker runs at a time, because updatePrayerTimes cancels the old one before it
     * stores a new one.
     */
    private var countDownTimer: CountDownTimer? = null

    init {
        viewModelScope.launch {
            mutableCities.value = citiesRepository.getCities()
        }
        loadPrayerTimes()
        loadDailyAyatAndHadith()
    }

    private fun loadDailyAyatAndHadith(): Job {
        return viewModelScope.launch {
            // Russian is picked only when Russian is shown and Kazakh is not, so any other
            // setting, including both shown or neither shown, uses Kazakh.
            val source = if (preferences.isShowRussian && !preferences.isShowKazakh) {
                AyatSource.RU
            } else {
                AyatSource.KZ
            }
            val (ayat, hadith) = dailyRepository.getDailyAyatAndHadith(source)
            // The ayat comes first and the hadith second, with one blank line between them.
            mutableDailyText.value = ayat.plus("\n\n").plus(hadith)
        }
    }

    private fun loadPrayerTimes(): Job {
        return viewModelScope.launch {
            val city = citiesRepository.getCurrentCity()
            val prayerTimes = prayerTimesRepository.calculatePrayerTimes(
                city.latitude,
                city.longitude
            )
            mutableCity.value = city
            // Each time is shown in the city's own zone when its timezone is set and not blank,
            // and in the device zone otherwise.
            mutableTimes.value = prayerTimes.map {
                LocalDateTime.ofInstant(
                    it.toInstant(),
                    city.timezone?.takeIf { it.isNotBlank() }?.let { ZoneId.of(it) } ?: ZoneId.systemDefault()
                )
            }
            updatePrayerTimes(prayerTimes, city)
        }
    }

    private fun updatePrayerTimes(
        prayerTimes: Array<Date>,
        city: City
    ) {
        // prayerTimes must be non-empty, since first() throws on an empty array. Its order must
        // match Prayer.allPrayers, because the same index picks the prayer.
        val now = Date()
        // If every time today has passed, the next prayer is today's first time moved one day
        // ahead. That new Date is not in the array, so indexOf gives -1 and prayerIndex becomes
        // -2.
        val nextPrayerTime = prayerTimes.firstOrNull { it.after(now) }
            ?: Date.from(prayerTimes.first().toInstant().plus(1, ChronoUnit.DAYS))
        val prayerIndex = prayerTimes.indexOf(nextPrayerTime) - 1
        // Example: with six times and now between the third and the fourth, indexOf gives 3, so
        // allPrayers[2] is current. Before the first time (-1) or after the last (-2), the last
        // prayer is current.
        val current = Prayer.allPrayers[if (prayerIndex < 0) prayerTimes.size - 1 else prayerIndex]
        mutableCurrentPrayer.value = current

        val timeFormatter = DateTimeFormatter.ofPattern("HH:mm", Constants.LOCALE_KZ)

        mutablePrayerTimesState.value = PrayerTimeWidgetModel(
            city = city.localizedTitle(Constants.LOCALE_KZ),
            prayerName = current.name,
            prayerTimes = prayerTimes.map {
                // The widget strings are formatted in the device zone, whatever timezone the city
                // has.
                LocalDateTime.ofInstant(
                    it.toInstant(),
                    ZoneId.systemDefault()
                )
            }.map { timeFormatter.format(it) }
        )

        val diff = nextPrayerTime.time - now.time
        // When diff is not positive, no new ticker starts and the existing one is left running.
        if (diff > 0) {
            countDownTimer?.cancel()
            // Ticks every second with the milliseconds left, then calls updatePrayerTimes when it
            // finishes.
            countDownTimer = CountdownTicker(
                millis = diff,
                prayerTimes = prayerTimes,
                city = city
            ).start()
        }
    }

    private suspend fun getAddressFromLocation(lat: Double, lon: Double): Address? {
        // On API 33 and later the asynchronous listener is bridged into the coroutine. Older
        // versions use the blocking call on the IO dispatcher. Both give the first address, or
        // null.
        return withContext(Dispatchers.IO) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                suspendCoroutine { continuation ->
                    geocoder.getFromLocation(lat, lon, 1, AddressListener(continuation))
                }
            } else {
                geocoder.getFromLocation(lat, lon, 1)?.firstOrNull()
            }
        }
    }

    fun onLocationUpdate(lat: Double, lon: Double): Job {
        return viewModelScope.launch {
            val address = getAddressFromLocation(lat, lon)
            val cities = citiesRepository.getCities()
            // Reuse a known city within 10 km of the location, else build one from the address
            val currentCity = cities.firstOrNull {
                it.isWithinDistance(lat, lon, 10000L)
            } ?: createCityFromLocation(address, lat, lon)
            citiesRepository.setCurrentCity(currentCity)
            // loadPrayerTimes reads the current city back from the repository, so setCurrentCity
            // must run before it.
            loadPrayerTimes()
        }
    }

    fun onSelectCity(city: City): Job {
        return viewModelScope.launch {
            citiesRepository.setCurrentCity(city)
            // The city must be stored first, because loadPrayerTimes reads it back from the
            // repository.
            loadPrayerTimes()
        }
    }

    override fun onCleared() {
        // The ticker chains itself on finish, so it must be stopped with the view model.
        countDownTimer?.cancel()
    }

    private class AddressListener(
        private val continuation: Continuation<Address?>
    ) : Geocoder.GeocodeListener {
        override fun onGeocode(addresses: MutableList<Address>) {
            // An empty result resumes with null, just as onError does, so the caller never stays
            // suspended.
            continuation.resume(addresses.firstOrNull())
        }

        override fun onError(errorMessage: String?) {
            continuation.resume(null)
        }
    }

    /**
     * Inner, so it can write mutableCountdownMillis and call the outer updatePrayerTimes.
     */
    private inner class CountdownTicker(
        millis: Long,
        private val prayerTimes: Array<Date>,
        private val city: City
    ) : CountDownTimer(millis, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            mutableCountdownMillis.value = millisUntilFinished
        }

        override fun onFinish() {
            // Recomputes from the same times array, so after the last prayer the next target
            // becomes the first time moved one day ahead.
            updatePrayerTimes(prayerTimes, city)
        }
    }
}
