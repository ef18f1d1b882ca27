/*
 * Shows one book in a bottom sheet with its cover, description and size, and lets the user
 * download its PDF into app storage, read it, open it in another app or delete it. Views are bound
 * in onCreateView, and every change in whether the file exists goes through updateActions. Closing
 * the sheet while a download runs cancels it and deletes the partial file.
 */
package nl

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import app.prefs.DownloadPdfTask
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.File
import java.io.IOException
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.reader.ui.pdf.BookReadActivity
import model.Book2

class BookFragment : BottomSheetDialogFragment() {

    companion object {

        /**
         * The key "book" is the same key the lazy book property reads back.
         */
        fun newInstance(book: Book2): BookFragment {
            return BookFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("book", book)
                }
            }
        }

    }

    private lateinit var toolbar: Toolbar

    private lateinit var bookFab: FloatingActionButton

    private lateinit var downloadProgressBar: ProgressBar

    private var downloadTask: DownloadPdfTask? = null

    /**
     * Read on first use, so the arguments must be set by then; a missing book fails with an error.
     */
    private val book by lazy { arguments?.getSerializable("book") as Book2? ?: error("BookModel is null") }

    /**
     * Runs with the inflated view as receiver, so findViewById searches the sheet's layout; the
     * toolbar is assigned here before updateActions touches its menu.
     */
    private val bindViews: View.() -> Unit = {
        toolbar = findViewById(R.id.toolbar)
        toolbar.apply {
            setNavigationIcon(R.drawable.ic_close_white_24dp)
            setNavigationOnClickListener(onNavigationClick)
            inflateMenu(R.menu.menu_book)
            setOnMenuItemClickListener(onMenuItemClick)
        }

        downloadProgressBar = findViewById(R.id.fragment_book_progress_bar)

        bookFab = findViewById(R.id.fragment_book_fab)

        findViewById<TextView>(R.id.description).text = book.description

        findViewById<TextView>(R.id.size).text = book.size

        findViewById<ImageView>(R.id.fragment_book_cover).apply {
            Glide.with(requireContext()).load(book.coverUrl).into(this)
        }

        updateActions(hasLocalFile())
    }

    private val onDownloadClickListener = View.OnClickListener {
        startDownload()
    }

    private val onReadClickListener = View.OnClickListener {
        openBook()
    }

    /**
     * When a download is running, the user is asked first; on yes the task is cancelled and
     * dropped, the partial file is deleted and the sheet closes. With no running task the sheet
     * closes at once.
     */
    private val onNavigationClick = View.OnClickListener {
        downloadTask?.let {
            if (it.status == AsyncTask.Status.RUNNING) {
                AlertDialog.Builder(requireContext())
                    .setMessage(R.string.are_you_sure_you_want_to_stop_the_downloading)
                    .setPositiveButton(R.string.yes) { _, _ ->
                        downloadTask?.cancel(true)
                        downloadTask = null
                        deleteLocalFile()
                        dismiss()
                    }
                    .setNegativeButton(R.string.no, null)
                    .create()
                    .show()
                return@OnClickListener
            }
        }

        dismiss()
    }

    private val onMenuItemClick = Toolbar.OnMenuItemClickListener {
        when (it.itemId) {
            R.id.action_delete -> {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.delete)
                    .setMessage(R.string.delete_book_question)
                    .setPositiveButton(R.string.yes) { _, _ ->
                        deleteLocalFile()
                    }
                    .setNegativeButton(R.string.no, null)
                    .create()
                    .show()
                return@OnMenuItemClickListener true
            }

            R.id.action_open_with -> {
                openWithExternalApp()
                return@OnMenuItemClickListener true
            }

            else -> false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A theme of 0 leaves the default theme in place; only the title is removed.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_book, container, false).apply {
            bindViews()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // This also covers dismissal by swipe or back, not only the close button, so a running
        // download never outlives the sheet.
        if (downloadTask?.status == AsyncTask.Status.RUNNING) {
            downloadTask?.cancel(true)
            deleteLocalFile()
        }

        super.onDismiss(dialog)
    }

    private fun hasLocalFile(): Boolean {
        // The path is always filesDir plus the file name plus ".pdf"; the same pattern is rebuilt
        // in the delete, download and open-with code.
        val file = File("${requireContext().filesDir}/${book.fileName}.pdf")
        book.filePath = file.path
        return file.exists()
    }

    private fun deleteLocalFile() {
        val file = File("${requireContext().filesDir}/${book.fileName}.pdf")
        if (file.exists()) {
            try {
                file.canonicalFile.delete()
                // After a delete, hasLocalFile returns false, so the button goes back to download
                // and the delete item hides.
                updateActions(hasLocalFile())
            }
            catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun startDownload() {
        // A second tap while a task runs does nothing, so only one download writes the file at a
        // time.
        if (downloadTask?.status == AsyncTask.Status.RUNNING) {
            return
        }

        bookFab.hide()
        downloadProgressBar.visibility = View.VISIBLE
        // The bar spans 0 to 100, and progress values from the task are shown against that range.
        downloadProgressBar.max = 100

        downloadTask = DownloadPdfTask(requireContext()).apply {
            setOnProgress {
                downloadProgressBar.progress = it
            }
            setOnDone {
                book.filePath = "${requireContext().filesDir}/${book.fileName}.pdf"
                // The button is re-checked from disk, so a download that left no file shows
                // download again.
                updateActions(hasLocalFile())
                downloadProgressBar.visibility = View.INVISIBLE
            }
        }.also {
            it.execute(book.downloadUrl, book.fileName)
        }
    }

    private fun openWithExternalApp() {
        val myIntent = Intent(Intent.ACTION_VIEW)
        val file = File("${requireContext().filesDir}/${book.fileName}.pdf")
        // The file is private: the viewer gets a content URI that it may read.
        val uri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.fileprovider", file)
        myIntent.setDataAndType(uri, "application/pdf")
        // The read grant lets the chosen viewer open the content URI.
        myIntent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION
        val openFile = Intent.createChooser(myIntent, getString(R.string.open_file))
        try {
            startActivity(openFile)
        }
        catch (e: ActivityNotFoundException) {
            // If no app can handle the intent, a short toast is shown instead.
            Toast.makeText(requireContext(), getString(R.string.app_not_found), Toast.LENGTH_SHORT).show()
        }
    }

    private fun openBook() {
        openReader()
    }

    private fun updateActions(downloaded: Boolean) {
        bookFab.show()
        // For example, true gives the read icon, the read listener and a visible delete item;
        // false gives the download icon, the download listener and hides delete.
        bookFab.setImageResource(if (downloaded) R.drawable.ic_read_book_white else R.drawable.ic_cloud_download_white_24px)
        bookFab.setOnClickListener(if (downloaded) onReadClickListener else onDownloadClickListener)
        toolbar.menu.findItem(R.id.action_delete).isVisible = downloaded
    }

    private fun openReader() {
        // The reader receives the whole book, including the filePath that hasLocalFile set.
        startActivity(
            Intent(requireActivity(), BookReadActivity::class.java)
                .apply { putExtra("book", book) }
        )
    }


}
