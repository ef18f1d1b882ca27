/*
 * Immutable UI state for the books library, holding grouped collections that stay empty until they
 * are loaded.
 */
package books.presentation

import kz.garvidor.qurankz.booksLibrary.domain.model.BookCollection

data class BooksState(val booksList: List<BookCollection> = emptyList())
