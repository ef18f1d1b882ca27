/*
 * Stores bookmarks in a private SharedPreferences file as Gson JSON strings under numbered slot
 * keys (prefix plus index), beside a slot count and a separate id counter. insert takes the next
 * id, stamps the bookmark with it and the current time, and writes it at the slot equal to the
 * current count. deleteBookmark scans the slots for a matching id and hands the slot to deleteAt,
 * which moves the last slot's JSON into the freed one. getAll decodes every non-empty slot from 0
 * through count.
 */
package app.quran.data

import android.content.Context
import com.google.gson.Gson
import repository.BookmarksRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.Bookmark
import kotlin.coroutines.CoroutineContext

class SharedPreferencesBookmarksRepository(
    context: Context,
    private val gson: Gson,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : BookmarksRepository {

    private val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    private fun readCount(): Int = prefs.getInt(KEY_COUNT, 0)

    /**
     * Returns the stored counter and saves counter + 1, so ids start at 0 and are not tied to slot
     * positions.
     */
    private fun nextId(): Long {
        val id = prefs.getLong(KEY_ID_COUNTER, 0L)
        prefs.edit().putLong(KEY_ID_COUNTER, id + 1L).apply()
        return id
    }

    /**
     * Mutates the caller's object, so the caller sees the new id and time too.
     */
    private fun stamp(bookmark: Bookmark, id: Long) {
        bookmark.timestamp = System.currentTimeMillis()
        bookmark.id = id
    }

    /**
     * Writes the slot and the raised count in one edit, e.g. count 3 fills slot 3 and stores 4.
     */
    private fun saveJson(json: String, count: Int) {
        prefs.edit().run {
            putString(KEY_JSON_PREFIX + count, json)
            putInt(KEY_COUNT, count + 1)
            apply()
        }
    }

    override fun getAll(): List<Bookmark> {
        val result = mutableListOf<Bookmark>()
        val count = readCount()
        for (i in 0..count)
            // Empty slots are skipped rather than ending the scan.
            prefs.getString(KEY_JSON_PREFIX + i, null)?.let {
                result += gson.fromJson(it, Bookmark::class.java)
            }
        return result
    }

    /**
     * Runs on ioContext and stops at the first bookmark whose id matches; with no match nothing
     * changes.
     */
    override suspend fun deleteBookmark(id: Long) = withContext(ioContext) {
        val count = readCount()
        var i = 0
        while (i <= count) {

            prefs.getString(KEY_JSON_PREFIX + i, null)?.let {
                val bookmark = gson.fromJson(it, Bookmark::class.java)

                if (bookmark.id == id) {
                    deleteAt(i)
                    return@withContext
                }
            }

            i += 1
        }

    }

    override fun insert(bookmark: Bookmark): Long {
        val id = nextId()
        val count = readCount()
        stamp(bookmark, id)
        val json = gson.toJson(bookmark, Bookmark::class.java)
        saveJson(json, count)
        return id
    }

    /**
     * Example: with count 4, deleting index 1 gives last = 3, so slot 3's JSON is copied into slot
     * 1 and slot 3 is removed.
     */
    fun deleteAt(index: Int) {
        prefs.edit().apply {
            remove(KEY_JSON_PREFIX + index)
            val last = readCount() - 1
            if (last > index) {
                // Reads from prefs, not the pending editor, so it sees the stored value before
                // this edit's removal.
                prefs
                    .getString(KEY_JSON_PREFIX + last, null)
                    ?.let { putString(KEY_JSON_PREFIX + index, it) }
            }
            // When index is already the last slot, this removes the same key again.
            remove(KEY_JSON_PREFIX + last)

            apply()
        }
    }

    companion object {
        private const val PREF_NAME = "bookmarks_data"
        private const val KEY_COUNT = "bookmarks_count"
        private const val KEY_ID_COUNTER = "bookmarks_id_counter"

        /** Each bookmark is stored as a JSON-encoded string under this prefix + index */
        private const val KEY_JSON_PREFIX = "bookmark_json_"
    }
}
