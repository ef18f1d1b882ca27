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

    /**
     * Not wrapped in runSafely, so DAO failures reach the caller directly. The same holds for
     * updateBook.
     */
    override suspend fun deleteReadiumIdFromDB(readiumId: Long) {
        booksDao.deleteBook(readiumId)
    }

    override suspend fun getBookById(bookId: Int): Result<BooksLibraryModel> =
        runSafely {
            val bookEntity = booksDao.getBookById(bookId)
            val bookModel = bookEntity.toModel()
            bookModel
        }

    override suspend fun updateReadiumId(readiumId: Long?, bookId: Int, href: String) {
        booksDao.updateBook(readiumId, bookId, href)
    }

    override suspend fun getAllBooksFromDb(): Result<List<BooksLibraryModel>> =
        runSafely {
            val bookEntity = booksDao.getAllBooks()
            val bookModel = bookEntity.map { mapper -> mapper.toModel() }
            bookModel
        }

    override suspend fun getAllBooksFromBackEnd(): Result<List<BooksLibraryModel>> =
        runSafely {
            val books = booksLibraryApi.getAllBooks()
            // Reached only after getAllBooks returns, so a failed fetch leaves the stored download
            // date unchanged.
            prefManager.saveBooksDownloadedDate(System.currentTimeMillis())
            booksDao.insertBooks(
                books.map {
                    it.toBookEntity()
                },
            )
            // Returns the fetched list itself, not rows read back from the database.
            books
        }

    private val runner = ApiCaller

    /**
     * Every Result-returning call goes through ApiCaller.apiCall, including reads that only touch
     * the database.
     */
    suspend fun <T> runSafely(block: suspend () -> T): Result<T> {
        return runner.apiCall(block)
    }
}
