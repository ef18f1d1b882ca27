/*
 * Tests PrayerTimesViewModel's rules on fake times: which prayer is current, how long the
 * countdown runs to the next one across midnight, and which city a detected location picks. Each
 * case loads new times into Koin, resolves the view model and waits for its first countdown.
 */
package kz.garvidor.qurankz.prayer

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.prayertimes.ui.PrayerTimesViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import prayer.CitiesRepository
import prayer.Prayer

@RunWith(AndroidJUnit4::class)
class PrayerTimesRulesTest {
    @After
    fun tearDown() = stopKoin()

    /**
     * The times are loaded before the view model is resolved, so a view model created now reads
     * them; the wait ensures the countdown was computed.
     */
    private fun viewModelWith(vararg hours: Long): PrayerTimesViewModel {
        useTimes(timesFromNow(*hours))
        return GlobalContext.get().get<PrayerTimesViewModel>().also { vm ->
            idleUntil { vm.countdownMillis.value != null }
        }
    }

    /**
     * Milliseconds are turned into hours, for example 3,600,000 ms gives 1.0.
     */
    private fun hoursLeft(vm: PrayerTimesViewModel) = vm.countdownMillis.value!! / 3_600_000.0

    @Test
    fun currentPrayerIsTheLastOneBeganAndTheCountdownRunsToTheNext() {
        val midDay = viewModelWith(-3, -2, -1, 1, 2, 3)
        assertEquals(Prayer.Dhuhr, midDay.currentPrayer.value)
        // Dhuhr began an hour ago and Asr is due in one hour, so 1.0 hour is left.
        assertEquals(1.0, hoursLeft(midDay), 0.01)

        // After Isha the next is tomorrow's Fajr, a day after today's.
        val night = viewModelWith(-20, -18, -12, -8, -5, -2)
        assertEquals(Prayer.Isha, night.currentPrayer.value)
        // Fajr was 20 hours ago, so tomorrow's Fajr is 24 − 20 = 4 hours away.
        assertEquals(4.0, hoursLeft(night), 0.01)

        // Before Fajr, last night's Isha is still the current prayer.
        val dawn = viewModelWith(1, 3, 8, 11, 14, 16)
        assertEquals(Prayer.Isha, dawn.currentPrayer.value)
        // Every time is still ahead, so Isha is current and the countdown runs to Fajr, one hour
        // away.
        assertEquals(1.0, hoursLeft(dawn), 0.01)
    }

    @Test
    fun detectedLocationTakesTheNearestKnownCityOrMakesOne() {
        val vm = viewModelWith(1, 2, 3, 4, 5, 6)
        val cities = GlobalContext.get().get<CitiesRepository>()

        // A point close to Astana must pick that known city.
        vm.onLocationUpdate(51.15, 71.42)
        idleUntil { vm.city.value?.title?.en == "Astana" }

        vm.onLocationUpdate(48.0, 60.0)
        // No known city is near 48.0, 60.0, so a city with id −1 is made, and its Kazakh title
        // begins with the latitude.
        idleUntil { vm.city.value?.id == -1 }
        val made = runBlocking { cities.getCurrentCity() }
        assertEquals(-1, made.id)
        assertTrue(made.title.kk, made.title.kk.startsWith("48.0"))
    }
}
