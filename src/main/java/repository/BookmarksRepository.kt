/*
 * getAll and insert block the caller; only deleteBookmark suspends.
 */
package repository

import model.Bookmark

/** The user's ayat bookmarks. */
interface BookmarksRepository {
    fun getAll(): List<Bookmark>

    suspend fun deleteBookmark(id: Long)

    fun insert(bookmark: Bookmark): Long
}
