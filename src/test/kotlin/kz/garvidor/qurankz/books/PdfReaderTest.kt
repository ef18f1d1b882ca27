/*
 * Covers the two PDF reader activities and their page-preview grids, using a three-page stub PDF.
 * The newer reader opens at the page saved for the book's title, jumps to the page picked in the
 * previews through an activity result, and saves the current page when paused. The older reader
 * shows the book and also jumps to a picked preview. A thumbnail keeps its page's shape.
 * downloadedBook copies the stub into the app's files so the readers open a real file. The saved
 * page is written before launch, because the reader reads it when it starts.
 */
package kz.garvidor.qurankz.books

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.prefs.AppPreferences
import com.github.barteksc.pdfviewer.PDFView
import java.io.File
import kz.garvidor.qurankz.reader.ui.pdf.BookReadActivity
import kz.garvidor.qurankz.reader.ui.pdf.PdfPreviewsActivity
import kz.kokzhiek.qurankz.R
import model.Book2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The PDF reader resumes and saves the page, and its previews pick one. */
@RunWith(AndroidJUnit4::class)
class PdfReaderTest {
    /**
     * The application context; books are copied into its filesDir.
     */
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @After
    fun tearDown() = stopKoin()

    /**
     * title is set before filePath, because the path is built from it.
     */
    private fun downloadedBook() = Book2().apply {
        title = "Намаз оқып үйренейік"
        filePath = File(context.filesDir, "$title.pdf").path
        File("stubs/booksserver/site/files/namaz.pdf").copyTo(File(filePath), overwrite = true)
    }

    /**
     * Starts a previews screen for a file and a starting page. The waitFor with a condition that
     * is always true runs exactly one pass of the main looper, so work queued during setup gets to
     * run.
     */
    private fun previews(book: Book2, page: Int) = Robolectric.buildActivity(PdfPreviewsActivity::class.java,
        Intent(context, PdfPreviewsActivity::class.java).putExtra("filename", book.filePath).putExtra("pageNumber", page))
        .setup().get().also { waitFor { true } }

    @Test
    fun resumesSavedPagePicksAPreviewAndSavesThePage() {
        val book = downloadedBook()
        // Page index 1 is saved, so the reader should resume there rather than on page 0.
        AppPreferences.getInstance(context).setLastReadBookPage(book.title, 1)
        val controller = Robolectric.buildActivity(BookReadActivity::class.java,
            Intent(context, BookReadActivity::class.java).putExtra("book", book)).setup()
        val reader = controller.get()
        // The progress bar is gone once loading has ended, and only then is currentPage read.
        waitFor { reader.findViewById<View>(R.id.progress_bar).visibility == View.GONE }
        val pdf = reader.findViewById<PDFView>(R.id.pdf_view_new)
        assertEquals(1, pdf.currentPage)

        // The menu item starts the previews for a result. Robolectric only records that request,
        // so the test builds the previews activity from the same intent.
        shadowOf(reader).clickMenuItem(R.id.action_show_pages)
        val request = shadowOf(reader).nextStartedActivityForResult
        assertEquals(PdfPreviewsActivity::class.java.name, request.intent.component!!.className)
        val previews = Robolectric.buildActivity(PdfPreviewsActivity::class.java, request.intent).setup().get()
        val grid = previews.findViewById<RecyclerView>(R.id.recyclerView)
        // One cell per page of the three-page stub.
        assertEquals(3, grid.adapter!!.itemCount)
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920)
        // Tapping the cell at index 2 sets RESULT_OK with that page. Handing that result back to
        // the reader moves it from page 1 to page 2.
        grid.getChildAt(2).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(previews).resultCode)
        shadowOf(reader).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(previews).resultIntent)
        assertEquals(2, pdf.currentPage)

        // The page is saved on pause, so the stored value goes from 1 to 2.
        controller.pause()
        assertEquals(2, AppPreferences.getInstance(context).getLastReadBookPage(book.title))
    }

    @Test
    fun theOlderReaderShowsTheBookAndItsPreviewsPickAPage() {
        val book = downloadedBook()
        // Page 0 is saved here, so the later jump to index 1 is a visible change.
        AppPreferences.getInstance(context).setLastReadBookPage(book.title, 0)
        val reader = Robolectric.buildActivity(kz.garvidor.qurankz.reader.ui.BookReadActivity::class.java,
            Intent(context, kz.garvidor.qurankz.reader.ui.BookReadActivity::class.java).putExtra("book", book)).setup().get()
        waitFor { reader.findViewById<View>(R.id.progress_bar).visibility == View.GONE }
        val pdf = reader.findViewById<PDFView>(R.id.pdf_view_new)
        assertEquals(View.VISIBLE, pdf.visibility)
        assertEquals(3, pdf.pageCount)

        shadowOf(reader).clickMenuItem(R.id.action_show_pages)
        val request = shadowOf(reader).nextStartedActivityForResult
        assertEquals(kz.garvidor.qurankz.reader.ui.PdfPreviewsActivity::class.java.name, request.intent.component!!.className)
        val previews = Robolectric.buildActivity(kz.garvidor.qurankz.reader.ui.PdfPreviewsActivity::class.java, request.intent).setup().get()
        val grid = previews.findViewById<RecyclerView>(R.id.recyclerView)
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920)
        grid.getChildAt(1).performClick()
        // The result code and data are passed on exactly as the previews set them.
        shadowOf(reader).receiveResult(request.intent, shadowOf(previews).resultCode, shadowOf(previews).resultIntent)
        assertEquals(1, pdf.currentPage)
    }

    @Test
    fun aPortraitPageGetsAPortraitThumbnail() {
        // Starts at page 0 and reads the first cell's image.
        val grid = previews(downloadedBook(), 0).findViewById<RecyclerView>(R.id.recyclerView)
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920)
        val image = grid.getChildAt(0).findViewById<ImageView>(R.id.preview_grid_image).drawable
        // The pages are 300 by 400: the thumbnail keeps that shape.
        assertEquals(0.75, image.intrinsicWidth.toDouble() / image.intrinsicHeight, 0.02)
    }
}
