package kz.garvidor.qurankz.zikr

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.geometry.Offset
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
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.data.ZikrRow
import dao.ZikrDao
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kz.kokzhiek.qurankz.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import zikr.presentation.ZikrDialogFragment

@RunWith(AndroidJUnit4::class)
class ZikrTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    @After
    fun close() {
        activity.finish()
        stopKoin()
    }

    private fun rows(): List<ZikrRow> = runBlocking { GlobalContext.get().get<ZikrDao>().getZikrs().first() }

    /** Shows the counters as home does, once the predefined dhikrs are seeded. */
    private fun open(): ZikrDialogFragment = ZikrDialogFragment.newInstance().also {
        it.show(activity.supportFragmentManager, ZikrDialogFragment.TAG)
        compose.waitUntil(10_000) { rows().size >= 8 }
        compose.waitUntil(5_000) { countNode().fetchSemanticsNodes().isNotEmpty() }
        // a device's clock is long past the buttons' debounce; Robolectric's starts near zero
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.waitForIdle()
    }

    private fun countNode() = compose.onAllNodes(SemanticsMatcher("count") { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text?.all(Char::isDigit) == true
    })
    private fun unlabelled() = compose.onAllNodes(hasClickAction() and SemanticsMatcher("no text") { SemanticsProperties.Text !in it.config })

    private fun tap(node: SemanticsNodeInteraction, at: (width: Float, height: Float) -> Offset) {
        node.performTouchInput { click(at(width.toFloat(), height.toFloat())) }
        // past the buttons' 400 ms debounce
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        compose.waitForIdle()
    }

    private fun byId(node: SemanticsNode) = compose.onNode(SemanticsMatcher("#${node.id}") { it.id == node.id })

    private fun px(dp: Dp) = with(compose.density) { dp.toPx() }


    // The toolbar icons carry no label either; they share their centre line with the page dots.
    private fun toolbar(fromEnd: Dp) {
        val dot = unlabelled()[0]
        val left = dot.fetchSemanticsNode().boundsInRoot.left
        tap(dot) { _, h -> Offset(app.resources.displayMetrics.widthPixels - px(fromEnd) - left, h / 2) }
    }

    private fun waitForRow(check: (List<ZikrRow>) -> Boolean) = compose.waitUntil(10_000) { check(rows()) }

    @Test
    fun editTextEmptyTextCancelColourAndDelete() {
        open()
        val id = rows().first().id
        val editText = { compose.onAllNodes(hasClickAction() and hasText("", substring = true))[0].performClick(); compose.waitForIdle() }
        val button = { res: Int -> compose.onNodeWithText(app.getString(res)).performClick(); compose.waitForIdle() }

        editText()
        compose.onNode(hasSetTextAction()).performTextReplacement("Субханаллаһ 33")
        button(R.string.zikrs_save_button)
        compose.onNodeWithText("Субханаллаһ 33").assertExists()
        waitForRow { it.first { r -> r.id == id }.text == "Субханаллаһ 33" }

        editText()
        compose.onNode(hasSetTextAction()).performTextReplacement("")
        button(R.string.zikrs_save_button)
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
        val tile = { unlabelled().fetchSemanticsNodes().filter { it.size.height.toFloat() == px(100.dp) } }
        compose.waitUntil(5_000) { tile().size >= 6 }
        val sixth = tile().sortedWith(compareBy({ it.boundsInRoot.top }, { it.boundsInRoot.left }))[5]
        byId(sixth).performClick()
        waitForRow { it.first { r -> r.id == id }.backgroundColorId == 5 }

        toolbar(fromEnd = 62.dp)
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("# 0")).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasText(app.getString(R.string.zikrs_empty_zikr)))[1].performTouchInput { swipeLeft() }
        waitForRow { it.none { r -> r.id == id } }
    }
}
