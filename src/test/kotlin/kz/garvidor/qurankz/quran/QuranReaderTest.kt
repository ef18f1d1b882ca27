/*
 * Exercises the compose Quran reader, QuranReadActivity, opened through its own intent builders
 * and checked by the ayah labels and texts in the compose tree. Page content does not appear at
 * once, so each test first waits for a known label with waitForText and only then asserts. setUp
 * binds the recitation service, and tearDown resets the last-read page that opening a page saves.
 * Most tests close their scenario through use.
 */
package kz.garvidor.qurankz.quran

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.prefs.AppPreferences
import kz.garvidor.qurankz.quran.presentation.QuranReadActivity
import model.Bookmark
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import quran.presentation.QuranReadViewModel
import repository.BookmarksRepository

@RunWith(AndroidJUnit4::class)
class QuranReaderTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Without this, the reader's bindService would get a null binder under Robolectric.
     */
    @Before
    fun setUp() = bindRecitationService(context)

    @After
    fun tearDown() {
        // AppPreferences outlives the test's application: the saved page goes back to its default.
        AppPreferences.getInstance(context).setLastReadQuranPage(0)
        stopKoin()
    }

    /**
     * Polls for up to 20 s until at least one node's text equals text exactly. It does not check
     * visibility.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun readerShowsThePageInEachLanguageAndSavesItAsLastRead() {
        // The surah list opens the reader at the surah's header (ayah -1).
        ActivityScenario.launch<QuranReadActivity>(QuranReadActivity.newIntent(context, 1, 1, -1)).use {
            waitForText("1:1")
            compose.onNodeWithText("Фатиха").assertIsDisplayed()
            compose.onNodeWithText("Bismi Allahi alrrahmani alrraheemi").assertIsDisplayed()
            compose.onNodeWithText("Аса Қамқор, ерекше Мейірімді Алланың атымен.").assertIsDisplayed()
            compose.onNodeWithText("Во имя Аллаха, Милостивого, Милосердного").assertIsDisplayed()
            // Opening page 1 also saves it as the last-read page.
            assertEquals(1, AppPreferences.getInstance(context).lastReadQuranPage)
        }
    }

    @Test
    fun bookmarkOpensTheReaderScrolledToItsAyat() {
        // Page 3 begins with 2:6; the selected 2:8 is scrolled to the top.
        ActivityScenario.launch<QuranReadActivity>(QuranReadActivity.newIntent(context, Bookmark(3, 2, 8, null))).use {
            waitForText("2:8")
            compose.waitForIdle()
            // The page's first ayah, 2:6, has no node at all, which shows the list was scrolled to
            // 2:8.
            assertTrue(compose.onAllNodesWithText("2:6").fetchSemanticsNodes().isEmpty())
        }
    }

    @Test
    fun theSelectionScrollsOnlyItsOwnPage() {
        // The surah list opens Ya-Sin at its header, row 1 of page 440; page 441 begins with 36:13.
        ActivityScenario.launch<QuranReadActivity>(QuranReadActivity.newIntent(context, 440, 36, -1)).use {
            waitForText("36:1")
            compose.waitForIdle()
            // No node for 35:45, so page 440 opened scrolled to the header rather than at its top.
            assertTrue(compose.onAllNodesWithText("35:45").fetchSemanticsNodes().isEmpty())
            // Swiping left moves to page 441.
            compose.onNodeWithText("36:1").performTouchInput { swipeLeft() }
            waitForText("36:14")
            // 36:13 is on screen there, so the next page starts at its top instead of being
            // scrolled like the selected page.
            compose.onNodeWithText("36:13").assertIsDisplayed()
        }
    }

    @Test
    fun playingFromTheAyatOptionsShowsThePlayerBarAndCloseHidesIt() {
        ActivityScenario.launch<QuranReadActivity>(QuranReadActivity.createIntent(context, 1)).use {
            waitForText("1:2")
            // The bar's buttons (close, previous, play or pause, next) carry no label.
            val bar = compose.onAllNodes(hasClickAction() and SemanticsMatcher("no label") {
                SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config
            })
            // Before anything plays, the bar is not on screen.
            bar[0].assertIsNotDisplayed()
            // Clicking an ayah label opens that ayah's options.
            compose.onNodeWithText("1:2").performClick()
            compose.onNodeWithText("Аятты тыңдау").performClick()
            // Playing shows all four bar buttons.
            bar.assertCountEquals(4)
            (0 until 4).forEach { bar[it].assertIsDisplayed() }
            bar[0].performClick()
            // The first button closes the bar.
            bar[0].assertIsNotDisplayed()
        }
    }

    @Test
    fun ayatOptionsAddABookmarkAndReportTheChange() {
        // Launched for a result so the result code and data can be read after finish. This
        // scenario is not wrapped in use.
        val scenario = ActivityScenario.launchActivityForResult<QuranReadActivity>(QuranReadActivity.createIntent(context, 1))
        waitForText("1:2")
        compose.onNodeWithText("1:2").performClick()
        compose.onNodeWithText("Бетбелгі қосу").performClick()
        // The repository is polled for up to 5 s before the bookmark is read.
        compose.waitUntil(5_000) { GlobalContext.get().get<BookmarksRepository>().getAll().isNotEmpty() }
        val bookmark = GlobalContext.get().get<BookmarksRepository>().getAll().single()
        // Page 1, surah 1, ayah 2, no note.
        assertEquals(Bookmark(1, 1, 2, null), bookmark)
        scenario.onActivity { it.finish() }
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        // The result data tells the caller that bookmarks changed.
        assertEquals(QuranReadActivity.RESULT_BOOKMARKS_CHANGED, scenario.result.resultData.getIntExtra(QuranReadActivity.EXTRA_RESULT, -1))
    }

    @Test
    fun overlappingPageLoadsKeepEachOthersPages() {
        ActivityScenario.launch<QuranReadActivity>(QuranReadActivity.createIntent(context, 1)).use { scenario ->
            waitForText("1:2")
            lateinit var viewModel: QuranReadViewModel
            // two page changes whose loads overlap, as a quick swipe makes them
            scenario.onActivity { viewModel = it.getViewModel(); viewModel.loadPages(10); viewModel.loadPages(20) }
            // loadPages(20) is called right after loadPages(10), with no looper time between them.
            // waitForIdle inside the condition lets results arrive between checks. Both pages must
            // end up in ayats, so a load that dropped the other's page would leave a key missing
            // and time out after 10 s.
            compose.waitUntil(10_000) { compose.waitForIdle(); viewModel.ayatsState.value.ayats.keys.containsAll(listOf(10, 20)) }
        }
    }

    @Test
    fun lastPageIsTheHatimDua() {
        ActivityScenario.launch<QuranReadActivity>(QuranReadActivity.createIntent(context, 605)).use {
            // Page 605 shows the hatim dua. Its text is matched by substring.
            waitForText("Құран хатым дұғасы")
            compose.onNodeWithText("Хатым дұғасы").assertIsDisplayed()
            compose.onNodeWithText("Уа, Алла! Құран арқылы маған рақым ет", substring = true).assertIsDisplayed()
        }
    }
}
