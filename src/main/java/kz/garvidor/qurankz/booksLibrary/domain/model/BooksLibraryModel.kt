package kz.garvidor.qurankz.booksLibrary.domain.model

import androidx.annotation.Keep
import te.c_2

/**
 * Keep stops shrinking from renaming these fields, which are matched by name. Every field is
 * nullable, so an absent key leaves null.
 */
@Keep
data class BooksLibraryModel(
    val id: Int?,
    val readiumId: Long? = null,
    @c_2("mysql_id") val mysqlId: Int?,
    @c_2("book_name") val bookName: String?,
    @c_2("book_url") val bookUrl: String?,
    @c_2("book_image") val bookImage: String?,
    @c_2("book_image_thumb") val bookImageThumb: String?,
    @c_2("book_description") val bookDescription: String?,
    @c_2("book_lang") val bookLang: String?,
    val fid: String?,
    val count: Int?,
    val name: String?,
    val size: Int?,
    val etag: String?,
    val categories: List<Int>?,
    val href: String?,
)
