/*
 * Holds one dated daily record of ayat, hadith, dua and proverb texts.
 */
package app.entity

data class DailyKzEntity(
    val id: Int,
    val date: String,
    val ayat: String,
    val hadith: String,
    val dua: String,
    val proverb: String

)
