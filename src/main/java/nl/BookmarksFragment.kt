/*
 * Lists saved bookmarks, opens the reader at a chosen one and offers removal on a long press. The
 * fragment keeps one mutable list that the adapter also holds, and the view model's LiveData
 * refills it. Bookmarks reload on every resume and when the reader reports a change.
 */
package nl

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.list.BookmarkAdapter
import app.bookmark.BookmarksViewModel
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.activity.QuranActivity
import kz.garvidor.qurankz.quran.presentation.QuranReadActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import model.Bookmark

class BookmarksFragment : Fragment(R.layout.fragment_bookmark_list), BookmarkAdapter.BookmarkListener {

    companion object {
        fun newInstance(): BookmarksFragment {
            return BookmarksFragment()
        }

    }

    private lateinit var adapter: BookmarkAdapter

    /**
     * The adapter is given this same list, so the list is cleared and refilled in place rather
     * than replaced.
     */
    private val bookmarks = mutableListOf<Bookmark>()

    private val viewModel by viewModel<BookmarksViewModel>()

    private fun observeBookmarks() {
        viewModel.bookmarks.observe(viewLifecycleOwner) {
            bookmarks.clear()
            bookmarks.addAll(it)

            // The whole list is redrawn because its contents are replaced as a whole.
            adapter.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The adapter is stored in the field as well, because the observer needs it to notify
            // changes.
            adapter = BookmarkAdapter(requireContext(), bookmarks).apply {
                setListener(this@BookmarksFragment)
            }.also {
                this@BookmarksFragment.adapter = it
            }
        }

        observeBookmarks()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a result from the reader started by onBookmarkClick, with OK and the
        // bookmarks-changed code, triggers a reload.
        if (requestCode == QuranActivity.INITIAL_PAGE) {
            if (resultCode == Activity.RESULT_OK) {
                val returned = data!!.getIntExtra(QuranReadActivity.EXTRA_RESULT, -1)
                if (returned == QuranReadActivity.RESULT_BOOKMARKS_CHANGED) {
                    viewModel.loadBookmarks()
                }
            }
        }
    }

    override fun onBookmarkLongClick(bookmark: Bookmark) {
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.options)
            .setItems(arrayOf<CharSequence>(getString(R.string.remove_the_bookmark))) { _, which ->
                if (which == 0) {
                    viewModel.onRemoveBookmarkClicked(bookmark)
                    Toast.makeText(activity, R.string.bookmark_was_removed_msg, Toast.LENGTH_SHORT).show()
                }
            }
            .show()
    }

    override fun onBookmarkClick(bookmark: Bookmark) {
        startActivityForResult(QuranReadActivity.newIntent(requireActivity(), bookmark), QuranActivity.INITIAL_PAGE)
    }

    override fun onResume() {
        super.onResume()

        // Reloads each time the screen comes back to the front, so bookmarks changed elsewhere
        // show up.
        viewModel.loadBookmarks()
    }

}
