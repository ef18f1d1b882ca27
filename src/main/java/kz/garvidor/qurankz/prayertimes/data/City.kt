/*
 * Describes a selectable city with coordinates, an optional timezone and a title in three
 * languages.
 */
package kz.garvidor.qurankz.prayertimes.data

import java.util.Locale

data class City(
    val id: Int,
    val title: LocalizedLabel,
    val latitude: Double,
    val longitude: Double,
    val timezone: String?
) {
    /**
     * Any language other than ru or en falls back to the kk title.
     */
    fun localizedTitle(locale: Locale): String = when (locale.language) {
        "ru" -> title.ru
        "en" -> title.en
        else -> title.kk
    }
}
