/*
 * Shared helpers for the prayer tests: they build fake prayer times relative to the current clock,
 * put them in Koin in place of the real calculation, and poll the main looper until a condition
 * holds or five seconds pass.
 */
package kz.garvidor.qurankz.prayer

import java.util.Date
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import prayer.PrayerTimesRepository

/** Six prayer times at the given hours from now, in the order Fajr … Isha. */
fun timesFromNow(vararg hours: Long): Array<Date> {
    val now = System.currentTimeMillis()
    // Each hour offset becomes milliseconds from the current time; for example, -2 gives a time
    // 7,200,000 ms ago.
    return Array(hours.size) { Date(now + hours[it] * 3_600_000L) }
}

/** Makes the app compute [times] for any city: the test's clock for the prayer rules. */
fun useTimes(times: Array<Date>) {
    // Loaded over the app's modules, this definition replaces the repository for later
    // resolutions, while objects that already resolved one keep the one they got.
    loadKoinModules(module {
        single<PrayerTimesRepository> {
            object : PrayerTimesRepository {
                /**
                 * The same array is returned for every latitude and longitude, so every city gets
                 * identical times.
                 */
                override fun calculatePrayerTimes(latitude: Double, longitude: Double) = times
            }
        }
    })
}

/** Runs the main looper until [done], while the app's IO coroutines finish on their threads. */
fun idleUntil(done: () -> Boolean) {
    // The deadline is five seconds of wall time from the first call.
    val end = System.currentTimeMillis() + 5_000
    do {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        if (done()) return
        // The short sleep gives background threads time to post their results before the looper is
        // run again.
        Thread.sleep(10)
    } while (System.currentTimeMillis() < end)
    // error throws IllegalStateException, which fails the calling test.
    error("timed out")
}
