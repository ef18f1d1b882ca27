/*
 * Covers the View-based BooksActivity with its BookFragment sheet, and DownloadPdfTask on its own.
 * The first test follows one book through download, read, open-with and delete. At each step it
 * checks the sheet's floating button, the toolbar menu and the file in filesDir. The other two
 * give DownloadPdfTask a connection that breaks or is refused, and wait for its done callback.
 */
package kz.garvidor.qurankz.books

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.prefs.DownloadPdfTask
import booksserver.BooksServer
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import kz.garvidor.qurankz.reader.ui.BooksActivity
import kz.garvidor.qurankz.reader.ui.pdf.BookReadActivity
import kz.kokzhiek.qurankz.R
import model.Book2
import nl.BookFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The book sheet downloads, reads, opens elsewhere and deletes a book. */
@RunWith(AndroidJUnit4::class)
class BookSheetTest {
    /**
     * Nullable because only the first test starts a server; tearDown stops it only when set.
     */
    private var server: BooksServer? = null

    @After
    fun tearDown() {
        server?.let(::stopBooksServer)
        stopKoin()
    }

    @Test
    fun downloadReadOpenWithAndDelete() {
        server = startBooksServer()
        val activity = Robolectric.buildActivity(BooksActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), BooksActivity::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Two items mean the server's books have arrived.
        waitFor { list.adapter!!.itemCount == 2 }
        // RecyclerView has no child views until it is measured and laid out, so a 1080x1920 layout
        // is forced before clicking the first row.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        waitFor { activity.supportFragmentManager.fragments.any { it is BookFragment } }
        val sheet = activity.supportFragmentManager.fragments.first { it is BookFragment }.requireView()
        // The download is saved in filesDir under the book's title plus .pdf.
        val file = File(activity.filesDir, "Намаз оқып үйренейік.pdf")
        val delete = sheet.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_delete)
        // Delete stays hidden until the file exists.
        assertFalse(delete.isVisible)

        // The same button downloads first, then opens the reader once the file is there.
        sheet.findViewById<FloatingActionButton>(R.id.fragment_book_fab).performClick()
        waitFor { file.exists() && delete.isVisible }
        assertEquals(File("stubs/booksserver/site/files/namaz.pdf").length(), file.length())
        // After the download the progress bar is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, sheet.findViewById<View>(R.id.fragment_book_progress_bar).visibility)

        sheet.findViewById<FloatingActionButton>(R.id.fragment_book_fab).performClick()
        val read = shadowOf(activity).nextStartedActivity
        assertEquals(BookReadActivity::class.java.name, read.component!!.className)
        assertEquals(file.path, (read.getSerializableExtra("book") as Book2).filePath)

        sheet.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_open_with, 0)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val viewed = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", viewed.type)
        // The private file goes out as a content URI that the viewer may read.
        assertEquals("content", viewed.data!!.scheme)
        // Without the read grant, the receiving viewer could not open the content URI.
        assertTrue(viewed.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        sheet.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_delete, 0)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { !file.exists() }
        assertFalse(delete.isVisible)
    }

    @Test
    fun aBrokenDownloadLeavesNoBookBehind() {
        // A server that promises more bytes than it sends, then hangs up.
        val socket = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        // Accepts one connection, reads the request, then answers with a header promising 5000
        // bytes but sends only a short body before closing.
        thread(isDaemon = true) {
            socket.accept().use {
                it.getInputStream().read(ByteArray(4096))
                it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 5000\r\n\r\n%PDF-1.4 partial".toByteArray())
            }
        }
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        var done = false
        DownloadPdfTask(context).apply { setOnDone { done = true } }
            .execute("http://127.0.0.1:${socket.localPort}/files/book.pdf", "book")
        waitFor { done }
        socket.close()
        // A truncated transfer must still call onDone and leave no book.pdf behind.
        assertTrue(File(context.filesDir, "book.pdf").exists().not())
    }

    @Test
    fun aFailedConnectionEndsTheDownload() {
        // Nothing listens on this port any more.
        val port = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { it.localPort }
        // The port was bound and released, so the connection is refused, and the task must still
        // call onDone.
        var done = false
        DownloadPdfTask(ApplicationProvider.getApplicationContext()).apply { setOnDone { done = true } }
            .execute("http://127.0.0.1:$port/files/book.pdf", "book")
        waitFor { done }
    }
}
