/*
 * Robolectric tests of two Quran screens: the settings activity, and the surah details screen. The
 * settings activity saves the Russian switch to AppPreferences, returns RESULT_OK, and shows and
 * clears the size of the audio cache folder. The surah details screen shows the name and
 * description of the surah named by the sura_id extra. After each test the Russian flag is put
 * back on and the global Koin context is stopped, so neither carries into the next test.
 */
package kz.garvidor.qurankz.quran

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.prefs.AppPreferences
import app.prefs.audioCacheDir
import com.google.android.material.appbar.CollapsingToolbarLayout
import kz.garvidor.qurankz.activity.QuranSettingsActivity
import kz.garvidor.qurankz.activity.SuraDetailsActivity
import kz.kokzhiek.qurankz.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(AndroidJUnit4::class)
class QuranSettingsTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @After
    fun tearDown() {
        AppPreferences.getInstance(context).setShowRussian(true)
        stopKoin()
    }

    @Test
    fun settingsSaveTheLanguagesAndClearTheAudioCache() {
        // Exactly 1024 × 1024 = 1,048,576 bytes, which the label must show as "1.0 МБ"; the file
        // is written before the activity is built, so the size shown right after set-up already
        // counts it.
        File(context.audioCacheDir, "001001.mp3").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(1024 * 1024))
        val activity = Robolectric.buildActivity(QuranSettingsActivity::class.java).setup().get()
        val size = activity.findViewById<TextView>(R.id.cache_size)
        assertEquals("1.0 МБ", size.text.toString())

        // The switch starts on, as tearDown leaves it, so one click turns Russian off and is saved
        // at once.
        activity.findViewById<SwitchCompat>(R.id.russian).performClick()
        assertFalse(AppPreferences.getInstance(context).isShowRussian)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        activity.findViewById<Button>(R.id.clear_cache_button).performClick()
        assertFalse(context.audioCacheDir.exists())
        assertEquals("0.0 МБ", size.text.toString())
    }

    @Test
    fun surahInfoShowsTheSurahOfTheTappedHeader() {
        val intent = Intent(context, SuraDetailsActivity::class.java).putExtra("sura_id", 2)
        val activity = Robolectric.buildActivity(SuraDetailsActivity::class.java, intent).setup().get()
        waitFor { activity.findViewById<TextView>(R.id.text).text.isNotEmpty() }
        assertEquals("Бақара", activity.findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).title)
        assertEquals("«Сиыр». Мәдинада түскен, 286 аяттан тұрады.", activity.findViewById<TextView>(R.id.text).text.toString())
    }
}
