/*
 * Wraps BookmarkDao for the books screen, and most methods pass their arguments straight through.
 * insertBook and insertChapter first build a Book2 or Bookmark from reader view state and then
 * insert it, returning the Long the DAO gives back. The bookMetaId that identifies a book is the
 * key that chapters, progress updates, covers and deletes are tied to.
 */
package app.books

import app.data.BookmarkDao
import media.MediaType
import model.Book2
import model.Bookmark
import model.Highlight
import quran.QuranIndex
import quran.QuranReadView
import quran.TajwidRulesViewState
import slug.Slugs
import time.Clock

class BookRepository(private val booksDao: BookmarkDao) {
    // Books

    fun observeBooks(bookMetaId: Long) = booksDao.observeBookmarks(bookMetaId)
    fun observeRecentBooks() = booksDao.observeRecentBooks()
    suspend fun countBooks(bookmetaId: Long) = booksDao.countBooks(bookmetaId)

    suspend fun deleteBook(bookMetaId: Long) {
        booksDao.deleteBook(bookMetaId)
    }

    suspend fun clearCover(bookMetaId: Long) {
        booksDao.clearCover(bookMetaId)
    }

    suspend fun renameBook(bookMetaId: Long, title: String) {
        booksDao.renameBook(bookMetaId, title)
    }

    suspend fun getBookById(bookMetaId: Long) = booksDao.getBookmarkById(bookMetaId)

    suspend fun getBookDetails(bookMetaId: Long) = booksDao.getBookmarkDetails(bookMetaId)

    fun observeChapters(bookMetaId: Long) = booksDao.observeChapters(bookMetaId)

    // Book

    suspend fun insertBook(
        title: String,
        bookType: MediaType,
        initialState: QuranReadView,
        hasAudio: Boolean?
    ): Long {
        // pinned takes the current time, settings starts as an empty JSON object, a missing
        // subtitle becomes an empty string, and type stores the MediaType's string form.
        val book = Book2(
            pinned = Clock().now().time,
            title = title,
            chapter = initialState.chapter.name,
            slug = Slugs.slugOf(initialState.chapter),
            subtitle = initialState.chapter.subtitle ?: "",
            settings = "{}",
            type = bookType.toString(),
            hasAudio = hasAudio
        )
        return booksDao.insertBook(book)
    }

    suspend fun insertChapter(
        bookMetaId: Long,
        readerViewState: QuranReadView,
        belberexRulesViewState: TajwidRulesViewState,
    ): Long {
        // The stored page is a position looked up from the verse number and the rules state name,
        // and the !! throws if the lookup finds nothing.
        val progress = QuranIndex.indexOf(readerViewState.verseNumber, belberexRulesViewState.name)!!
        // The chapter label prefers the subtitle and falls back to the name, while
        // reciterComposition comes from a freshly made default Settings rather than from the given
        // state.
        val chapter = Bookmark(
            page = progress.toLong(),
            chapter = readerViewState.chapter.subtitle ?: readerViewState.chapter.name,
            created = Clock().now().time,
            bookMetaId = bookMetaId,
            reciterId = belberexRulesViewState.name,
            reciterName = belberexRulesViewState.title,
            reciterSettings = belberexRulesViewState.style.toSpec().toString(),
            reciterComposition = TajwidRulesViewState.Settings().toSpec().toString(),
            note = belberexRulesViewState.note ?: ""
        )
        return booksDao.insertChapter(chapter)
    }

    suspend fun updateProgress(
        belberexRulesViewState: TajwidRulesViewState,
        bookMetaId: Long
    ) {
        // The whole rules state is turned into its spec string and stored against this book.
        booksDao.updateProgress(belberexRulesViewState.toSpec().toString(), bookMetaId)
    }


    /**
     * Builds a Highlight from the arguments in positional order and returns whatever
     * insertHighlight returns.
     */
    suspend fun saveProgress(
        id: Long,
        type: Highlight.Style,
        page: Int,
        readerViewState: TajwidRulesViewState,
        note: String,
    ) = booksDao
        .insertHighlight(
            Highlight(
                id,
                type,
                page,
                readerViewState,
                note
            )
        )

    /**
     * Changes the style and page of the record with this id without inserting a new one.
     */
    suspend fun updateStatus(id: Long, type: Highlight.Style, page: Int) {
        booksDao.updateStatus(id, type, page)
    }
}
