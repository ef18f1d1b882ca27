package app.di

import android.content.Context
import android.location.Geocoder
import com.google.gson.Gson
// pending: books: import app.booklibrary.detail.BookDetailViewModel
import app.bookmark.BookmarksViewModel
// pending: books: import books.network.BooksApi
// pending: books: import app.books.repository.BooksLibraryRepositoryImpl
// pending: books: import booksdomain.BooksLibraryRepository
// pending: books: import search.SearchBookViewModel
// pending: books: import bookshelf2.MyShelfViewModel
// pending: books: import books.presentation.BooksLibraryViewModel
// pending: dua: import miriro.TorsarioViewModel
// pending: dua: import torsario.TorsarioRepositoryImpl
// pending: dua: import cevsendomain.TorsarioRepository
// pending: qibla: import compassdata.CompassRepositoryImpl
// pending: qibla: import compassdomain.CompassRepository
import compass.store.CompassPrefsStore
// pending: qibla: import compassui.CompassViewModel
// pending: dua: import dua.DuaViewModel
// pending: dua: import dua.data.DuaRepositoryImpl
// pending: dua: import duadomain.DuaRepository
// pending: home: import home.presentation.HomeViewModel
import home.HomeImagesRepository
import home.HomeImagesRepositoryImpl
import imageselection.HomeImageSelectionViewModel
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import app.juz.JuzViewModel
// pending: prayer: import kz.garvidor.qurankz.prayertimes.data.CitiesRepositoryImpl
// pending: prayer: import kz.garvidor.qurankz.prayertimes.data.DailyRepositoryImpl
// pending: prayer: import kz.garvidor.qurankz.prayertimes.data.PrayerTimesRepositoryImpl
// pending: prayer: import kz.garvidor.qurankz.prayertimes.data.SharedPrefPrayerTimesSettings
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
// pending: prayer: import prayer.CitiesRepository
// pending: prayer: import prayer.DailyRepository
// pending: prayer: import prayer.PrayerTimesRepository
// pending: prayer: import prayer.PrayerTimesSettings
// pending: prayer: import prayeralarm.PrayerAlarmScheduler
// pending: prayer: import app.prayertimes.ui.PrayerNotificationsViewModel
// pending: prayer: import app.prayertimes.ui.PrayerTimesViewModel
import prefs.AppLocale
import app.prefs.AppPreferences
import app.prefs.PrefManager
import qibla.QiblaViewModel
import data.ContentSource
import quran.presentation.QuranListViewModel
import quran.presentation.QuranReadViewModel
import quran.presentation.SurahListViewModel
import app.quran.data.QuranRepositoryImpl
import app.quran.data.SharedPreferencesBookmarksRepository
import repository.BookmarksRepository
import repository.QuranRepository
import rules.TajwidRulesFactory
import viewmodel.SuraDetailsViewModel
// pending: quran: import belberex.presentation.BelberexRulesViewModel
// pending: zikr: import zikr.presentation.ZikrViewModel
import zikrdata.ZikrRepositoryImpl
import app.garvavan.ZikrRepository

/**
 * Every get() is resolved by the parameter's type across all loaded modules. Each such type needs
 * exactly one unqualified definition, or resolution fails when the dependent is first created.
 */
val dataModule: Module = module {
    // Core utilities
    single { PrefManager(androidContext()) }
    single { CompassPrefsStore(androidContext()) }

// pending: prayer:     single<PrayerTimesRepository> { PrayerTimesRepositoryImpl() }
// pending: qibla:     single<CompassRepository> { CompassRepositoryImpl(get()) }
// pending: prayer:     single { PrayerAlarmScheduler(get(), get()) }

// pending: prayer:     // Prayer times settings
// pending: prayer:     single<PrayerTimesSettings> {
// pending: prayer:         // Settings live in their own private preferences file. Renaming "prayer_times_settings"
// pending: prayer:         // makes earlier saved values unreachable.
// pending: prayer:         SharedPrefPrayerTimesSettings(
// pending: prayer:             androidContext().getSharedPreferences(
// pending: prayer:                 "prayer_times_settings",
// pending: prayer:                 Context.MODE_PRIVATE,
// pending: prayer:             )
// pending: prayer:         )
// pending: prayer:     }

    // App preferences
    single { AppPreferences.getInstance(androidContext()) }

    single { Gson() }

// pending: prayer:     // Cities repository
// pending: prayer:     single<CitiesRepository> {
// pending: prayer:         CitiesRepositoryImpl(
// pending: prayer:             get(),
// pending: prayer:             get(),
// pending: prayer:             androidContext().resources,
// pending: prayer:         )
// pending: prayer:     }

// pending: dua:     // Dua
// pending: dua:     single<DuaRepository> { DuaRepositoryImpl(get()) }

// pending: dua:     // Torsario
// pending: dua:     single<TorsarioRepository> { TorsarioRepositoryImpl(get()) }

// pending: books:     // Books shelf
// pending: books:     single<BooksLibraryRepository> {
// pending: books:         BooksLibraryRepositoryImpl(get(), get(), get())
// pending: books:     }

// pending: prayer:     // Daily content repository
// pending: prayer:     single<DailyRepository> { DailyRepositoryImpl(get()) }

    single<QuranRepository> {
        QuranRepositoryImpl(
            androidContext().resources,
            get(),
            get(),
            get()
        )
    }
    single<BookmarksRepository> { SharedPreferencesBookmarksRepository(androidContext(), get()) }
    single { TajwidRulesFactory() }

    single<HomeImagesRepository> { HomeImagesRepositoryImpl(get()) }

    // Geocoder
    single {
        // Built once, with the locale current at first resolution. Later changes to
        // AppLocale.locale don't reach this instance.
        Geocoder(androidContext(), AppLocale.locale)
    }

    single<ZikrRepository> { ZikrRepositoryImpl(get()) }
    single<ContentSource> { get<CompassPrefsStore>() }

    // Each viewModel definition yields one instance per ViewModelStoreOwner. That instance
    // outlives configuration changes, unlike the singles above.
// pending: prayer:     viewModel { PrayerNotificationsViewModel(get(), get()) }
// pending: prayer:     viewModel { PrayerTimesViewModel(get(), get(), get(), get(), get()) }
// pending: dua:     viewModel { DuaViewModel(get(), get()) }
    viewModel { SurahListViewModel(get()) }
    viewModel { JuzViewModel(get()) }
// pending: quran:     viewModel { BelberexRulesViewModel(get(), get(), get(), get()) }
    viewModel { BookmarksViewModel(get(), get()) }
    viewModel { QuranListViewModel(get()) }
    viewModel { QuranReadViewModel(get(), get(), get()) }
    viewModel { SuraDetailsViewModel(get()) }
// pending: dua:     viewModel { TorsarioViewModel(get(), get()) }
    viewModel { HomeImageSelectionViewModel(get()) }
// pending: qibla:     viewModel { CompassViewModel(get()) }
// pending: home:     viewModel { HomeViewModel(get(), get(), get(), get(), get(), get()) }
}

// pending: books: /**
// pending: books:  * Returns a new instance on every call. It is separate from the single se.e_2 registered in
// pending: books:  * dataModule.
// pending: books:  */
// pending: books: private fun buildRetrofit(): se.e_2 {
// pending: books:     return se.f_2()
// pending: books:         .c()
// pending: books:         .b()
// pending: books: }

val networkModule: Module = module {

    // Resolved by buildClient(get()) below, so every client shares this one instance.
    single { HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE) }

    // Http Client
    single { buildClient(get()) }

// pending: books:     // Books API
// pending: books:     factory {
// pending: books:         val client = get<nn.z_2>()

// pending: books:         zs.v_2.b_2()
// pending: books:             .b("https://api.books.example/")
// pending: books:             .f(client)
// pending: books:             .a(bt.k_2.f())
// pending: books:             .a(at.a_2.f(buildRetrofit()))
// pending: books:             .d().b(BooksApi::class.java)
// pending: books:     }
}

val viewModelModule: Module = module {

    // Both definitions share the type CoroutineContext, so callers must ask with named("io") or
    // named("main"). A plain get<CoroutineContext>() matches neither qualifier.
    factory<CoroutineContext>(named("io")) { Dispatchers.IO }
    factory<CoroutineContext>(named("main")) { Dispatchers.Main }

// pending: books:     // Book shelf
// pending: books:     viewModel { MyShelfViewModel(get()) }

// pending: books:     // Explore
// pending: books:     viewModel { BooksLibraryViewModel(get(), get()) }
// pending: books:     viewModel { BookDetailViewModel(get()) }
// pending: books:     viewModel { SearchBookViewModel(get()) }

// pending: zikr:     viewModel {
// pending: zikr:         ZikrViewModel(
// pending: zikr:             androidContext(),
// pending: zikr:             get()
// pending: zikr:         )
// pending: zikr:     }

    viewModel { QiblaViewModel(get()) }
}

/**
 * Both timeouts are 30000 ms, which is 30 s.
 */
private fun buildClient(loggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
    return OkHttpClient.Builder()
        .connectTimeout(30000L, TimeUnit.MILLISECONDS)
        .readTimeout(30000L, TimeUnit.MILLISECONDS)
        .addInterceptor(loggingInterceptor)
        .build()
}
