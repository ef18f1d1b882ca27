/*
 * Checks that, with the old home shown and the new_books_with_sub flag on, tapping the books tile
 * on the launcher activity starts the books library. The Remote Config defaults are set before
 * launch, so the home already has them when it builds its tiles. The Robolectric shadow
 * application records each activity start instead of running it, and the test reads that record.
 * Koin is stopped after the test so the next test's app can start its own context.
 */
package kz.garvidor.qurankz.books

import android.app.Application
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.percentOffset
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kz.garvidor.qurankz.activity.MainActivity
import kz.garvidor.qurankz.booksLibrary.presentation.BooksLibraryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** With the remote flag new_books_with_sub on, home's Books opens the books library. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h800dp")
class BooksFromHomeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theRemoteFlagOpensTheLibrary() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("new_home_enabled" to false, "new_books_with_sub" to true))
        ActivityScenario.launch(MainActivity::class.java).use {
            // The tap lands 20% across and half-way down the tile's bounds, not at its centre.
            compose.onNodeWithText("КІТАПТАР").performTouchInput { click(percentOffset(0.2f, 0.5f)) }
            val app = ApplicationProvider.getApplicationContext<Application>()
            // nextStartedActivity is null if nothing was started, so the safe calls turn that case
            // into a failed comparison instead of a crash.
            assertEquals(BooksLibraryActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        }
    }
}
