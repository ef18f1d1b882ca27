// Stand-in for the Readium reader set-up that the books screens name (Readium is not served here):
// its repository opens a bookshelf publication (see org/readium/r2/testapp/bookshelf) for the reader
// screen and closes it when the reader returns. Called members only.
package app.reader

import android.app.Activity
import java.io.File
import org.readium.r2.testapp.bookshelf.Bookshelf

class ReaderConfig private constructor() {
    private val repository = ReaderRepository()

    fun repository() = repository

    class Publication(val title: String)

    class ReaderRepository internal constructor() {
        private val open = mutableMapOf<Long, Publication>()

        operator fun get(bookId: Long): Publication? = open[bookId]

        fun open(bookId: Long, activity: Activity): Result<Unit> = runCatching {
            val book = Bookshelf.get(activity, bookId) ?: throw Exception("No book $bookId on the bookshelf")
            open[bookId] = Publication(Bookshelf.title(File(book.href), book.type) ?: book.title)
        }

        fun close(bookId: Long) {
            open.remove(bookId)
        }
    }

    companion object {
        private val config = ReaderConfig()

        fun get() = config
    }
}
