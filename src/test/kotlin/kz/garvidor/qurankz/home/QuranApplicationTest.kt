/*
 * Checks that starting the application starts Koin with the preference objects bound and that
 * Firebase Remote Config already answers the two home flags as true without any fetch in the test.
 */
package kz.garvidor.qurankz.home

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.prefs.AppPreferences
import app.prefs.PrefManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kz.garvidor.qurankz.QuranApplication
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin

@RunWith(AndroidJUnit4::class)
class QuranApplicationTest {
    /**
     * Koin's global context survives between tests in the same process, so it is stopped here so
     * that the next application start can start it again.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun appStartsKoinAndReadsRemoteConfigDefaults() {
        val app = ApplicationProvider.getApplicationContext<QuranApplication>()
        val koin = GlobalContext.get()
        // assertSame demands the very object: Koin's binding must hand out the static singleton,
        // not a second instance over the same preferences.
        assertSame(AppPreferences.getInstance(app), koin.get<AppPreferences>())
        // The result is unused; resolving it fails the test if Koin has no PrayerManager
        // definition or cannot build one.
        koin.get<PrefManager>()
        val config = FirebaseRemoteConfig.getInstance()
        assertTrue(config.getBoolean("new_home_enabled"))
        assertTrue(config.getBoolean("belberex_enabled"))
    }
}
