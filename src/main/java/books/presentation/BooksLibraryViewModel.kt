/*
 * Loads the book list for the library screen and exposes it as a StateFlow of BooksState.
 * getAllBooks reads the saved download date. When isCacheExpired reports it stale, the list comes
 * from the backend; otherwise it comes from the local database. Either list is grouped by
 * groupBooks and copied into the state, and booksCached records which source was chosen.
 */
package books.presentation

import app.prefs.BaseViewModel
import app.prefs.PrefManager
import app.prefs.execute
import bookshelf.groupBooks
import bookshelf.isCacheExpired
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.books.domain.BooksLibraryRepository

class BooksLibraryViewModel(
    private val booksLibraryRepository: BooksLibraryRepository,
    private val prefManager: PrefManager,
) : BaseViewModel() {

    private val _state = MutableStateFlow(BooksState())
    /**
     * Exposed read-only so that only this class can change the state.
     */
    val state: StateFlow<BooksState> = _state

    fun getAllBooks() {
        scope.launch {
            val lastBooksUpdateInMs = prefManager.readBooksDownloadedDate()
            // A stale cache is refreshed from the backend, otherwise the local database is used.
            if (isCacheExpired(lastBooksUpdateInMs)) {
                booksCached = false
                fetchBooksFromBackEnd()
            } else {
                booksCached = true
                fetchBooksFromDb()
            }
        }
    }

    private fun fetchBooksFromBackEnd() {
        uiCaller.execute(
            fetch = { booksLibraryRepository.getAllBooksFromBackEnd() },
            onSuccess = { list -> _state.update { it.copy(booksList = groupBooks(list)) } },
        )
    }

    private fun fetchBooksFromDb() {
        uiCaller.execute(
            fetch = { booksLibraryRepository.getAllBooksFromDb() },
            onSuccess = { list -> _state.update { it.copy(booksList = groupBooks(list)) } },
        )
    }

    /**
     * Set before the fetch is started, so it reflects the chosen source whether or not that fetch
     * succeeds.
     */
    var booksCached: Boolean = false

    companion object {
        const val PAGE_SIZE = 8
    }
}
