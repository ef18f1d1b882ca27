/*
 * Shows a list of Book2 items in a RecyclerView, each row with a title and a cover image read from
 * the app's files directory, and passes taps and long presses to the two callbacks. Lists are
 * submitted to the ListAdapter, and BookDiffCallback decides which rows count as the same book and
 * which need rebinding. onCreateViewHolder inflates a row, and onBindViewHolder hands the item at
 * that position to the holder's bind.
 */
package app.books

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import covers.CoverPlaceholder
import databinding.ItemBookBinding
import extensions.setOnClick
import model.Book2
import java.io.File

class BookAdapter(
    private val onBookClick: (Book2) -> Unit,
    private val onBookLongClick: (Book2) -> Unit,
) : ListAdapter<Book2, BookAdapter.BookViewHolder>(BookDiffCallback()) {

    inner class BookViewHolder(private val binding: ItemBookBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(book: Book2) {
            binding.title.text = book.title

            // The cover path is built from the book id, so book 7 maps to <filesDir>/covers/7.png.
            val coverFile = File("${binding.root.context?.filesDir?.path}/covers/${book.id}.png")
            // Picasso shows the placeholder drawable until the file has loaded.
            Picasso.get().load(coverFile).placeholder(CoverPlaceholder.DRAWABLE)
                .into(binding.cover)

            binding.root.setOnClick {
                onBookClick(book)
            }

            binding.root.setOnLongClickListener { view ->
                onBookLongClick(book)
                // Returning true consumes the long press, so the ordinary click does not also
                // fire.
                true
            }
        }
    }

    private class BookDiffCallback : DiffUtil.ItemCallback<Book2>() {
        override fun areItemsTheSame(oldItem: Book2, newItem: Book2): Boolean {
            // Rows are matched by id alone, so a renamed book keeps its row.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Book2, newItem: Book2): Boolean {
            // Only these four fields count as content, so a change to any other field, such as
            // pinned or type, does not rebind the row.
            return oldItem.title == newItem.title && oldItem.arabicName == newItem.arabicName && oldItem.slug == newItem.slug && oldItem.subtitle == newItem.subtitle
        }
    }

    override fun onBindViewHolder(viewHolder: BookViewHolder, position: Int) {
        val currentItem = getItem(position)!!
        viewHolder.bind(currentItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemBookBinding.inflate(inflater, parent, false)
        return BookViewHolder(binding)
    }
}
