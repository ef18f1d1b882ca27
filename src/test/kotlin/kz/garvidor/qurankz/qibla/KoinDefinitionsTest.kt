/*
 * Checks the app's Koin wiring. One test builds an object from every registered definition, then
 * loads the same four modules into a fresh Koin application that forbids overrides. Koin is
 * already running when the test starts, since GlobalContext.get() is called with no start, and
 * tearDown waits for the dhikr seeding before stopping it.
 */
package kz.garvidor.qurankz.qibla

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.dataModule
import app.di.databaseModule
import app.di.networkModule
import app.di.viewModelModule
import app.prefs.AppPreferences
import app.prefs.FontManager
import books.BooksAddress
import booksserver.BooksServer
import dao.ZikrDao
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class KoinDefinitionsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val books = BooksServer()

    @After
    fun tearDown() {
        // Runs the main thread's pending tasks first, so work queued during the test has started
        // before the table is read.
        shadowOf(Looper.getMainLooper()).idle()
        // the dhikr table is seeded on its own thread through Koin: let it finish before Koin stops
        val zikrs = GlobalContext.get().get<ZikrDao>()
        // Sleeps 50 ms only while the table is still empty, so the wait gives up after about 5
        // seconds.
        repeat(100) { if (runBlocking { zikrs.getZikrs().first() }.isEmpty()) Thread.sleep(50) }
        stopKoin()
        System.clearProperty(BooksAddress.PROPERTY)
        books.close()
    }

    /** After the app starts, Koin gives an object for each definition, and no module overrides another's. */
    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionResolvesAndNoneOverridesAnother() {
        // the free books list that some of them load comes from the stand-in books server
        System.setProperty(BooksAddress.PROPERTY, books.address)
        // as the Torsario and Quran screens do before they ask for their view models
        FontManager.loadTypeface(app, AppPreferences.getInstance(app).font)
        val koin = GlobalContext.get()
        // distinct() builds each definition once even when several registry entries share it. A
        // definition that cannot be built throws here and fails the test.
        koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
            .forEach { koin.get<Any>(it.primaryType, it.qualifier) }
        koinApplication {
            // With overriding forbidden, a module that redeclares a type and qualifier already
            // declared by another throws while loading instead of replacing it.
            allowOverride(false)
            androidContext(app)
            modules(dataModule, viewModelModule, networkModule, databaseModule)
        }.close()
    }
}
