// Stand-in for the Readium toolkit's test-app bookshelf (Readium is not served here): it imports a
// publication from a URL (downloads the file into the app's files and reads its title) into the
// bookshelf (Bookshelf.kt), lists and deletes them, and reports through its event channel. Called
// members only.
package org.readium.r2.testapp.bookshelf

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.readium.r2.shared.util.mediatype.MediaType
import org.readium.r2.testapp.domain.model.Book
import org.readium.r2.testapp.reader.ReaderActivityContract
import org.readium.r2.testapp.utils.EventChannel

class BookshelfViewModel(application: Application) : AndroidViewModel(application) {

    val channel = EventChannel<Event>()

    val books: LiveData<List<Book>> get() = Bookshelf.books(getApplication())

    fun importPublicationFromUri(uri: Uri, isFree: Boolean?) = viewModelScope.launch(Dispatchers.IO) {
        val context = getApplication<Application>()
        val name = uri.lastPathSegment ?: "publication"
        // The type comes from the name alone: any name not ending in .pdf is taken as EPUB, where
        // Readium sniffs the content.
        val type = if (name.endsWith(".pdf")) MediaType.PDF.string else MediaType.EPUB.string
        val bytes = try {
            // The publication is fetched over HTTP, so only http and https URIs can be imported
            // here.
            OkHttpClient().newCall(Request.Builder().url(uri.toString()).build()).execute().use {
                if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
                it.body!!.bytes()
            }
        } catch (e: IOException) {
            channel.send(Event.ImportPublicationFailed(e.message))
            return@launch
        }
        val file = File(Bookshelf.folder(context), "${System.currentTimeMillis()}-$name")
        val title = try {
            file.writeBytes(bytes)
            Bookshelf.title(file, type) ?: name.substringBeforeLast('.')
        } catch (e: Exception) {
            file.delete()
            channel.send(Event.UnableToMovePublication)
            return@launch
        }
        val id = try {
            Bookshelf.add(context, Book(href = file.path, title = title, type = type, isFree = isFree))
        } catch (e: Exception) {
            channel.send(Event.ImportDatabaseFailed)
            return@launch
        }
        channel.send(Event.ImportPublicationSuccess(file.path, id))
    }

    fun deletePublication(book: Book) {
        val context = getApplication<Application>()
        book.id?.let { Bookshelf.remove(context, it) }
        File(book.href).delete()
    }

    sealed class Event {
        class ImportPublicationFailed(val errorMessage: String?) : Event()
        object UnableToMovePublication : Event()
        class ImportPublicationSuccess(val href: String, val bookId: Long) : Event()
        object ImportDatabaseFailed : Event()
        class OpenBookError(val errorMessage: String?) : Event()
        class LaunchReader(val arguments: ReaderActivityContract.Arguments) : Event()
    }
}
