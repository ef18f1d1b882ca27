/*
 * Declares where the book list comes from.
 */
package books

import kotlinx.coroutines.flow.Flow
import model.Book2

/**
 * The free PDF books that the books server lists.
 */
interface BookRepository {
    /**
     * This is a Flow, so callers observe the list rather than fetch it once.
     */
    fun getBooks(): Flow<List<Book2>>
}
