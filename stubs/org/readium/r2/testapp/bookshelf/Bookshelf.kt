// Part of the Readium stand-in (see BookshelfViewModel.kt): the imported publications, kept as JSON
// in the app's files (readium/books.json) beside the publication files.
package org.readium.r2.testapp.bookshelf

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import java.util.zip.ZipFile
import org.json.JSONArray
import org.json.JSONObject
import org.readium.r2.shared.util.mediatype.MediaType
import org.readium.r2.testapp.domain.model.Book

/**
 * Keeps the book list as a JSON array in readium/books.json: each add gives the highest stored id
 * plus one, or 1 on an empty shelf, and each write posts the new list to the LiveData that books()
 * fills from the file on first use.
 */
object Bookshelf {
    private val books = MutableLiveData<List<Book>>()

    fun folder(context: Context) = File(context.filesDir, "readium").apply { mkdirs() }

    private fun file(context: Context) = File(folder(context), "books.json")

    @Synchronized
    fun books(context: Context): LiveData<List<Book>> {
        if (books.value == null) books.value = read(context)
        return books
    }

    @Synchronized
    fun get(context: Context, id: Long): Book? = read(context).firstOrNull { it.id == id }

    @Synchronized
    fun add(context: Context, book: Book): Long {
        val list = read(context)
        val id = (list.mapNotNull { it.id }.maxOrNull() ?: 0) + 1
        write(context, list + book.copy(id = id))
        return id
    }

    @Synchronized
    fun remove(context: Context, id: Long) = write(context, read(context).filter { it.id != id })

    private fun read(context: Context): List<Book> {
        val file = file(context)
        if (!file.exists()) return emptyList()
        val array = JSONArray(file.readText())
        return (0 until array.length()).map { array.getJSONObject(it) }.map {
            Book(it.getLong("id"), it.getString("href"), it.getString("title"), it.getString("type"),
                if (it.isNull("isFree")) null else it.getBoolean("isFree"))
        }
    }

    private fun write(context: Context, list: List<Book>) {
        val array = JSONArray()
        list.forEach {
            array.put(JSONObject().put("id", it.id).put("href", it.href).put("title", it.title).put("type", it.type)
                .put("isFree", it.isFree ?: JSONObject.NULL))
        }
        file(context).writeText(array.toString())
        books.postValue(list)
    }

    /** An EPUB's title (its dc:title); null for other publications. */
    fun title(file: File, type: String): String? {
        if (type != MediaType.EPUB.string) return null
        ZipFile(file).use { zip ->
            val container = zip.getInputStream(zip.getEntry("META-INF/container.xml")).reader().readText()
            val opf = Regex("full-path=\"([^\"]+)\"").find(container)!!.groupValues[1]
            val metadata = zip.getInputStream(zip.getEntry(opf)).reader().readText()
            return Regex("<dc:title[^>]*>([^<]*)</dc:title>").find(metadata)!!.groupValues[1]
        }
    }
}
