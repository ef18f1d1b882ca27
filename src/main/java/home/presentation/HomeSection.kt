/*
 * Identifies which old home tile was chosen.
 */
package home.presentation

/** The tiles of the old home screen, in their order on screen. */
enum class HomeSection {
    Quran,
    PrayerTimes,
    Books,
    Dua,
    Qibla
}
