/*
 * Drives BooksLibraryActivity against a local BooksServer. openDetail starts the server, launches
 * the library, waits for a title and taps its first match. Checks then read the Compose tree by
 * text and the intents the activity starts, which nextStarted takes from the activity's shadow.
 * tearDown closes the scenario and stops the server that openDetail assigned, so every test must
 * call openDetail before anything else.
 */
package kz.garvidor.qurankz.books

import android.content.Intent
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.library.BookDao
import app.prefs.PrefManager
import booksserver.BooksServer
import com.revenuecat.purchases.Purchases
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kz.garvidor.qurankz.booksLibrary.presentation.BooksLibraryActivity
import kz.garvidor.qurankz.reader.ui.pdf.BookReadActivity
import model.Book2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.readium.r2.testapp.reader.ReaderActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A book's detail (free, paid), and my shelf. */
@RunWith(AndroidJUnit4::class)
class BookDetailTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Both are assigned only in openDetail and read in tearDown.
     */
    private lateinit var server: BooksServer
    private lateinit var scenario: ActivityScenario<BooksLibraryActivity>

    @After
    fun tearDown() {
        scenario.close()
        stopBooksServer(server)
        stopKoin()
    }

    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun openDetail(book: String) {
        server = startBooksServer()
        scenario = ActivityScenario.launch(Intent(ApplicationProvider.getApplicationContext(), BooksLibraryActivity::class.java))
        waitForText(book)
        // The title can appear more than once, so the first match is tapped.
        compose.onAllNodesWithText(book)[0].performClick()
        compose.waitForIdle()
    }

    private fun nextStarted(): Intent {
        var intent: Intent? = null
        scenario.onActivity { intent = shadowOf(it).nextStartedActivity }
        // Throws a NullPointerException when the activity started nothing.
        return intent!!
    }

    @Test
    fun aFreePdfDownloadsAndOpensInTheReader() {
        openDetail("Намаз оқып үйренейік")
        waitForText("Жүктеу")
        // Жүктеу starts the download; Оқу appears once the file is stored.
        compose.onNodeWithText("Жүктеу").performClick()
        waitForText("Оқу")
        compose.onNodeWithText("Оқу").performClick()
        compose.waitForIdle()
        val read = nextStarted()
        assertEquals(BookReadActivity::class.java.name, read.component!!.className)
        // The reader gets the book as a Serializable Book2 extra.
        val book = read.getSerializableExtra("book") as Book2
        assertEquals("Намаз оқып үйренейік", book.title)
        // Equal lengths of the server's file and the saved file show the whole PDF arrived.
        assertEquals(File("stubs/booksserver/site/files/namaz.pdf").length(), File(book.filePath).length())
    }

    @Test
    fun aRefreshOfTheLibraryKeepsADownloadedBook() {
        openDetail("Намаз оқып үйренейік")
        waitForText("Жүктеу")
        compose.onNodeWithText("Жүктеу").performClick()
        waitForText("Оқу")
        scenario.close()
        // Setting the download date to 0 makes the relaunch request the list again; the wait below
        // counts two requests to /api/v1/books-authors.
        runBlocking { PrefManager(ApplicationProvider.getApplicationContext()).saveBooksDownloadedDate(0) }
        scenario = ActivityScenario.launch(Intent(ApplicationProvider.getApplicationContext(), BooksLibraryActivity::class.java))
        compose.waitUntil(30_000) { server.served.count { it == "/api/v1/books-authors" } == 2 }
        waitForText("Намаз оқып үйренейік")
        compose.onAllNodesWithText("Намаз оқып үйренейік")[0].performClick()
        waitForText("Оқу")
        // After the refresh the book shows Оқу and no Жүктеу, so the downloaded copy is kept.
        compose.onAllNodesWithText("Жүктеу").assertCountEqualsZero()
    }

    @Test
    fun aPaidBookStaysLockedUntilTheEntitlementThenOpensInTheReader() {
        openDetail("Пайғамбарлар тарихы")
        // The description marks the detail as loaded before checking that neither button is shown.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Пайғамбарлардың өмірі туралы.").fetchSemanticsNodes().isNotEmpty() }
        compose.waitForIdle()
        compose.onAllNodesWithText("Жүктеу").assertCountEqualsZero()
        compose.onAllNodesWithText("Оқу").assertCountEqualsZero()

        // After grantEntitlementForTest("pro"), going back and reopening the detail must offer
        // Жүктеу.
        Purchases.sharedInstance.grantEntitlementForTest("pro")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onAllNodesWithText("Пайғамбарлар тарихы")[0].performClick()
        waitForText("Жүктеу")
        compose.onNodeWithText("Жүктеу").performClick()
        waitForText("Оқу")
        compose.onNodeWithText("Оқу").performClick()
        compose.waitForIdle()
        // The started intent is replayed into a real ReaderActivity, whose first content child is
        // expected to be a TextView showing the title.
        val reader = Robolectric.buildActivity(ReaderActivity::class.java, nextStarted()).setup().get()
        assertEquals("Пайғамбарлар тарихы", (reader.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text)
    }

    @Test
    fun myShelfOpensAndDeletesADownloadedBook() {
        openDetail("Дұғалар жинағы")
        waitForText("Жүктеу")
        compose.onNodeWithText("Жүктеу").performClick()
        waitForText("Оқу")
        // Менің сөрем lists downloaded books, and tapping one starts ReaderActivity.
        compose.onNodeWithText("Менің сөрем").performClick()
        waitForText("Дұғалар жинағы")
        compose.onNodeWithText("Дұғалар жинағы").performClick()
        compose.waitForIdle()
        assertEquals(ReaderActivity::class.java.name, nextStarted().component!!.className)

        compose.onNodeWithText("Дұғалар жинағы").performTouchInput { longClick() }
        waitForText("Өшіру")
        // hasClickAction picks the button out of all nodes that carry the text Өшіру.
        compose.onNode(androidx.compose.ui.test.hasText("Өшіру") and androidx.compose.ui.test.hasClickAction()).performClick()
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Дұғалар жинағы").fetchSemanticsNodes().isEmpty() }
        val dao = GlobalContext.get().get<BookDao>()
        // Deletion finishes in the background, so book id 2 is polled until readiumId is null;
        // then href must be null and no .epub may remain under files/readium.
        compose.waitUntil(15_000) { runBlocking(Dispatchers.IO) { dao.getBookById(2).readiumId == null } }
        assertNull(runBlocking(Dispatchers.IO) { dao.getBookById(2).href })
        assertTrue(File(ApplicationProvider.getApplicationContext<android.content.Context>().filesDir, "readium").listFiles()!!.none { it.name.endsWith(".epub") })
    }

    private fun androidx.compose.ui.test.SemanticsNodeInteractionCollection.assertCountEqualsZero() =
        assertEquals(0, fetchSemanticsNodes().size)
}
