/*
 * Only page, surahId, ayatNumber and note take part in the data class's equals, hashCode and copy;
 * id, timestamp and surahName are left out of them.
 */
package model

/** A bookmarked ayat; surahId and ayatNumber -1 mark the last-read page row. */
data class Bookmark(
    val page: Int,
    val surahId: Int,
    val ayatNumber: Int,
    val note: String?
) {
    var id: Long = 0
    var timestamp: Long = 0
    var surahName: String? = null
}
