/*
 * Holds immutable search screen state, replaced through copy() on every change.
 */
package search

import kz.garvidor.qurankz.booksLibrary.domain.model.Book

data class SearchState(
    val booksList: List<Book> = emptyList(),
    val isSearching: Boolean = false,
    val query: String = ""
)
