/*
 * Keeps the home screen's state in one StateFlow of HomeViewState, which coroutines fill from the
 * city list, prayer times, the Quran last-read position, the selected background image and a
 * remote-config flag. Init starts the flag, language, background and city-list loads, but prayer
 * times load only when refreshAll, onCitySelect or onLocationUpdate runs loadPrayerTimes. Each
 * prayer-time load sets the current prayer and restarts a CountDownTimer that publishes whole
 * seconds left through countdownSeconds. Location updates reverse-geocode the coordinates, pick a
 * listed city near them or build one from the address, then reload prayer times.
 */
package home.presentation

import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.CountDownTimer
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prayer.notify.SingleLiveEvent
import app.prefs.Constants
import app.prefs.PrefManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import home.HomeImagesRepository
import repository.QuranRepository
import java.io.IOException
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kz.garvidor.qurankz.prayertimes.data.City
import prayer.CitiesRepository
import prayer.Prayer
import prayer.PrayerTimesRepository
import prayeralarm.createCityFromLocation
import prayeralarm.isWithinDistance

class HomeViewModel(
    private val prayerTimesRepository: PrayerTimesRepository,
    private val citiesRepository: CitiesRepository,
    private val homeImagesRepository: HomeImagesRepository,
    private val quranRepository: QuranRepository,
    private val prefManager: PrefManager,
    private val geocoder: Geocoder,
) : ViewModel() {
    /**
     * Holds at most one timer. scheduleCountdown cancels it before starting a new one, and
     * onCleared cancels it so ticks stop once the ViewModel is gone.
     */
    private var countdownTimer: CountDownTimer? = null
    private val countdownSecondsMutable = MutableLiveData<Long>()
    val countdownSeconds: LiveData<Long> = countdownSecondsMutable

    private val state = MutableStateFlow(HomeViewState())
    val stateFlow = state.asStateFlow()

    private val eventSource = SingleLiveEvent<Unit>()
    val events: LiveData<Unit> = eventSource

    /**
     * Each call updates state on its own, so none waits on another. Prayer times and the last-read
     * position are not loaded here, so the screen must call refreshAll.
     */
    init {
        observeNewHomeFlag()
        initLanguageSelection()
        loadSelectedHomeBgImage()
        loadCities()
    }

    private fun loadPrayerTimes() = viewModelScope.launch {
        var city = citiesRepository.getCurrentCity()
        // Cities stored with the Almaty zone are switched to Aqtobe and saved back.
        if (city.timezone == "Asia/Almaty") {
            city = city.copy(timezone = "Asia/Aqtobe")
            citiesRepository.setCurrentCity(city)
        }

        // The raw Dates are kept for the countdown. The state gets them as LocalDateTime in the
        // city's zone, or in the device zone when the timezone is null or blank.
        val prayerTimes = prayerTimesRepository.calculatePrayerTimes(
            latitude = city.latitude,
            longitude = city.longitude,
        )
        state.update { currentState ->
            currentState.copy(
                city = city,
                prayerTimeValues = prayerTimes.map { date ->
                    val zone = if (city.timezone.isNullOrBlank()) {
                        ZoneId.systemDefault()
                    } else {
                        // ZoneId.of throws for an ID it does not recognise, which would end this
                        // coroutine before the state update.
                        ZoneId.of(city.timezone)
                    }

                    LocalDateTime.ofInstant(date.toInstant(), zone)
                }
            )
        }

        // Gets the untranslated Dates because comparing instants with now does not depend on any
        // zone.
        scheduleCountdown(prayerTimes, city)
    }

    private fun loadQuranLastRead() {
        viewModelScope.launch {
            val lastRead = quranRepository.getLastRead()
            state.update { currentState ->
                currentState.copy(
                    lastReadState = lastRead?.let {
                        // When getLastRead returns null, lastReadState becomes null.
                        HomeViewState.LastRead(it.page, it.surahId, it.ayatNumber)
                    }
                )
            }
        }
    }

    private fun loadSelectedHomeBgImage() {
        viewModelScope.launch {
            // collect keeps running until viewModelScope is cancelled, so every new selected image
            // reaches the state.
            homeImagesRepository.observeSelectedHomeImage()
                .onEach { backgroundImage ->
                    state.update { currentState ->
                        currentState.copy(
                            backgroundImageResId = backgroundImage.imageResId
                        )
                    }
                }
                .collect()
        }
    }

    /**
     * Picks the first time still ahead. If every time has passed, it counts down to the first time
     * plus one day.
     */
    private fun scheduleCountdown(prayerDates: Array<Date>, city: City) {
        val now = Date()
        // first() throws on an empty array, so calculatePrayerTimes must return at least one time.
        val nextPrayer = prayerDates.firstOrNull { it.after(now) }
            ?: Date.from(
                prayerDates.first().toInstant().plus(1, ChronoUnit.DAYS)
            )

        // When every time has passed, the fallback Date is not an element, so indexOf gives -1 and
        // the index becomes -2. A negative index maps to the last prayer, which is also the case
        // when the first time is still ahead. For example, with the next time at index 2, the
        // current prayer is allPrayers[1]. Prayer.allPrayers must line up with prayerDates in
        // order and count.
        val currentPrayerIndex = prayerDates.indexOf(nextPrayer) - 1
        val currentPrayer =
            Prayer.allPrayers[if (currentPrayerIndex < 0) prayerDates.size - 1 else currentPrayerIndex]
        state.update { currentState ->
            currentState.copy(
                currentPrayer = currentPrayer,
            )
        }

        val remainingMillis = nextPrayer.time - now.time

        // When the target is not ahead of now, no new timer starts and any earlier timer keeps
        // running.
        if (remainingMillis > 0) {
            countdownTimer?.cancel()
            countdownTimer = object : CountDownTimer(remainingMillis, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Emits the remaining seconds, once per second.
                    countdownSecondsMutable.value = millisUntilFinished / 1000
                }

                override fun onFinish() {
                    // Uses the same dates again, so after the day's last time it targets the first
                    // time plus one day until refreshAll loads new times.
                    scheduleCountdown(prayerDates, city)
                }
            }.start()
        }
    }

    private suspend fun getAddressFromLocation(
        latitude: Double,
        longitude: Double
    ): Address? {
        // The pre-TIRAMISU getFromLocation blocks, so both paths run on IO. Each branch resumes
        // the continuation exactly once, with null when no address is found or geocoding fails.
        return withContext(Dispatchers.IO) {
            suspendCoroutine { continuation ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // With maxResults 1, only the first address is ever used.
                    geocoder.getFromLocation(latitude, longitude, 1, object : Geocoder.GeocodeListener {
                        override fun onGeocode(addresses: MutableList<Address>) {
                            continuation.resume(addresses.firstOrNull())
                        }

                        override fun onError(errorMessage: String?) {
                            continuation.resume(null)
                        }
                    })
                } else {
                    continuation.resume(
                        try {
                            geocoder.getFromLocation(latitude, longitude, 1)
                                ?.firstOrNull()
                        } catch (e: IOException) {
                            null
                        }
                    )
                }
            }
        }
    }

    private fun initLanguageSelection() {
        viewModelScope.launch {
            // The selector stays requested until onLanguageSelected stores the flag with a
            // non-null locale.
            val isLanguageSelected = prefManager.isLanguageSelected()
            state.update { currentState ->
                currentState.copy(
                    showLanguageSelector = !isLanguageSelected,
                    selectedLocale = AppCompatDelegate.getApplicationLocales()[0]
                        ?: Constants.kazakhLocale,
                )
            }
        }
    }

    private fun observeNewHomeFlag() {
        val newHomeFlag = {
            FirebaseRemoteConfig.getInstance().getBoolean("new_home_enabled")
        }
        // Publishes the value available now, then reads it again once fetched values are activated.
        state.update { currentState ->
            currentState.copy(
                newHomeEnabled = newHomeFlag()
            )
        }
        // The listener runs on success and on failure alike, and either way it reads the value
        // again, which is unchanged if nothing was activated.
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener {
            state.update { currentState ->
                currentState.copy(
                    newHomeEnabled = newHomeFlag()
                )
            }
        }
    }

    private fun loadCities() {
        viewModelScope.launch {
            // getCities runs inside the update lambda, and MutableStateFlow.update may run that
            // lambda again if state changes at the same moment.
            state.update { currentState ->
                currentState.copy(
                    cities = citiesRepository.getCities(),
                )
            }
        }
    }

    /**
     * A null city means the selector was dismissed. It only closes the selector and keeps the
     * stored city.
     */
    fun onCitySelect(city: City?) {
        state.update { currentState ->
            currentState.copy(
                showCitySelector = false,
            )
        }
        if (city == null) {
            return
        }

        viewModelScope.launch {
            citiesRepository.setCurrentCity(city)
            // loadPrayerTimes launches its own coroutine, so this coroutine ends before the times
            // are computed.
            loadPrayerTimes()
        }
    }

    fun detectLocation() {
        eventSource.clear()
    }

    fun onLanguageSelected(locale: Locale?) {
        // Dismissing without a choice leaves the locale and the stored flag unchanged, so the
        // selector is requested again on the next start.
        if (locale == null) {
            state.update { currentState ->
                currentState.copy(
                    showLanguageSelector = false,
                )
            }
            return
        }
        viewModelScope.launch {
            AppCompatDelegate.setApplicationLocales(
                LocaleListCompat.forLanguageTags(
                    locale.toLanguageTag()
                )
            )

            // Saved only after the app locale is applied, and initLanguageSelection reads this
            // flag on the next start.
            prefManager.setLanguageSelected(true)
            state.update { currentState ->
                currentState.copy(
                    showLanguageSelector = false,
                    selectedLocale = locale,
                )
            }
        }
    }

    fun onLocationUpdate(latitude: Double, longitude: Double) {
        viewModelScope.launch {
            val address = getAddressFromLocation(latitude, longitude)
            val cities = citiesRepository.getCities()
            // The first listed city within 10_000L of the point wins, in list order. Otherwise a
            // city is built from the point and the address, which is null when geocoding fails.
            val currentCity = cities.firstOrNull { city ->
                city.isWithinDistance(latitude, longitude, 10_000L)
            } ?: createCityFromLocation(address, latitude, longitude)

            // Saved before the reload because loadPrayerTimes reads the current city back from the
            // repository.
            citiesRepository.setCurrentCity(currentCity)

            state.update { currentState ->
                currentState.copy(
                    showCitySelector = false,
                )
            }
            loadPrayerTimes()
        }
    }

    fun refreshAll() {
        // Both launch separate coroutines, so their results may reach the state in either order.
        loadPrayerTimes()
        loadQuranLastRead()
    }

    fun openCitySelector() {
        state.update { currentState -> currentState.copy(showCitySelector = true) }
    }

    fun openLanguageSelector() {
        state.update { currentState -> currentState.copy(showLanguageSelector = true) }
    }

    override fun onCleared() {
        super.onCleared()
        // Without this, the timer's onFinish could keep scheduling new countdowns after the
        // ViewModel is cleared.
        countdownTimer?.cancel()
    }
}
