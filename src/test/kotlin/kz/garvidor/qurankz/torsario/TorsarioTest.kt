/*
 * Robolectric Compose tests of the Torsario reader: swiping between chapters, the jump dialog with
 * its 1–101 range, the last-read page kept across launches, settings that reach the reader through
 * an activity result, and Arabic digits in the text. Activities are started with ActivityScenario
 * rather than the compose rule. So every scenario goes into a list that close() shuts after each
 * test, before stopping Koin and resetting the shared preferences. launch() waits until the first
 * chapter's first Arabic line is on screen, and jump() types into the dialog's text field and
 * presses its button.
 */
package kz.garvidor.qurankz.torsario

import android.app.Activity
import android.app.Application
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.sp
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.prefs.AppPreferences
import kz.garvidor.qurankz.torsario.presentation.TorsarioActivity
import kz.garvidor.qurankz.torsario.presentation.TorsarioSettingsActivity
import kz.kokzhiek.qurankz.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import kz.garvidor.qurankz.torsario.data.room.TorsarioDatabase
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class TorsarioTest {
    /**
     * An empty rule starts no activity of its own; it finds the Compose content of whatever the
     * scenarios launch.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val prefs = AppPreferences.getInstance(app)
    private val scenarios = mutableListOf<ActivityScenario<*>>()

    @After
    fun close() {
        scenarios.forEach { it.close() }
        stopKoin()
        // AppPreferences is one instance for the whole run: leave it as a fresh install has it
        prefs.apply { lastReadTorsarioPage = 0; setShowTorsarioRussian(true); arabicFontSize = 20 }
    }

    /** Opens the reader as the Dua screen's Torsario card does. */
    private fun launch() = ActivityScenario.launch<TorsarioActivity>(TorsarioActivity.createIntent(app)).also {
        scenarios += it
        compose.waitUntil(10_000) { shown(ARABIC_1) }
    }

    /**
     * Fetching nodes instead of asserting gives a plain true or false, fit for waitUntil; the text
     * may be part of a longer line.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    private fun title(chapter: Int) = "$chapter - ${app.getString(R.string.chapter)}"
    /**
     * onNode needs exactly one match, so this relies on the dialog's number field being the only
     * editable node.
     */
    private val field get() = compose.onNode(hasSetTextAction())
    private fun jump(number: String) {
        field.performTextInput(number)
        // The button shows the jump_to string in upper case, so that is the text matched.
        compose.onNodeWithText(app.getString(R.string.jump_to).uppercase()).performClick()
    }

    @Test
    fun readerSwipesJumpsToThePrayerAndReopensThere() {
        launch()
        compose.onNodeWithText(title(1)).assertExists()
        compose.onNodeWithText(ARABIC_1, substring = true).performTouchInput { swipeLeft() }
        compose.onNodeWithText(title(2)).assertExists()
        compose.onNodeWithText("يَا سَيِّدَ السَّادَاتِ", substring = true).assertExists()

        compose.onNodeWithContentDescription(app.getString(R.string.jump_to)).performClick()
        jump("101")
        compose.onNodeWithText(app.getString(R.string.prayer)).assertExists()
        compose.onNodeWithText("رَبِّ الْعَالَمِينَ", substring = true).assertExists()
        // Pages count from zero: chapter 1 is page 0, so the prayer, entry 101, is saved as page
        // 100.
        assertEquals(100, prefs.lastReadTorsarioPage)

        scenarios.removeAt(0).close()
        // A fresh reader reads lastReadTorsarioPage and so opens on the prayer, not on chapter 1.
        ActivityScenario.launch<TorsarioActivity>(TorsarioActivity.createIntent(app)).also { scenarios += it }
        compose.waitUntil(10_000) { shown("رَبِّ الْعَالَمِينَ") }
        compose.onNodeWithText(app.getString(R.string.prayer)).assertExists()
    }

    @Test
    fun jumpTakesChapterNumbersAndThePrayerOnly() {
        launch()
        compose.onNodeWithContentDescription(app.getString(R.string.jump_to)).performClick()
        // the dialog's own title above the chapter field, not the Quran's page range
        compose.onNodeWithText("Нөмірді енгізіңіз").assertExists()
        compose.onNodeWithText("Бөлім нөмірі (1–101)").assertExists()
        assertFalse(shown("605"))
        for (outOfRange in listOf("0", "102")) {
            jump(outOfRange)
            // A number outside 1–101 is refused: the field is emptied and the reader stays on
            // chapter 1, as checked after the loop.
            field.assert(SemanticsMatcher.expectValue(SemanticsProperties.EditableText, AnnotatedString("")))
        }
        compose.onNodeWithText(title(1)).assertExists()
        jump("3")
        compose.onNodeWithText(title(3)).assertExists()
        compose.onNodeWithText("يَا خَيْرَ الْغَافِرِينَ", substring = true).assertExists()
    }

    @Test
    fun settingsLanguagesAndSizeShowInTheReader() {
        val reader = launch()
        compose.onNodeWithText(RUSSIAN_1, substring = true).assertExists()
        compose.onNodeWithContentDescription(app.getString(R.string.action_settings)).performClick()
        // Robolectric records the started intent without launching it, so the test launches the
        // settings screen itself, for a result.
        val intent = shadowOf(app).nextStartedActivity
        val settings = ActivityScenario.launchActivityForResult<TorsarioSettingsActivity>(intent).also { scenarios += it }
        // Arabic, transliteration, Kazakh, Russian
        compose.onAllNodes(isToggleable())[3].performClick()
        // The font size slider is the node with a SetProgress action; setting 40 must store an
        // Arabic font size of 40.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(40f) }
        compose.waitForIdle()
        assertFalse(prefs.isShowTorsarioRussian)
        assertEquals(40, prefs.arabicFontSize)
        settings.onActivity { it.finish() }
        assertEquals(Activity.RESULT_OK, settings.result.resultCode)

        // Results are not passed between scenarios here, so the reader is handed RESULT_OK by hand
        // for the same intent; the wait below then expects the Russian line to disappear.
        reader.onActivity { shadowOf(it).receiveResult(intent, Activity.RESULT_OK, null) }
        compose.waitUntil(5_000) { !shown(RUSSIAN_1) }
        val layout = mutableListOf<TextLayoutResult>()
        // The layout result of the first Arabic line gives the font size it was really drawn with.
        compose.onNodeWithText(ARABIC_1, substring = true)
            .performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layout) }
        assertEquals(40.sp, layout.single().layoutInput.style.fontSize)
    }

    @Test
    fun arabicTextKeepsItsOwnArabicDigits() {
        GlobalContext.get().get<TorsarioDatabase>().openHelper.writableDatabase
            .execSQL("UPDATE cev SET arabic = arabic || ' (١٢)' WHERE chapter = 1 AND line = 1")
        launch()
        assertTrue(shown("(١٢)"))
    }

    private companion object {
        const val ARABIC_1 = "يَا حَكِيمُ"
        const val RUSSIAN_1 = "О Аллах, я прошу Тебя"
    }
}
