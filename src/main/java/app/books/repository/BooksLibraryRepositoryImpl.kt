package app.books.repository

import app.books.domain.BooksLibraryRepository
import app.books.library.BooksLibraryMapper
import app.library.BookDao
import app.prefs.ApiCaller
import app.prefs.PrefManager
import app.prefs.Result
import book.mapper.BookMapper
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
    override suspend fun deleteBook(bookId: Long) {
        booksDao.deleteBook(bookId)
    }

    override suspend fun getBookById(bookId: Int): Result<BooksLibraryModel> =
        runSafely {
            val bookEntity = booksDao.getBookById(bookId)
            val bookModel = BooksLibraryMapper.toModel(bookEntity)
            bookModel
        }

    override suspend fun updateBook(bookId: Long?, fid: Int, name: String) {
        booksDao.updateBook(bookId, fid, name)
    }

    override suspend fun getAllBooksFromDB(): Result<List<BooksLibraryModel>> =
        runSafely {
            val bookEntity = booksDao.getAllBooks()
            val bookModel = bookEntity.map { mapper -> BooksLibraryMapper.toModel(mapper) }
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
                    BookMapper.toBookEntity(
                        it,
                    )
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
