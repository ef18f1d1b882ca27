/*
 * Robolectric Compose tests of the dhikr counters, opened from home's Dhikr item in MainActivity.
 * They cover counting, reset and the floor at zero, editing the text, the colour sheet, deleting,
 * adding from the name and predefined lists, and the blank counter added to an empty table. The
 * counter's buttons and toolbar icons have no labels, so the test taps at fixed dp offsets from
 * the count text and from the page dots, and the inDialog matcher keeps home's nodes out of every
 * search. Results are checked on screen through the count node and in Room through rows(). open()
 * must run first in every test, since close() uses the home scenario it sets.
 */
package kz.garvidor.qurankz.zikr

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.data.ZikrRow
import app.prefs.PrefManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dao.ZikrDao
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kz.garvidor.qurankz.activity.MainActivity
import kz.garvidor.qurankz.zikr.data.room.ZikrDatabase
import kz.kokzhiek.qurankz.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ZikrTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var home: ActivityScenario<MainActivity>
    private lateinit var homeWindow: View
    /** The dialog draws over home, whose nodes stay in the tree. */
    private val inDialog = SemanticsMatcher("in the dialog") { (it.root as ViewRootForTest).view.rootView !== homeWindow }

    @After
    fun close() {
        home.close()
        stopKoin()
    }

    /**
     * The first value of the DAO's Flow, read blocking, is the table as it is now.
     */
    private fun rows(): List<ZikrRow> = runBlocking { GlobalContext.get().get<ZikrDao>().getZikrs().first() }

    /** Opens the counters from home's Dhikr item, once the predefined dhikrs are seeded. */
    private fun open() {
        // the language was chosen on an earlier run
        runBlocking { GlobalContext.get().get<PrefManager>().setLanguageSelected(true) }
        // new_home_enabled gets the default true before home starts, so home is launched with that
        // flag on.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("new_home_enabled" to true))
        // the database seeds itself on a detached scope when first opened: with the seed in place
        // before the counters first read it, they never see an empty table and add no blank row
        runBlocking { withTimeout(10_000) { GlobalContext.get().get<ZikrDao>().getZikrs().first { it.size >= 8 } } }
        home = ActivityScenario.launch(MainActivity::class.java).onActivity { homeWindow = it.window.decorView }
        compose.waitUntil(10_000) { compose.onAllNodesWithText(app.getString(R.string.home_dhikr)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(app.getString(R.string.home_dhikr)).performClick()
        // Waits again for at least eight rows, then for the count text to appear in the dialog.
        compose.waitUntil(10_000) { rows().size >= 8 }
        compose.waitUntil(5_000) { countNode().fetchSemanticsNodes().isNotEmpty() }
        // a device's clock is long past the buttons' debounce; Robolectric's starts near zero
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.waitForIdle()
    }

    /**
     * The count is the dialog's text node whose single text is all digits, such as "12".
     */
    private fun countNode() = compose.onAllNodes(inDialog and SemanticsMatcher("count") { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text?.all(Char::isDigit) == true
    })
    private fun count() = countNode()[0].fetchSemanticsNode().config[SemanticsProperties.Text].single().text.toInt()
    /**
     * Clickable dialog nodes with no text: the counter buttons, the page dots, the colour tiles
     * and the list's add buttons.
     */
    private fun unlabelled() = compose.onAllNodes(inDialog and hasClickAction() and SemanticsMatcher("no text") { SemanticsProperties.Text !in it.config })

    /**
     * at gets the node's size in pixels and returns a point relative to its top-left; the point
     * may lie outside the node, and the click lands on whatever is drawn there.
     */
    private fun tap(node: SemanticsNodeInteraction, at: (width: Float, height: Float) -> Offset) {
        node.performTouchInput { click(at(width.toFloat(), height.toFloat())) }
        // past the buttons' 400 ms debounce
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        compose.waitForIdle()
    }

    /**
     * Finds a fetched node again by its semantics id, to act on one chosen by its bounds or size.
     */
    private fun byId(node: SemanticsNode) = compose.onNode(SemanticsMatcher("#${node.id}") { it.id == node.id })
    private fun waitCount(expected: Int) = compose.waitUntil(10_000) { count() == expected }

    private fun px(dp: Dp) = with(compose.density) { dp.toPx() }

    // The counter's buttons carry no label: "+" and reset sit in a row under the count, the big
    // "down" button under them.
    private fun increase() = tap(countNode()[0]) { w, h -> Offset(w / 2 - px(27.dp), h + px(21.dp)) }
    private fun reset() = tap(countNode()[0]) { w, h -> Offset(w / 2 + px(27.dp), h + px(21.dp)) }
    private fun decrease() = tap(countNode()[0]) { w, h -> Offset(w / 2, h + px(152.dp)) }

    // The toolbar icons carry no label either; they share their centre line with the page dots.
    private fun toolbar(fromEnd: Dp) {
        // The first unlabelled node is taken as a page dot; its left edge in root coordinates
        // turns a window x into one relative to the dot.
        val dot = unlabelled()[0]
        val left = dot.fetchSemanticsNode().boundsInRoot.left
        // Worked example: a 320 px wide screen at density 1 with fromEnd 28 dp targets x 292; a
        // dot whose left is 150 gets the offset 142, at half its height.
        tap(dot) { _, h -> Offset(app.resources.displayMetrics.widthPixels - px(fromEnd) - left, h / 2) }
    }

    /**
     * waitForIdle inside the check lets pending clicks and writes settle before each read of the
     * table.
     */
    private fun waitForRow(check: (List<ZikrRow>) -> Boolean) = compose.waitUntil(10_000) { compose.waitForIdle(); check(rows()) }

    @Test
    fun countersCountResetAndAreKeptAfterRestart() {
        open()
        val id = rows().first().id
        increase()
        waitCount(1)
        increase()
        waitCount(2)
        reset()
        // After reset the row itself must hold 0, not only the screen.
        waitForRow { it.first { r -> r.id == id }.count == 0 }
        // down stops at zero
        decrease()
        // Checked at once, with no waiting, since nothing should change.
        assertEquals(0, count())
        assertEquals(0, rows().first { it.id == id }.count)
        increase()
        waitCount(1)
        increase()
        waitCount(2)
        decrease()
        waitCount(1)
        waitForRow { it.first { r -> r.id == id }.count == 1 }

        // A left swipe on the dialog turns the pager to the next counter, which shows 0.
        compose.onAllNodes(inDialog and isRoot())[0].performTouchInput { swipeLeft() }
        waitCount(0)

        home.close()
        // Reopening reads the counts back from the table, so the first counter shows 1 again.
        open()
        waitCount(1)
    }

    @Test
    fun editTextEmptyTextCancelColourAndDelete() {
        open()
        val id = rows().first().id
        // Clicks the first clickable dialog node holding any text, which the test treats as the
        // counter's dhikr text, to open the edit dialog.
        val editText = { compose.onAllNodes(inDialog and hasClickAction() and hasText("", substring = true))[0].performClick(); compose.waitForIdle() }
        val button = { res: Int -> compose.onNodeWithText(app.getString(res)).performClick(); compose.waitForIdle() }

        editText()
        compose.onNode(hasSetTextAction()).performTextReplacement("Субханаллаһ 33")
        button(R.string.zikrs_save_button)
        compose.onNodeWithText("Субханаллаһ 33").assertExists()
        waitForRow { it.first { r -> r.id == id }.text == "Субханаллаһ 33" }

        editText()
        compose.onNode(hasSetTextAction()).performTextReplacement("")
        button(R.string.zikrs_save_button)
        // Saving an empty text stores it empty in the row and shows the zikrs_empty_zikr
        // placeholder instead.
        compose.onNodeWithText(app.getString(R.string.zikrs_empty_zikr)).assertExists()
        waitForRow { it.first { r -> r.id == id }.text == "" }

        // Cancel drops the edit and keeps the counter
        editText()
        compose.onNode(hasSetTextAction()).performTextReplacement("draft")
        button(R.string.zikrs_cancel_button)
        compose.onNodeWithText(app.getString(R.string.zikrs_empty_zikr)).assertExists()
        assertEquals("", rows().first { it.id == id }.text)

        // the colour tiles, 100 dp high, four to a row: the sixth is colour 5
        toolbar(fromEnd = 28.dp)
        // Tiles are told from other unlabelled nodes by their height, exactly 100 dp in pixels.
        val tile = { unlabelled().fetchSemanticsNodes().filter { it.size.height.toFloat() == px(100.dp) } }
        compose.waitUntil(5_000) { tile().size >= 6 }
        // Sorting by top, then left reads them row by row, so index 5 is the second tile of the
        // second row.
        val sixth = tile().sortedWith(compareBy({ it.boundsInRoot.top }, { it.boundsInRoot.left }))[5]
        byId(sixth).performClick()
        waitForRow { it.first { r -> r.id == id }.backgroundColorId == 5 }
        // the pick closes the sheet
        compose.waitUntil(5_000) { compose.waitForIdle(); tile().isEmpty() }

        toolbar(fromEnd = 62.dp)
        // The icon 62 dp from the end opens the list, whose rows are numbered from "# 0".
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("# 0")).fetchSemanticsNodes().isNotEmpty() }
        // The second node with the placeholder text is swiped left; the counter's row must then
        // leave the table.
        compose.onAllNodes(hasText(app.getString(R.string.zikrs_empty_zikr)))[1].performTouchInput { swipeLeft() }
        waitForRow { it.none { r -> r.id == id } }
    }

    @Test
    fun listAddsOneOfTheNamesAndAPredefinedDhikr() {
        open()
        val before = rows().size
        toolbar(fromEnd = 62.dp)
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("# 0")).fetchSemanticsNodes().isNotEmpty() }

        // Clicks the unlabelled button nearest below a label and within 200 px of it sideways,
        // taken as the add button under that entry.
        fun addBelow(label: String) {
            val text = compose.onNodeWithText(label).fetchSemanticsNode().boundsInRoot
            val plus = unlabelled().fetchSemanticsNodes()
                .filter { it.boundsInRoot.top > text.bottom && it.boundsInRoot.center.x in text.left - 200..text.right + 200 }
                .minBy { it.boundsInRoot.top }
            byId(plus).performClick()
            compose.waitForIdle()
        }

        // The last scrollable list in the dialog is taken as the one now open.
        val list = { compose.onAllNodes(inDialog and hasScrollToIndexAction()).let { it[it.fetchSemanticsNodes().size - 1] } }
        list().performScrollToNode(hasText("+ " + app.getString(R.string.zikrs_all_creator_names)))
        compose.onNodeWithText("+ " + app.getString(R.string.zikrs_all_creator_names)).performClick()
        compose.waitForIdle()
        addBelow("Ар-Рахман")
        waitForRow { it.any { r -> "Ар-Рахман" in r.text } && it.size == before + 1 }

        list().performScrollToNode(hasText("+ " + app.getString(R.string.zikrs_all_predefined_zikrs)))
        compose.onNodeWithText("+ " + app.getString(R.string.zikrs_all_predefined_zikrs)).performClick()
        compose.waitForIdle()
        addBelow("Субханаллаһ")
        // Exactly two rows must then hold that dhikr: one already in the table and the new copy.
        waitForRow { it.count { r -> "\n\nСубханаллаһ\n\n" in r.text } == 2 }
        // the new dhikr's row turns the pager to its page
        list().performScrollToNode(hasText("# ${before + 1}"))
        compose.onNodeWithText("# ${before + 1}").performClick()
        compose.waitUntil(5_000) { page() == before + 1 }
    }

    /** The pager is the widest horizontal scroller; its pages are as wide as it is. */
    private fun page() = compose.onAllNodes(inDialog and SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange))
        .fetchSemanticsNodes().maxBy { it.size.width }.let { (it.config[SemanticsProperties.HorizontalScrollAxisRange].value() / it.size.width).toInt() }

    @Test
    fun withNoCountersABlankOneIsAddedAndTheListOpens() {
        open()
        val dao = GlobalContext.get().get<ZikrDao>()
        // one transaction, so the counters see the table empty once and add a single blank row
        val all = rows()
        // Room refuses database access on the main thread by default, so the deletes run on
        // Dispatchers.IO.
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<ZikrDatabase>().runInTransaction { all.forEach(dao::deleteZikr) } }
        waitForRow { it.singleOrNull()?.text == "" }
        toolbar(fromEnd = 62.dp)
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("# 0")).fetchSemanticsNodes().isNotEmpty() }
    }
}
