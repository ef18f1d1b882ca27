package app.books.library

/**
 * Every field is nullable. categories holds integer ids joined by ", ", and toModel parses them,
 * so any other separator breaks mapping.
 */
data class BooksLibraryEntity(val id: Int?,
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
