package app.torsario

/**
 * One verse line within a chapter; any of the four text columns may be null.
 */
data class TorsarioEntity(
    val id: Int,
    val chapter: Int,
    val line: Int,
    val textArabic: String?,
    val textTranslit: String?,
    val textKazakh: String?,
    val textRussian: String?
)
