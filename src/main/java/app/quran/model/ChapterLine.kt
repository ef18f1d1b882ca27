package app.quran.model

/**
 * One line of a Torsario chapter as the reader shows it; any of the four texts may be missing.
 */
data class ChapterLine(
    val chapter: Int,
    val line: Int,
    val arabic: String?,
    val transliteration: String?,
    val kazakh: String?,
    val russian: String?,
)
