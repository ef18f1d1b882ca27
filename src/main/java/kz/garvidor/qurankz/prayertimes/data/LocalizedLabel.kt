/*
 * Holds one text in Kazakh, Russian and English, which City chooses from by locale.
 */
package kz.garvidor.qurankz.prayertimes.data

data class LocalizedLabel(
    val kk: String,
    val ru: String,
    val en: String
)
