/*
 * Same fields as DailyKzEntity, as a separate type for one dated record.
 */
package app.entity

data class DailyRuEntity(
    val id: Int,
    val date: String,
    val ayat: String,
    val hadith: String,
    val dua: String,
    val proverb: String
)
