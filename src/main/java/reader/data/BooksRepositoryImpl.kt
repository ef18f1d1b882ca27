/*
 * Supplies the book list as a flow, parsing the copy stored in preferences first and then, when
 * that copy is stale, fetching fresh JSON from the backend, saving it and emitting the newly
 * parsed list. A collector can therefore receive zero, one or two lists.
 */
package reader.data

import android.content.Context
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import app.prefs.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import model.Book2
import org.json.JSONException
import org.json.JSONObject
import books.BookRepository
import books.BooksAddress
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import java.util.concurrent.TimeUnit

class BooksRepositoryImpl(
    context: Context,
    private val preferences: AppPreferences = AppPreferences.getInstance(context),
    private val ioContext: CoroutineContext = Dispatchers.IO
) : BookRepository {

    private val requestQueue = Volley.newRequestQueue(context)

    override fun getBooks(): Flow<List<Book2>> = flow {
        val booksFromCache = withContext(ioContext) {
            parseBooks(preferences.getBooks())
        }

        // An empty or unparsable stored copy emits nothing here, so the first emission may be the
        // backend result.
        if (booksFromCache.isNotEmpty()) emit(booksFromCache)

        // Refresh from the backend only when the stored copy is older than six days
        if ((System.currentTimeMillis() - preferences.getBookLastUpdatedDate()) > TimeUnit.DAYS.toMillis(6)) {
            // A failed request throws out of the flow before anything is saved, so the timestamp
            // stays old and the next collection tries again.
            val booksFromBackend = getBooksFromBackend(BooksAddress.apply("https://files.example/books.json"))
            val books = withContext(ioContext) {
                preferences.setBooks(booksFromBackend)
                // The timestamp is written only after the JSON is stored.
                preferences.setBookLastUpdatedDate(System.currentTimeMillis())
                parseBooks(booksFromBackend)
            }

            emit(books)
        }
    }

    @Suppress("SameParameterValue")
    private suspend fun getBooksFromBackend(url: String): String =
        withContext(ioContext) {
            // Bridges the callback request into a suspension, resuming with the response text or
            // with the error.
            suspendCoroutine<String> { cont ->
                requestQueue.add(JsonObjectRequest(Request.Method.GET, url, null,
                    { response: JSONObject -> cont.resume(response.toString()) },
                    { error: VolleyError -> cont.resumeWithException(error) }))
            }
        }

    /**
     * A JSONException stops parsing and returns whatever books were added before it, which may be
     * none.
     */
    private fun parseBooks(json: String): List<Book2> {
        val result: MutableList<Book2> = ArrayList()

        try {
            val jsonBooks = JSONObject(json).getJSONArray("books")

            var i = 0
            while (i < jsonBooks.length()) {
                val bookJson = jsonBooks.getJSONObject(i)

                result.add(Book2.fromJson(bookJson))
                i++
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return result
    }
}
