/*
 * Drives the free books list activity, built directly with Robolectric, against the local books
 * server. It checks three things: the list shows the server's two books in order and hides the
 * progress bar; a book already in the app's files opens in the PDF reader with that file's path;
 * an unreachable server gives exactly one error toast. Each test starts the server before building
 * the activity. tearDown stops the server if it was set, clears the address property and stops
 * Koin.
 */
package kz.garvidor.qurankz.books

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import books.BooksAddress
import booksserver.BooksServer
import java.io.File
import kz.garvidor.qurankz.reader.ui.BooksActivity
import kz.garvidor.qurankz.reader.ui.pdf.BookReadActivity
import kz.kokzhiek.qurankz.R
import model.Book2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The free books list, as home starts it. */
@RunWith(AndroidJUnit4::class)
class FreeBooksTest {
    /**
     * Stays null if a test never started the server, so tearDown skips stopping it.
     */
    private var server: BooksServer? = null

    @After
    fun tearDown() {
        server?.let(::stopBooksServer)
        System.clearProperty(BooksAddress.PROPERTY)
        stopKoin()
    }

    private fun start() = Robolectric.buildActivity(
        BooksActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), BooksActivity::class.java),
    ).setup().get()

    @Test
    fun listsTheServersBooks() {
        server = startBooksServer()
        val activity = start()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Drives the main looper until the adapter holds both books.
        waitFor { list.adapter!!.itemCount == 2 }
        // An explicit measure and layout at 1080 by 1920 attaches the rows, so getChildAt returns
        // views to read.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
        assertEquals(listOf("Намаз оқып үйренейік", "Құран оқып үйренейік!"), titles)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_bar).visibility)
    }

    @Test
    fun aDownloadedBookOpensInTheReader() {
        server = startBooksServer()
        val activity = start()
        // The sheet saves a book under its file name, which need not be its title.
        val file = File(activity.filesDir, "quran.pdf")
        // With this file present under that name, the book counts as downloaded and a tap opens
        // the reader instead of downloading.
        File("stubs/booksserver/site/files/quran.pdf").copyTo(file, overwrite = true)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.adapter!!.itemCount == 2 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Index 1 is the second row, the book whose file is quran.pdf.
        list.getChildAt(1).performClick()
        val read = shadowOf(activity).nextStartedActivity
        assertEquals(BookReadActivity::class.java.name, read.component!!.className)
        assertEquals(file.path, (read.getSerializableExtra("book") as Book2).filePath)
    }

    @Test
    fun aFailingServerShowsTheErrorOnce() {
        // The server is closed right after it starts, so the address points at nothing and the
        // load fails.
        server = startBooksServer().also { it.close() }
        val activity = start()
        waitFor { ShadowToast.shownToastCount() > 0 }
        // The pause and one more looper pass give a second toast time to show up before the count
        // is checked.
        Thread.sleep(300)
        waitFor { true }
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(activity.getString(R.string.books_load_error), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_bar).visibility)
    }
}
