/*
 * Room queries over books_library: read one or all rows, bulk-insert rows, and set or clear a
 * book's Readium id and href.
 */
package app.library

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.books.library.BooksLibraryEntity

/**
 * The books_library table. Blocking calls: the repository runs them from the view models' IO scope.
 */
@Dao
interface BookDao {
    @Query("SELECT * FROM books_library WHERE id = :bookId")
    fun getBookById(bookId: Int): BooksLibraryEntity

    @Query("SELECT * FROM books_library")
    fun getAllBooks(): List<BooksLibraryEntity>

    /**
     * On an id that already exists, REPLACE overwrites the whole row with the new entity's values,
     * readiumId and href included.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBooks(books: List<BooksLibraryEntity>)

    /** Forgets a downloaded book: its Readium id and file. */
    @Query("UPDATE books_library SET readiumId = NULL, href = NULL WHERE readiumId = :readiumId")
    fun deleteBook(readiumId: Long)

    /**
     * Matches by book id and sets both columns together; a null readiumId clears the id, while
     * href is always written.
     */
    @Query("UPDATE books_library SET readiumId = :readiumId, href = :href WHERE id = :bookId")
    fun updateBook(readiumId: Long?, bookId: Int, href: String)
}
