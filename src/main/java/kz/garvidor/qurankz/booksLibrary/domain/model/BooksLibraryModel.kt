/*
 * Describes one library book as Gson reads it, mapping snake_case JSON keys to properties and
 * leaving every property nullable, so absent keys become null.
 */
package kz.garvidor.qurankz.booksLibrary.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from renaming these properties, which Gson's reflection relies on to
 * match the serialized names.
 */
@Keep
data class BooksLibraryModel(
    val id: Int?,
    val readiumId: Long? = null,
    @SerializedName("mysql_id") val mysqlId: Int?,
    @SerializedName("book_name") val bookName: String?,
    @SerializedName("book_url") val bookUrl: String?,
    @SerializedName("book_image") val bookImage: String?,
    @SerializedName("book_image_thumb") val bookImageThumb: String?,
    @SerializedName("book_description") val bookDescription: String?,
    @SerializedName("book_lang") val bookLang: String?,
    val fid: String?,
    val count: Int?,
    val name: String?,
    val size: Int?,
    val etag: String?,
    val categories: List<Int>?,
    val href: String?,
)
