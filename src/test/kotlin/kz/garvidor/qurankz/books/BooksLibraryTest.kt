/*
 * Exercises the books library against the local books server: the collection headers with their
 * counts, opening one collection, the cache that keeps a second launch from downloading the list
 * again, and filtering by search text. Each test starts the server before opening the library.
 * tearDown closes the activity, stops the server and then stops Koin, in that order. openLibrary
 * blocks until a given title is on screen, so every later assertion sees loaded data.
 */
package kz.garvidor.qurankz.books

import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import booksserver.BooksServer
import bookshelf.isCacheExpired
import java.util.concurrent.TimeUnit
import kz.garvidor.qurankz.booksLibrary.presentation.BooksLibraryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/** The library's collections, a category, and search. */
@RunWith(AndroidJUnit4::class)
class BooksLibraryTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Every test must assign this, because tearDown stops it unconditionally.
     */
    private lateinit var server: BooksServer
    /**
     * Kept so tearDown and a repeated openLibrary can close the previous activity; it is null
     * until the first launch.
     */
    private var scenario: ActivityScenario<BooksLibraryActivity>? = null

    @After
    fun tearDown() {
        scenario?.close()
        stopBooksServer(server)
        stopKoin()
    }

    private fun openLibrary(): ActivityScenario<BooksLibraryActivity> {
        // Only one library activity is alive at a time, so the second launch in the cache test
        // starts from scratch.
        scenario?.close()
        val launched = ActivityScenario.launch<BooksLibraryActivity>(
            Intent(ApplicationProvider.getApplicationContext(), BooksLibraryActivity::class.java))
        scenario = launched
        // The Compose rule does not wait for the network load on its own. Polling for up to 30 s
        // keeps the assertions from running before the list arrives.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Пайғамбарлар тарихы").fetchSemanticsNodes().isNotEmpty() }
        return launched
    }

    @Test
    fun collectionsAndACategory() {
        server = startBooksServer()
        openLibrary()
        // The number in brackets is how many books the collection holds; each of these two has 2.
        compose.onNodeWithText("Тегін кітаптар(2)").assertExists()
        compose.onNodeWithText("Басқа кітаптар(2)").assertExists()
        // The header text has no click action itself. The first clickable child of its parent is
        // the control that opens the collection.
        compose.onNodeWithText("Тегін кітаптар(2)").onParent().onChildren().filter(hasClickAction()).onFirst().performClick()
        compose.waitForIdle()
        // Inside the collection, the header is shown without its count.
        compose.onNodeWithText("Тегін кітаптар").assertExists()
        // Exactly one node with this title, so the book is listed once in the category.
        compose.onAllNodesWithText("Намаз оқып үйренейік").assertCountEquals(1)
        compose.onNodeWithText("Күнделікті дұғалар.").assertExists()
        // The description's HTML is rendered, as the detail renders it.
        compose.onNodeWithText("Намаздың шарттары мен оқылу тәртібі.").assertExists()
    }

    @Test
    fun aFreshCacheIsReadFromTheDatabase() {
        // A zero timestamp counts as expired. A cache 5 days old is still fresh and one 7 days old
        // is expired, so the limit lies above 5 days and at most 7.
        assertTrue(isCacheExpired(0))
        assertFalse(isCacheExpired(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5)))
        assertTrue(isCacheExpired(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7)))
        server = startBooksServer()
        openLibrary()
        // The first launch fills the cache; the second should read it from the database.
        openLibrary()
        // served records each request path. A single hit on the books-authors path shows that the
        // second launch did not fetch again.
        assertEquals(1, server.served.count { it == "/api/v1/books-authors" })
    }

    @Test
    fun searchByNameOrDescription() {
        server = startBooksServer()
        openLibrary()
        compose.onNodeWithText("Іздеу").performClick()
        // The search screen first shows the full list; a known description appearing marks it as
        // loaded.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Күнделікті дұғалар.").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Кітап іздеу").assertExists()
        compose.onAllNodesWithText("Пайғамбарлардың өмірі туралы.").assertCountEquals(1)
        // The first node that accepts text input is the search field.
        val field = compose.onAllNodes(androidx.compose.ui.test.hasSetTextAction()).onFirst()
        // Typing a fragment filters on name or description: one description disappears and the
        // matching one stays.
        field.performTextInput("тарих")
        compose.waitForIdle()
        compose.onAllNodesWithText("Күнделікті дұғалар.").assertCountEquals(0)
        compose.onAllNodesWithText("Пайғамбарлардың өмірі туралы.").assertCountEquals(1)
        // Clearing the field brings back the unfiltered list.
        field.performTextClearance()
        compose.waitForIdle()
        compose.onAllNodesWithText("Күнделікті дұғалар.").assertCountEquals(1)
        compose.onAllNodesWithText("Пайғамбарлардың өмірі туралы.").assertCountEquals(1)
    }
}
