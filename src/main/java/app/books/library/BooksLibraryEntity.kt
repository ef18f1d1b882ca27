/*
 * Maps a Room table of library books, one row per book with every column nullable, to a domain
 * model. The primary key is the nullable id, and categories is one text column that the mapper
 * splits into integer ids.
 */
package app.books.library

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Categories is stored as integers joined by ", ", as in "3, 7", which toModel parses.
 */
@Entity(tableName = "books_library")
data class BooksLibraryEntity(@PrimaryKey val id: Int?,
                              val readiumId: Long?,
                              val mysqlId: Int?,
							  val bookName: String?,
                              val bookUrl: String?,
                              val bookImage: String?,
                              val bookImageThumb: String?,
                              val bookDescription: String?,
                              val bookLang: String?,
                              val fid: String?,
                              val count: Int?,
							  val name: String?,
                              val size: Int?,
                              val etag: String?,
							  val categories: String?,
							  val href: String?,
							  )
