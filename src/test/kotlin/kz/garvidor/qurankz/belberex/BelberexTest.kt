/*
 * Tests the rule strip in QuranReadActivity and the BelberexRulesActivity screen, including its
 * link to a book from the books list. Setup binds the recitation service, loads the preferred
 * typeface and points BooksAddress at a local BooksServer through a system property. Teardown
 * resets the preferences the tests change, stops Koin, clears the property and closes the server.
 * Rule titles, descriptions and symbols come from TajwidRulesFactory, so the loops follow whatever
 * rules it defines.
 */
package kz.garvidor.qurankz.belberex

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performScrollTo
import kz.kokzhiek.qurankz.R
import org.junit.Assert.assertTrue
import rules.TajwidRulesFactory
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.prefs.AppPreferences
import app.prefs.FontManager
import kz.garvidor.qurankz.belberex.presentation.BelberexRulesActivity
import kz.garvidor.qurankz.quran.presentation.QuranReadActivity
import books.BooksAddress
import booksserver.BooksServer
import kz.garvidor.qurankz.quran.bindRecitationService
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class BelberexTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()

    private val books = BooksServer()

    @Before
    fun setUp() {
        bindRecitationService(context)
        // The rules screen is opened from the reader, which has loaded the Arabic font by then.
        FontManager.loadTypeface(context, AppPreferences.getInstance(context).font)
        // The rules screen looks up its book in the books list.
        System.setProperty(BooksAddress.PROPERTY, books.address)
    }

    @After
    fun tearDown() {
        // Resets the strip flag and the last-read page so no test sees another's settings.
        AppPreferences.getInstance(context).apply { setShowBelberex(false); setLastReadQuranPage(0) }
        stopKoin()
        System.clearProperty(BooksAddress.PROPERTY)
        books.close()
    }

    /**
     * Waits up to 20 s for at least one node with exactly this text; it does not check that the
     * node is displayed.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun readerRuleStripOpensTheRulesScreenAtTheRule() {
        // The strip appears only with this preference on. The reader opens at page 604, and the
        // marker 112:1 shows that its text has loaded.
        AppPreferences.getInstance(context).setShowBelberex(true)
        ActivityScenario.launch<QuranReadActivity>(QuranReadActivity.createIntent(context, 604)).use {
            waitForText("112:1")
            // The strip names one rule of each group, each on one or two lines.
            val titles = TajwidRulesFactory().getAllRules().map { it.title }
            // Matches nodes whose single text equals a rule title, so longer text that merely
            // contains a name is left out.
            val strip = compose.onAllNodes(SemanticsMatcher("a rule's name") { it.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text in titles })
                .fetchSemanticsNodes()
            // Order matters: Ғұнна, then Табиғи мад, then Қалқала.
            assertEquals(listOf("Ғұнна", "Табиғи мад", "Қалқала"), strip.map { it.config[SemanticsProperties.Text].single().text })
            for (name in strip) {
                val layout = mutableListOf<TextLayoutResult>()
                // GetTextLayoutResult fills the list with the laid-out text, whose lineCount
                // checks the two-line limit.
                name.config[SemanticsActions.GetTextLayoutResult].action!!(layout)
                assertTrue(layout.single().lineCount <= 2)
            }
            compose.onNodeWithText("Ғұнна").performClick()
            // The tap starts BelberexRulesActivity with the rule's key in the belberexRule extra;
            // for Ғұнна the key is ghunnah.
            val started = shadowOf(context).nextStartedActivity
            assertEquals(BelberexRulesActivity::class.java.name, started.component!!.className)
            assertEquals("ghunnah", started.getStringExtra("belberexRule"))

            // "More", the strip's last box, opens the rules screen at the list: no rule named.
            compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Ғұнна"))).onLast().performClick()
            // nextStartedActivity pops Robolectric's queue, so this is the activity started by the
            // More tap.
            val more = shadowOf(context).nextStartedActivity
            assertEquals(BelberexRulesActivity::class.java.name, more.component!!.className)
            assertEquals(null, more.getStringExtra("belberexRule"))
        }
    }

    @Test
    fun rulesScreenListsTheGroupsAndOpensARuleWithItsExample() {
        ActivityScenario.launch<BelberexRulesActivity>(Intent(context, BelberexRulesActivity::class.java)).use {
            // Иқлаб is one of the listed rules, so its presence shows the list has loaded.
            waitForText("Иқлаб")
            compose.onNodeWithText("Тәжуид ережелері").assertIsDisplayed()
            compose.onNodeWithText("Ғұнна").performClick()
            // The Ғұнна page is recognised by a phrase from its description.
            compose.waitUntil(20_000) { compose.onAllNodesWithText("мұрынмен екі харакат", substring = true).fetchSemanticsNodes().isNotEmpty() }
            // The example ayat 114:1 with its play button.
            compose.waitUntil(20_000) { compose.onAllNodesWithContentDescriptionPlay().isNotEmpty() }

            // Every colour rule's example ayat carries the colour that its description gives the rule's name.
            for (rule in TajwidRulesFactory().getAllRules().filter { it.symbol == null }) {
                // Only rules without a symbol are colour rules. Each pass goes back to the list,
                // then scrolls to the rule, because later rules may be off screen.
                compose.onNodeWithContentDescription(context.getString(R.string.back)).performClick()
                compose.onNodeWithText(rule.title).performScrollTo().performClick()
                // The example is the node beside the play button whose text has no " – ", which
                // sets it apart from the description line "name – …".
                val example = hasAnySibling(hasContentDescription("Play button")) and !hasText(" – ", substring = true)
                compose.waitUntil(20_000) { compose.onAllNodes(example).fetchSemanticsNodes().isNotEmpty() }
                // The bold name is cut from the description markup between <b> and the next
                // closing tag; " –" is appended to find that description line.
                val description = compose.onNodeWithText(rule.description.substringAfter("<b>").substringBefore("</") + " –", substring = true).fetchSemanticsNode()
                // The span starting at offset 0 colours the name, and the example ayat must use
                // that colour in at least one span.
                val colour = description.config[SemanticsProperties.Text].single().spanStyles.first { it.start == 0 }.item.color
                val spans = compose.onNode(example).fetchSemanticsNode().config[SemanticsProperties.Text].single().spanStyles
                // The rule's title is the failure message, naming the rule whose colour is
                // missing.
                assertTrue(rule.title, spans.any { it.item.color == colour })
            }
        }
    }

    @Test
    fun learnToReadLinkOpensItsBookFromTheBooksList() {
        ActivityScenario.launch<BelberexRulesActivity>(Intent(context, BelberexRulesActivity::class.java)).use { scenario ->
            waitForText("Құран оқып үйренейік!")
            // The book is looked up in the books list in the background: until it is found, a tap opens nothing.
            compose.waitUntil(20_000) {
                // Every wait round taps again and idles Compose, then looks for the fragment
                // tagged Book dialog; the first tap after the lookup finishes passes.
                compose.onNodeWithText("Құран оқып үйренейік!").performClick()
                compose.waitForIdle()
                var shown = false
                scenario.onActivity { shown = it.supportFragmentManager.findFragmentByTag("Book dialog") != null }
                shown
            }
        }
    }

    /**
     * Returns the nodes rather than asserting, so callers test isNotEmpty.
     */
    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithContentDescriptionPlay() =
        onAllNodes(androidx.compose.ui.test.hasContentDescription("Play button")).fetchSemanticsNodes()
}
