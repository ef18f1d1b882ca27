/*
 * Lists page previews of the PDF named in the "filename" extra and returns a page number to the
 * caller. A PdfRenderer opened on that file feeds PdfPreviewAdapter and is closed in onDestroy.
 * Tapping a preview returns its page as "pageNumber" with RESULT_OK, while the Up button returns
 * the page the caller passed in.
 */
package kz.garvidor.qurankz.reader.ui.pdf

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.activity.BaseActivity
import pdfpreview.PdfPreviewAdapter
import pdfpreview.PdfRenderer

class PdfPreviewsActivity : BaseActivity() {
    private lateinit var renderer: PdfRenderer
    private var initialPage = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fileName = intent.getStringExtra("filename")
        // Throws if the caller did not supply the "filename" extra.
        val file = File(fileName!!)
        renderer = PdfRenderer(this, file)
        // Defaults to 0 when the extra is absent. It is used both as the starting scroll position
        // and as the result of the Up button.
        initialPage = intent.getIntExtra("pageNumber", 0)
        setContentView(R.layout.activity_pdf_preview)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar!!)
        applyStatusBarColor(ContextCompat.getColor(this, R.color.books_dark))

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = PdfPreviewAdapter(this, renderer, initialPage)
        adapter.setOnPageClickListener { page: Int ->
            val intent = Intent()
            intent.putExtra("pageNumber", page)
            setResult(RESULT_OK, intent)
            finish()
        }
        recyclerView.adapter = adapter
        // Starts the list at the caller's page instead of the top.
        recyclerView.scrollToPosition(initialPage)
    }

    override fun onDestroy() {
        super.onDestroy()
        // renderer is opened in onCreate and closed here when the activity goes away.
        renderer.close()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // Going Up returns the original page, so the reader's jumpTo keeps it in place. System
            // back sets no result here, so the caller receives RESULT_CANCELED, which
            // BookReadActivity ignores.
            setResult(RESULT_OK, Intent().putExtra("pageNumber", initialPage))
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
