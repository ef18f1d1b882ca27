/*
 * Loads the saved bookmarks, labels each with its surah's Kazakh name and publishes them newest
 * first as LiveData. Construction starts the first load, and a removal deletes through the
 * repository and then rebuilds the whole list.
 */
package app.bookmark

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.Bookmark
import repository.BookmarksRepository
import repository.QuranRepository

class BookmarksViewModel(
    private val bookmarksRepository: BookmarksRepository,
    private val quranRepository: QuranRepository,
) : ViewModel() {
    private val mutableBookmarks = MutableLiveData<List<Bookmark>>()
    val bookmarks: LiveData<List<Bookmark>> = mutableBookmarks

    init {
        loadBookmarks()
    }

    fun loadBookmarks(): Job = viewModelScope.launch {
        val surahsById = quranRepository.getSurahs().associateBy { it.id }
        val sortedBookmarks = withContext(Dispatchers.Default) {
            // surahsById is keyed by Long, so surahId is widened to match, and a bookmark whose
            // surah is absent gets a null name.
            bookmarksRepository.getAll().onEach { it.surahName = surahsById[it.surahId.toLong()]?.nameKazakh }.sortedByDescending { it.timestamp }
        }
        // The last-read page leads the list as the row with surah and ayat -1.
        val lastRead = quranRepository.getLastRead()?.let { Bookmark(it.page, -1, -1, null).apply { id = -1 } }
        mutableBookmarks.value = listOfNotNull(lastRead) + sortedBookmarks
    }

    fun onRemoveBookmarkClicked(bookmark: Bookmark): Job = viewModelScope.launch {
        // loadBookmarks launches its own coroutine, so this Job ends without waiting for the
        // refreshed list.
        bookmarksRepository.deleteBookmark(bookmark.id)
        loadBookmarks()
    }
}
