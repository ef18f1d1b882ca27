/*
 * Displays a PDF book full screen, opening at the page last saved for it and saving the current
 * page again whenever the activity pauses. The book comes from the "book" intent extra, and
 * positions are stored in AppPreferences keyed by the book's title. Tapping the page toggles the
 * action bar. A menu item opens PdfPreviewsActivity, and the page chosen there comes back through
 * onActivityResult under request code 101.
 */
package kz.garvidor.qurankz.reader.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar

import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnTapListener

import java.io.File

import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.activity.BaseActivity
import app.prefs.AppPreferences
import model.Book2

class BookReadActivity : BaseActivity() {

    private lateinit var pdfViewNew: PDFView
    private lateinit var progressBar: ProgressBar
    private lateinit var book: Book2
    private lateinit var preferences: AppPreferences

    private fun initViews() {
        pdfViewNew = findViewById(R.id.pdf_view_new)
        progressBar = findViewById(R.id.progress_bar)

        // Positions are keyed by title, so books that share a title share one saved page.
        val page = preferences.getLastReadBookPage(book.title)

        loadPdf(page)
    }

    private fun loadPdf(page: Int) {
        pdfViewNew.visibility = View.VISIBLE

        // The builder is fully configured before load(); defaultPage opens on the saved page, and
        // the progress bar stays visible until loadComplete.
        pdfViewNew.fromFile(File(book.filePath)).apply {
            defaultPage(page)
            enableSwipe(true)
            enableDoubletap(true)
            enableAnnotationRendering(true)
            enableAntialiasing(true)
            pageSnap(true)
            onLoad(object : OnLoadCompleteListener {
                override fun loadComplete(nbPages: Int) {
                    progressBar.visibility = View.GONE
                }
            })
            onTap(object : OnTapListener {
                override fun onTap(e: MotionEvent): Boolean {
                    toggleActionBar()
                    // Returning true marks the tap as handled by this listener.
                    return true
                }
            })
        }.load()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // book and preferences are lateinit and must be set before initViews and onPause read
        // them.
        book = intent.getSerializableExtra("book") as Book2

        preferences = AppPreferences.getInstance(this)

        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_book_read)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar)

        initViews()

        title = book.title
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.activity_book_read, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.action_show_pages -> {
                val intent = Intent(this, PdfPreviewsActivity::class.java)
                intent.putExtra("filename", book.filePath)
                intent.putExtra("pageNumber", pdfViewNew.currentPage)

                // Code 101 ties this launch to the check in onActivityResult, and the preview
                // starts from the current page passed in the extras.
                startActivityForResult(intent, 101)
                return true
            }
        }

        return false
    }

    private fun toggleActionBar() {
        // With no action bar, the ?. call in the first branch does nothing.
        if (supportActionBar == null || !(supportActionBar!!.isShowing)) {
            supportActionBar?.show()
        } else {
            supportActionBar?.hide()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                // -1 marks a missing extra; a -1 page or a null data Intent both leave the page
                // unchanged.
                val pageNumber = data?.getIntExtra("pageNumber", -1)

                if (pageNumber != null && pageNumber >= 0) {
                    pdfViewNew.jumpTo(pageNumber)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Saving on every pause keeps the position even if the activity is later stopped or
        // destroyed; opening the preview screen above also triggers this save.
        preferences.setLastReadBookPage(book.title, pdfViewNew.currentPage)
    }
}
