/*
 * Holds one Boolean per prayer: fajr, dhuhr, asr, maghrib and isha.
 */
package app.prayertimes.ui

data class PrayerNotificationsState(
    val fajr: Boolean,
    val dhuhr: Boolean,
    val asr: Boolean,
    val maghrib: Boolean,
    val isha: Boolean,
)
