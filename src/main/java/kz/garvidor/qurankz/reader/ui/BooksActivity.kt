/*
 * Shows a three-column grid of books streamed from the repository, with a spinner until the first
 * list arrives. Each cell loads its cover with Glide. A tap opens the reader directly when the
 * book's PDF already exists in internal storage, and otherwise shows a BookFragment dialog; a long
 * press always shows the dialog. onCreate must set up the toolbar and RecyclerView before
 * loadBooks, because the flow callbacks write to progressBar and adapter through null-safe calls
 * and would silently do nothing if those were still null. Collection runs in lifecycleScope, so it
 * stops when the activity is destroyed.
 */
package kz.garvidor.qurankz.reader.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import android.widget.Toast
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.activity.BaseActivity
import kz.garvidor.qurankz.reader.ui.pdf.BookReadActivity
import nl.BookFragment
import org.koin.android.ext.android.get
import books.BookRepository
import model.Book2
import java.io.File

class BooksActivity : BaseActivity() {
    /**
     * Resolved from Koin on first access, which happens in loadBooks, not when the activity is
     * constructed.
     */
    private val bookRepository: BookRepository by lazy { get<BookRepository>() }

    /**
     * Nullable because it is assigned only in setupRecyclerView; every use goes through ?. for
     * that reason.
     */
    private var progressBar: ProgressBar? = null
    private var adapter: BookAdapter? = null
    /**
     * Holds its own copy of the list, which setBooks replaces as a whole on each emission.
     */
    private inner class BookAdapter internal constructor() : RecyclerView.Adapter<BookViewHolder>() {
        private val inflater = layoutInflater
        private val books: ArrayList<Book2>

        init {
            // Starts empty, so getItemCount returns 0 and the grid shows nothing until the first
            // list arrives.
            books = ArrayList()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
            val view: View = inflater.inflate(R.layout.item_book, parent, false)
            return BookViewHolder(view)
        }

        /**
         * Both listeners are reassigned on every bind, so a recycled holder never keeps the
         * handlers of the book it showed before.
         */
        override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
            val book = books[position]
            Glide.with(this@BooksActivity)
                .load(book.coverUrl)
                .into(holder.cover)
            holder.title.text = book.title
            holder.itemView.setOnClickListener {
                if (isBookDownloaded(book)) {
                    // The reader opens File(book.filePath), so the path must be set on this Book2
                    // before it goes into the intent. For a fileName of "surah", it becomes
                    // "<filesDir>/surah.pdf", the same formula isBookDownloaded checks, so the two
                    // must change together.
                    book.filePath = filesDir.toString() + "/" + book.fileName + ".pdf"
                    openBookReader(book)
                } else {
                    showBookDialog(book)
                }
            }
            holder.itemView.setOnLongClickListener {
                showBookDialog(book)
                // Returning true consumes the long press, so the ordinary click handler does not
                // also fire.
                true
            }
        }

        override fun getItemCount(): Int {
            return books.size
        }

        fun setBooks(list: List<Book2>) {
            Log.d("ISCO", String.format("size = %d", list.size))
            books.clear()
            books.addAll(list)
            // Redraws every cell, because the list is swapped wholesale with no diffing.
            notifyDataSetChanged()
        }
    }

    private inner class BookViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView
        val title: TextView

        init {
            cover = itemView.findViewById(R.id.cover)
            title = itemView.findViewById(R.id.title)
        }
    }

    /**
     * Downloads are keyed by file name, where the book sheet saves them.
     */
    private fun isBookDownloaded(book: Book2): Boolean {
        // Must match the path built in the click handler of onBindViewHolder.
        val file = File(filesDir.toString() + "/" + book.fileName + ".pdf")
        return file.exists()
    }

    private fun showBookDialog(book: Book2) {
        BookFragment.newInstance(book).show(supportFragmentManager, null)
    }

    private fun openBookReader(book: Book2) {
        // The Book2 is passed by value in the extra, so the filePath set just before this call
        // travels with it.
        val intent = Intent(this, BookReadActivity::class.java)
        // BookReadActivity reads this back with getSerializableExtra and casts it, so Book2
        // must stay Serializable.
        intent.putExtra("book", book)
        startActivity(intent)
    }

    private fun loadBooks() {
        // Each list the flow emits replaces the whole grid.
        bookRepository.getBooks()
            .onStart { progressBar?.visibility = View.VISIBLE }
            .onEach { books: List<Book2> ->
                if (progressBar?.visibility == View.VISIBLE) {
                    progressBar?.visibility = View.GONE
                }
                adapter?.setBooks(books)
            }
            // A server that fails ends the list's loading with one message.
            .catch {
                // catch also sees exceptions thrown inside onEach, and once it runs, collection
                // has ended, so no further lists arrive.
                progressBar?.visibility = View.GONE
                Toast.makeText(this@BooksActivity, R.string.books_load_error, Toast.LENGTH_LONG).show()
            }
            .launchIn(lifecycleScope)
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.books))
        setSupportActionBar(toolbar)
        // supportActionBar is non-null here because setSupportActionBar was called on the line
        // above.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupRecyclerView() {
        progressBar = findViewById(R.id.progress_bar)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // Three books per row.
        val layoutManager = GridLayoutManager(applicationContext, 3)
        recyclerView.layoutManager = layoutManager
        adapter = BookAdapter()
        recyclerView.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the setup calls, since they all use findViewById on this layout.
        setContentView(R.layout.activity_books)

        setupToolbar()
        applyStatusBarColor(ContextCompat.getColor(this, R.color.books))
        setupRecyclerView()
        // Runs last, because its onStart and onEach callbacks touch progressBar and adapter.
        loadBooks()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_books, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        val id = item.itemId

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val MAX_ITEMS = 8
        private const val RETRY_DELAY_MS: Long = 6
    }
}
