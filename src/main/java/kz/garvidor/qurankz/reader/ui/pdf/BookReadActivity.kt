/*
 * Displays a book's PDF full screen and remembers the reading position per book title. onCreate
 * reads the Book2 from the "book" extra, restores the saved page from AppPreferences and loads the
 * file at that page. onPause writes the current page back under the same title, so books with
 * equal titles share one saved position. A tap on the page toggles the action bar, and the "show
 * pages" menu item opens PdfPreviewsActivity with request code 101; the page chosen there comes
 * back through onActivityResult and moves the view.
 */
package kz.garvidor.qurankz.reader.ui.pdf

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import com.github.barteksc.pdfviewer.PDFView
import java.io.File
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.activity.BaseActivity
import app.prefs.AppPreferences
import model.Book2

class BookReadActivity : BaseActivity() {
    private lateinit var pdfViewNew: PDFView
    private lateinit var book: Book2
    private lateinit var preferences: AppPreferences
    private lateinit var progressBar: ProgressBar

    private fun initViews() {
        pdfViewNew = findViewById(R.id.pdf_view_new)
        progressBar = findViewById(R.id.progress_bar)
        // Needs preferences and book to be set already, which is why onCreate assigns them before
        // calling initViews.
        showPdfPage(preferences.getLastReadBookPage(book.title))
    }

    private fun showPdfPage(page: Int) {
        pdfViewNew.visibility = View.VISIBLE
        // Opens book.filePath, so the caller must fill it in; BooksActivity does this before
        // launching.
        pdfViewNew
            .fromFile(File(book.filePath))
            .defaultPage(page)
            .enableSwipe(true)
            .enableDoubletap(true)
            .enableAnnotationRendering(true)
            .enableAntialiasing(true)
            .pageSnap(true)
            .onLoad { pageCount: Int -> hideProgressBar(pageCount) }
            .onTap { event: MotionEvent -> handlePdfTouch(event) }.load()
    }

    /**
     * The page count is ignored; any call hides the spinner.
     */
    private fun hideProgressBar(pageCount: Int) {
        progressBar.visibility = View.GONE
    }

    /**
     * Always returns true, marking every tap as handled.
     */
    private fun handlePdfTouch(event: MotionEvent): Boolean {
        toggleToolbar()
        return true
    }

    private fun toggleToolbar() {
        // This is null when no action bar was set up, and then taps change nothing.
        val actionBar = supportActionBar
        if (actionBar != null) {
            if (actionBar.isShowing) {
                actionBar.hide()
            } else {
                actionBar.show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                val index =
                    data?.getIntExtra("pageNumber", -1) ?: -1
                if (index >= 0) {
                    pdfViewNew.jumpTo(index)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the "book" extra is missing or is not a Book2.
        book = intent.getSerializableExtra("book") as Book2
        preferences = AppPreferences.getInstance(this)
        // Android requires window features to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_book_read)
        setupToolbar(findViewById(R.id.toolbar))
        initViews()
        title = book.title
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.activity_book_read, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.action_show_pages -> {
                val intent =
                    Intent(this@BookReadActivity, PdfPreviewsActivity::class.java)
                intent.putExtra("filename", book.filePath)
                // Lets the preview list open at the page being read and hand that page back if the
                // user goes Up.
                intent.putExtra("pageNumber", pdfViewNew.currentPage)
                startActivityForResult(intent, 101)
                true
            }
            else -> false
        }
    }

    override fun onPause() {
        super.onPause()
        // Saved on every pause, not only on exit, so the position survives the process being
        // killed.
        preferences.setLastReadBookPage(book.title, pdfViewNew.currentPage)
    }
}
