/*
 * Tests the Quran screen, QuranActivity, with its surah, juz and bookmarks tabs and its menu, and
 * holds helpers the other Quran tests share. Lists fill from Room queries on background threads,
 * so tests poll with waitFor, which idles the main looper between checks, and then read bound rows
 * with rowText. bindRecitationService registers the recitation service's binder so screens that
 * bind to it work under Robolectric. Started activities are read through the shadow's
 * nextStartedActivity, which hands out each intent once.
 */
package kz.garvidor.qurankz.quran

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager.widget.ViewPager
import app.prefs.AppPreferences
import kz.garvidor.qurankz.activity.QuranActivity
import kz.garvidor.qurankz.audioplayer.AudioPlayerService
import kz.garvidor.qurankz.activity.QuranSettingsActivity
import kz.garvidor.qurankz.quran.presentation.QuranReadActivity
import kz.kokzhiek.qurankz.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/** Waits for Room's background queries and the main looper until [done] holds. */
fun waitFor(done: () -> Boolean) {
    // At most 200 rounds 50 ms apart, about 10 s in all. Each round idles the main looper first so
    // results posted from other threads reach the views.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(50)
    }
    // Throws IllegalStateException, which fails the calling test.
    error("condition not met")
}

/**
 * Robolectric answers bindService with a null binder unless told which service binds: the reader and
 * the rules screen get the recitation service's binder, as the system would hand it.
 */
fun bindRecitationService(app: android.app.Application) {
    // create() runs the service's onCreate before onBind is asked for its binder.
    val service = Robolectric.buildService(AudioPlayerService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, AudioPlayerService::class.java), service.onBind(Intent(app, AudioPlayerService::class.java))
    )
}

/**
 * The !! fails if the row at position is not bound yet, so callers wait for it first.
 */
fun RecyclerView.rowText(position: Int, id: Int): String =
    findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()

@RunWith(AndroidJUnit4::class)
class QuranScreenTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @After
    fun tearDown() {
        AppPreferences.getInstance(context).setLastReadQuranPage(0)
        stopKoin()
    }

    // Home starts the Quran screen with a plain intent.
    private fun start(): QuranActivity =
        Robolectric.buildActivity(QuranActivity::class.java, Intent(context, QuranActivity::class.java)).setup().get()

    private fun QuranActivity.list(tab: Int): RecyclerView {
        // Selecting the tab and then idling lets the pager create and attach that page.
        findViewById<ViewPager>(R.id.view_pager).currentItem = tab
        shadowOf(Looper.getMainLooper()).idle()
        val pager = findViewById<ViewPager>(R.id.view_pager)
        // The page is picked by adapter class name, indexed by tab: 0 surahs, 1 juz, 2 bookmarks.
        return (0 until pager.childCount).map { pager.getChildAt(it) as RecyclerView }
            .first { (it.adapter as RecyclerView.Adapter<*>).javaClass.simpleName == listOf("SurahAdapter", "JuzAdapter", "BookmarkAdapter")[tab] }
    }

    @Test
    fun surahTabListsTheSurahsAndOpensTheReaderAtASurah() {
        val activity = start()
        val list = activity.list(0)
        // The list is read only once it holds all 115 rows.
        waitFor { (list.adapter?.itemCount ?: 0) == 115 }
        assertEquals("Фатиха", list.rowText(0, R.id.name))
        assertEquals("Меккелік - 7 аят", list.rowText(0, R.id.place_and_aya))
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(QuranReadActivity::class.java.name, started.component!!.className)
        // Row 1 opens the reader at page 2 and surah 2.
        assertEquals(2, started.getIntExtra("page", 0))
        assertEquals(2, started.getIntExtra("surah", 0))
    }

    @Test
    fun juzTabShowsTheJuzInOrderWithTheirFirstAyatAndPage() {
        val list = start().list(1)
        waitFor { (list.adapter?.itemCount ?: 0) == 30 }
        // Row 1 is the second juz, with its number, first ayah and page.
        assertEquals("2", list.rowText(1, R.id.number))
        assertEquals("Бақара, 142-аят", list.rowText(1, R.id.name))
        assertEquals("22-бет", list.rowText(1, R.id.page))
    }

    @Test
    fun jumpToPageOpensOnlyAPageInRange() {
        val activity = start()
        // Opens the jump dialog from the menu, types text and confirms. It returns the next
        // started intent, or null if none was started.
        fun jump(text: String): Intent? {
            activity.onOptionsItemSelected(RoboMenuItem(R.id.action_jump_to))
            val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
            // The hint states the accepted range.
            assertEquals("Бет нөмірі (1–605)", dialog.findViewById<EditText>(R.id.page).hint.toString())
            dialog.findViewById<EditText>(R.id.page).setText(text)
            dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(activity).nextStartedActivity
        }
        // One past the last page starts nothing.
        assertNull(jump("606"))
        // A number too large for an Int also starts nothing, and the screen does not crash.
        assertNull(jump("9999999999"))
        // The last page itself is accepted.
        assertEquals(605, jump("605")!!.getIntExtra("page", 0))
    }

    @Test
    fun menuOpensTheLastReadPageAndTheSettings() {
        AppPreferences.getInstance(context).setLastReadQuranPage(42)
        val activity = start()
        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_last_read))
        // Last read opens the reader at the saved page.
        assertEquals(42, shadowOf(activity).nextStartedActivity.getIntExtra("page", 0))
        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_settings))
        assertEquals(QuranSettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
