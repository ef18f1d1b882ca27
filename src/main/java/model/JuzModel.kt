/*
 * Serializable, mutable juz record; pageIndex returns page unchanged, with no offset.
 */
package model

import java.io.Serializable

data class JuzModel(
    var id: Long,
    var suraId: Long,
    var ayaNumber: Int,
    var nameKazakh: String,
    var page: Int
) : Serializable {
    val pageIndex: Int
        get() = page
}
