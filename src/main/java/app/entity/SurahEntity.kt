/*
 * Describes one surah: names, ayat count, type, page, description, start; revelationOrder is
 * nullable.
 */
package app.entity

data class SurahEntity(
    val id: Long,
    val nameKazakh: String,
    val nameArabic: String,
    val ayatCount: Int,
    val type: String,
    val page: Int,
    val description: String,
    val nameEnglish: String,
    val start: Int,
    val revelationOrder: Int?
)
