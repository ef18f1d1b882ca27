/*
 * One ayat row placed by surah and page, carrying Uthmani text, two transliterations, Kazakh and
 * Russian texts, and two optional comments.
 */
package app.entity

public data class QuranPagedEntity(
    val id: Long,
    val suraId: Int,
    val ayatNumber: Int,
    val page: Int,
    val textUthmani: String,
    val textTranslitLegacy: String,
    val textTranslit: String,
    val textKazakh: String,
    val textRussian: String,
    val comment_kz: String?,
    val comment_ru: String?
)
