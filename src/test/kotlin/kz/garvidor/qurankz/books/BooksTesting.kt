/*
 * Shared helpers for the books tests. waitFor polls the main looper, and startBooksServer and
 * stopBooksServer bracket each test that uses the local books server. The server has to be started
 * before the activity launches, because its address is handed over through a system property.
 */
package kz.garvidor.qurankz.books

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPreferences
import app.prefs.PrefManager
import kotlinx.coroutines.runBlocking
import books.BooksAddress
import booksserver.BooksServer
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds (background work lands there), for up to 10 s. */
fun waitFor(condition: () -> Boolean) {
    // 200 rounds with a 50 ms sleep give the 10 s limit. Each round runs the queued main-thread
    // work before checking.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(50)
    }
    throw AssertionError("condition not met in time")
}

/**
 * Starts the books server replacement and points the books address setting at it. The books lists'
 * download dates live in stores that outlive each test's app, so the lists start as never loaded.
 */
fun startBooksServer(): BooksServer {
    // A zero date means never downloaded, so the next load goes to the server.
    AppPreferences.getInstance(ApplicationProvider.getApplicationContext()).setBookLastUpdatedDate(0)
    runBlocking { PrefManager(ApplicationProvider.getApplicationContext()).saveBooksDownloadedDate(0) }
    return BooksServer().also { System.setProperty(BooksAddress.PROPERTY, it.address) }
}

fun stopBooksServer(server: BooksServer) {
    server.close()
    System.clearProperty(BooksAddress.PROPERTY)
}
