/*
 * A mutable holder of one surah's columns: numbers start at 0 and texts at null until they are
 * assigned.
 */
package model

/** A surah of the list; the hatim entry has id 115. */
class Surah {
    var id: Long = 0
    var nameKazakh: String? = null
    var nameArabic: String? = null
    var ayatCount: Int = 0
    var type: String? = null
    var page: Int = 0
    var description: String? = null
}
