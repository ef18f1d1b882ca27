package kz.garvidor.qurankz.books

import android.os.Looper
import books.BooksAddress
import booksserver.BooksServer
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds (background work lands there), for up to 10 s. */
fun waitFor(condition: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(50)
    }
    throw AssertionError("condition not met in time")
}

/** Starts the books server replacement and points the books address setting at it. */
fun startBooksServer(): BooksServer = BooksServer().also { System.setProperty(BooksAddress.PROPERTY, it.address) }

fun stopBooksServer(server: BooksServer) {
    server.close()
    System.clearProperty(BooksAddress.PROPERTY)
}

/** The library's download date lives in a DataStore that outlives each test's app: start from none. */
fun forgetLibraryDownloadDate() = kotlinx.coroutines.runBlocking {
    app.prefs.PrefManager(androidx.test.core.app.ApplicationProvider.getApplicationContext()).saveBooksDownloadedDate(0)
}
