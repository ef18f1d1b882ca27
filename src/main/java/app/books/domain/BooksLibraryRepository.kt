/*
 * Declares suspend calls over library books: fetch them all from the backend, read one or all from
 * the database, and set or clear a downloaded book's Readium id.
 */
package app.books.domain

import app.prefs.Result
import kz.garvidor.qurankz.booksLibrary.domain.model.BooksLibraryModel

/**
 * The books library: the books API's books, kept in the books_library table with the Readium id of
 * each downloaded one.
 */
interface BooksLibraryRepository {
    /**
     * Clears by Readium id, not by book id.
     */
    suspend fun deleteReadiumIdFromDB(readiumId: Long)
    suspend fun getBookById(bookId: Int): Result<BooksLibraryModel>
    suspend fun updateReadiumId(readiumId: Long?, bookId: Int, href: String)
    suspend fun getAllBooksFromDb(): Result<List<BooksLibraryModel>>
    suspend fun getAllBooksFromBackEnd(): Result<List<BooksLibraryModel>>
}
