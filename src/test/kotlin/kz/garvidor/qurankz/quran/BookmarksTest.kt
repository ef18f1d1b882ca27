/*
 * Checks bookmark storage through the BookmarksRepository taken from the running Koin, and the
 * bookmarks tab of QuranActivity that lists it. A Bookmark is built from page, surah, ayah and
 * note, as the opened reader's extras show. insert returns the new id and deleteBookmark takes
 * that id. tearDown puts the last-read page back to 0 before stopping Koin, because the second
 * test changes it.
 */
package kz.garvidor.qurankz.quran

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager.widget.ViewPager
import app.prefs.AppPreferences
import kotlinx.coroutines.runBlocking
import kz.garvidor.qurankz.activity.QuranActivity
import kz.kokzhiek.qurankz.R
import model.Bookmark
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import repository.BookmarksRepository

@RunWith(AndroidJUnit4::class)
class BookmarksTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @After
    fun tearDown() {
        AppPreferences.getInstance(context).setLastReadQuranPage(0)
        stopKoin()
    }

    @Test
    fun repositoryKeepsBookmarksUntilOneIsDeleted() {
        val repository = GlobalContext.get().get<BookmarksRepository>()
        val first = repository.insert(Bookmark(3, 2, 8, null))
        val second = repository.insert(Bookmark(1, 1, 2, "note"))
        runBlocking { repository.deleteBookmark(first) }
        // The list is compared by the constructor values. The generated id is checked on its own
        // on the next line.
        assertEquals(listOf(Bookmark(1, 1, 2, "note")), repository.getAll())
        assertEquals(second, repository.getAll().single().id)
        runBlocking { repository.deleteBookmark(second) }
        assertEquals(emptyList<Bookmark>(), repository.getAll())
    }

    @Test
    fun bookmarksTabShowsTheLastReadPageOpensAndDeletesABookmark() {
        AppPreferences.getInstance(context).setLastReadQuranPage(5)
        val repository = GlobalContext.get().get<BookmarksRepository>()
        repository.insert(Bookmark(3, 2, 8, null))
        val activity = Robolectric.buildActivity(QuranActivity::class.java, Intent(context, QuranActivity::class.java)).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        // Item 2 of the pager is the bookmarks tab.
        pager.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        // The pager's children are searched by adapter type rather than by child index to find the
        // bookmarks list.
        val list = (0 until pager.childCount).map { pager.getChildAt(it) as RecyclerView }.first { it.adapter is app.list.BookmarkAdapter }
        // Two rows are expected, the last-read page first and then the bookmark. The second row
        // must also be bound before its views can be read.
        waitFor { list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null }
        assertEquals("Соңғы оқылған бет", list.rowText(0, R.id.sura))
        assertEquals("5-бет", list.rowText(0, R.id.page))
        assertEquals("Бақара, 8-аят", list.rowText(1, R.id.sura))

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        // A click opens the reader with the bookmark's page, surah and ayah as extras. 0 would
        // mean an extra is missing.
        assertEquals(listOf(3, 2, 8), listOf("page", "surah", "ayah").map { opened.getIntExtra(it, 0) })

        list.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The long-press dialog's first item deletes the bookmark.
        dialog.listView.performItemClick(null, 0, 0)
        // After the delete only the last-read row is left, so the count drops to 1.
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(emptyList<Bookmark>(), repository.getAll())
    }
}
