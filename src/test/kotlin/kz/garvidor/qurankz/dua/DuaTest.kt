/*
 * Tests the daily dua screen. The refresh button ends up showing a different dua from the Kazakh
 * table. The share button sends the shown dua through a chooser, and the Torsario button opens
 * that screen. The Russian table is used when Russian is on and Kazakh is off. The expected texts
 * are read straight from the app's quran.db, so each test first waits until that database file
 * exists.
 */
package kz.garvidor.qurankz.dua

import android.app.Application
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.prefs.AppPreferences
import kz.garvidor.qurankz.dua.ui.DuaActivity
import kz.garvidor.qurankz.torsario.presentation.TorsarioActivity
import kz.kokzhiek.qurankz.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class DuaTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Kept so close() can shut the activity; null if launch was never called.
     */
    private var scenario: ActivityScenario<DuaActivity>? = null

    @After
    fun close() {
        scenario?.close()
        stopKoin()
        // AppPreferences is one instance for the whole run: leave it as a fresh install has it
        AppPreferences.getInstance(app).apply { setShowRussian(true); setShowKazakh(true) }
    }

    /** Starts the Dua screen with the intent home uses. */
    private fun launch() = ActivityScenario.launch<DuaActivity>(Intent(app, DuaActivity::class.java)).also { scenario = it }

    /**
     * All dua texts in the given table, as a set, read through a read-only connection. use closes
     * both the cursor and the database. The table name is spliced into the SQL, and only fixed
     * names are passed in.
     */
    private fun duas(table: String): Set<String> =
        SQLiteDatabase.openDatabase(app.getDatabasePath("quran.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT dua FROM $table", null).use { c -> buildSet { while (c.moveToNext()) add(c.getString(0)) } }
        }

    /** The dua shown, once one of [choices] is on screen. */
    private fun shown(choices: Set<String>): String {
        // Set inside the wait. If the wait times out it throws, so the !! below is reached only
        // after a match.
        var text: String? = null
        compose.waitUntil(10_000) {
            // Looks for a node whose text is exactly one AnnotatedString equal to the dua; the
            // first candidate found on screen wins.
            text = choices.firstOrNull { compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Text, listOf(androidx.compose.ui.text.AnnotatedString(it)))).fetchSemanticsNodes().isNotEmpty() }
            text != null
        }
        return text!!
    }

    // The refresh and share buttons carry no label: the card's two icon buttons, in that order.
    private fun iconButton(index: Int) = compose.onAllNodes(hasClickAction() and SemanticsMatcher("unlabelled") {
        // A node qualifies only if it has neither a content description nor text.
        SemanticsProperties.ContentDescription !in it.config && SemanticsProperties.Text !in it.config
    })[index]

    @Test
    fun duaRefreshShareAndTorsario() {
        launch()
        // The expected duas come from this database, so wait until the app has written it.
        compose.waitUntil(10_000) { app.getDatabasePath("quran.db").exists() }
        val kazakh = duas("daily_kz")
        val first = shown(kazakh)
        var next = first
        // Refresh may pick the same dua again, so it is tapped up to 30 times until the text
        // changes. Once the text differs, the remaining rounds do nothing.
        repeat(30) { if (next == first) { iconButton(0).performClick(); compose.waitForIdle(); next = shown(kazakh) } }
        assertTrue(next != first)

        iconButton(1).performClick()
        compose.waitForIdle()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(next, send.getStringExtra(Intent.EXTRA_TEXT))

        compose.onNodeWithText(app.getString(R.string.torsario_button)).performClick()
        assertEquals(TorsarioActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun russianDuaOnlyWhenRussianShownAndKazakhNot() {
        AppPreferences.getInstance(app).apply { setShowRussian(true); setShowKazakh(false) }
        launch()
        compose.waitUntil(10_000) { app.getDatabasePath("quran.db").exists() }
        // shown throws on timeout unless a dua from the Russian table appears, so this call is the
        // assertion.
        shown(duas("daily_ru"))
    }
}
