/*
 * Backs book search. getAllBooks loads books through uiCaller, caches them as Book and publishes
 * either the full list or the list filtered by the current query. updateQuery stores the query and
 * filters the cache.
 */
package search

import app.prefs.BaseViewModel
import base.launchRequest
import bookshelf.toBook
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import app.books.domain.BooksLibraryRepository
import kz.garvidor.qurankz.booksLibrary.domain.model.Book
import kz.garvidor.qurankz.booksLibrary.domain.model.BooksLibraryModel

class SearchBookViewModel(private val booksLibraryRepository: BooksLibraryRepository) : BaseViewModel() {

    private val mutableState = MutableStateFlow(SearchState())
    val state: StateFlow<SearchState> = mutableState

    /**
     * Empty until getAllBooks succeeds, so queries typed earlier are applied once loading
     * finishes.
     */
    private var books: List<Book> = emptyList()

    fun getAllBooks() {
        uiCaller.launchRequest(
            block = { booksLibraryRepository.getAllBooksFromDb() },
            onSuccess = { content ->
                convertBooks(content)
                if (state.value.query.isNotEmpty()) {
                    filterBooks(state.value.query)
                } else mutableState.update { it.copy(booksList = content.map { model -> model.toBook() }) }
            })
    }

    fun updateQuery(query: String) {
        mutableState.update { it.copy(query = query) }
        filterBooks(query)
    }

    private fun filterBooks(query: String) {
        // With an empty cache the shown list stays unchanged, not cleared.
        if (books.isNotEmpty()) {
            mutableState.update {
                // contains is case-sensitive and an empty query matches every book, so clearing
                // the query restores the full list.
                it.copy(booksList = books.filter { book ->
                    book.name.contains(query) || book.description.contains(
                        query
                    )
                })
            }
        }
    }

    private fun convertBooks(books: List<BooksLibraryModel>) {
        this.books = books.map { it.toBook() }
    }
}
