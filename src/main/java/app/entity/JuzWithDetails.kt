/*
 * Row with surah id and ayat number; name and page are nullable.
 */
package app.entity

data class JuzWithDetails(
    val id: Int,
    val surahId: Long,
    val ayatNumber: Int,
    val nameKazakh: String?,
    val page: Int?
)
