/*
 * Serves library books from a local BookDao and a remote BooksApi, passing each read's body to
 * ApiCaller.apiCall so callers get a Result. getAllBooksFromBackEnd fetches the list, records the
 * fetch time, and rewrites the stored rows. The other methods read those rows or change one row's
 * readiumId and href.
 */
package app.books.repository

import app.books.domain.BooksLibraryRepository
import app.books.library.toModel
import app.library.BookDao
import app.prefs.ApiCaller
import app.prefs.PrefManager
import app.prefs.Result
import book.mapper.toBookEntity
import books.network.BooksApi
import kz.garvidor.qurankz.booksLibrary.domain.model.BooksLibraryModel

class BooksLibraryRepositoryImpl(
    private val booksLibraryApi: BooksApi,
    private val prefManager: PrefManager,
    private val booksDao: BookDao,
) : BooksLibraryRepository {

    override suspend fun deleteReadiumIdFromDB(readiumId: Long) {
        booksDao.deleteBook(readiumId)
    }

    override suspend fun getBookById(bookId: Int): Result<BooksLibraryModel> =
        runSafely {
            booksDao.getBookById(bookId).toModel()
        }

    override suspend fun updateReadiumId(readiumId: Long?, bookId: Int, href: String) {
        booksDao.updateBook(readiumId, bookId, href)
    }

    override suspend fun getAllBooksFromDb(): Result<List<BooksLibraryModel>> =
        runSafely {
            booksDao.getAllBooks().map { it.toModel() }
        }

    override suspend fun getAllBooksFromBackEnd(): Result<List<BooksLibraryModel>> =
        runSafely {
            val books = booksLibraryApi.getAllBooks()
            prefManager.saveBooksDownloadedDate(System.currentTimeMillis())
            // The API knows nothing of the device's downloads: each book keeps the ones it holds.
            val held = booksDao.getAllBooks().associateBy { it.id }
            booksDao.insertBooks(
                books.map {
                    val book = it.toBookEntity()
                    // A stored row with the same id keeps its readiumId and href: stored id 5 with
                    // readiumId 12 gives the new id-5 entity readiumId 12. Books not yet stored
                    // are inserted as mapped.
                    held[book.id]?.let { h -> book.copy(readiumId = h.readiumId, href = h.href) } ?: book
                },
            )
            // Returns the API models, not the merged entities written above.
            books
        }

    private val runner = ApiCaller

    suspend fun <T> runSafely(block: suspend () -> T): Result<T> {
        return runner.apiCall(block)
    }
}
