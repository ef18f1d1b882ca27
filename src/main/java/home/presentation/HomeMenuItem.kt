/*
 * Identifies which home menu row was chosen.
 */
package home.presentation

/** The menu rows of the new home screen, in their order on screen. */
enum class HomeMenuItem {
    Quran,
    Hadith,
    Books,
    Dua,
    Dhikr
}
