package app.di

import android.content.Context
import android.location.Geocoder
import app.booklibrary.detail.BookDetailViewModel
import app.bookmark.BookmarksViewModel
import books.network.BooksApi
import app.books.repository.BooksLibraryRepositoryImpl
import booksdomain.BooksLibraryRepository
import search.SearchBookViewModel
import bookshelf2.MyShelfViewModel
import books.presentation.BooksLibraryViewModel
import miriro.TorsarioViewModel
import torsario.TorsarioRepositoryImpl
import cevsendomain.TorsarioRepository
import compassdata.CompassRepositoryImpl
import compassdomain.CompassRepository
import compass.store.CompassPrefsStore
import compassui.CompassViewModel
import dua.DuaViewModel
import dua.data.DuaRepositoryImpl
import duadomain.DuaRepository
import home.presentation.HomeViewModel
import homesettings.HomeBackgroundRepository
import homesettingsdata.HomeBackgroundRepositoryImpl
import images.ImagesRepository
import imagesdata.ImagesRepositoryImpl
import imageselection.HomeImageSelectionViewModel
import java.util.concurrent.TimeUnit
import app.juz.JuzViewModel
import kz.garvidor.qurankz.prayertimes.data.CitiesRepositoryImpl
import kz.garvidor.qurankz.prayertimes.data.DailyRepositoryImpl
import kz.garvidor.qurankz.prayertimes.data.PrayerTimesRepositoryImpl
import kz.garvidor.qurankz.prayertimes.data.SharedPrefPrayerTimesSettings
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import prayer.CitiesRepository
import prayer.DailyRepository
import prayer.PrayerTimesRepository
import prayer.PrayerTimesSettings
import prayeralarm.PrayerAlarmScheduler
import app.prayertimes.ui.PrayerNotificationsViewModel
import app.prayertimes.ui.PrayerTimesViewModel
import prefs.AppLocale
import app.prefs.AppPreferences
import app.prefs.PrefManager
import qibla.QiblaViewModel
import qibladata.QiblaRepositoryImpl
import qibladomain.QiblaRepository
import quran.presentation.QuranListViewModel
import quran.presentation.QuranReadViewModel
import quran.presentation.SurahListViewModel
import app.quran.data.QuranRepositoryImpl
import app.quran.data.SharedPreferencesBookmarksRepository
import qurandomain.BookmarksRepository
import qurandomain.QuranRepository
import belberex.presentation.BelberexRulesViewModel
import zikr.presentation.ZikrViewModel
import zikrdata.ZikrRepositoryImpl
import zikrdomain.ZikrRepository

/**
 * Every get() is resolved by the parameter's type across all loaded modules. Each such type needs
 * exactly one unqualified definition, or resolution fails when the dependent is first created.
 */
val dataModule: Module = module {
    // Core utilities
    single { PrefManager(androidContext()) }
    single { CompassPrefsStore(androidContext()) }

    single<PrayerTimesRepository> { PrayerTimesRepositoryImpl() }
    single<CompassRepository> { CompassRepositoryImpl(get()) }
    single { PrayerAlarmScheduler(get(), get()) }

    // Prayer times settings
    single<PrayerTimesSettings> {
        // Settings live in their own private preferences file. Renaming "prayer_times_settings"
        // makes earlier saved values unreachable.
        SharedPrefPrayerTimesSettings(
            androidContext().getSharedPreferences(
                "prayer_times_settings",
                Context.MODE_PRIVATE,
            )
        )
    }

    // App preferences
    single { AppPreferences.getInstance(androidContext()) }

    single { se.e_2() }

    // Cities repository
    single<CitiesRepository> {
        CitiesRepositoryImpl(
            get(),
            get(),
            androidContext().resources,
        )
    }

    // Dua
    single<DuaRepository> { DuaRepositoryImpl(get()) }

    // Torsario
    single<TorsarioRepository> { TorsarioRepositoryImpl(get()) }

    // Books shelf
    single<BooksLibraryRepository> {
        BooksLibraryRepositoryImpl(get(), get(), get())
    }

    // Daily content repository
    single<DailyRepository> { DailyRepositoryImpl(get()) }

    single<QuranRepository> {
        QuranRepositoryImpl(
            androidContext().resources,
            get(),
            get(),
            get()
        )
    }
    single<BookmarksRepository> { SharedPreferencesBookmarksRepository(androidContext(), get()) }

    single<ImagesRepository> { ImagesRepositoryImpl() }
    single<HomeBackgroundRepository> { HomeBackgroundRepositoryImpl(androidContext(), get()) }

    // Geocoder
    single {
        // Built once, with the locale current at first resolution. Later changes to
        // AppLocale.locale don't reach this instance.
        Geocoder(androidContext(), AppLocale.locale)
    }

    single<ZikrRepository> { ZikrRepositoryImpl(get()) }
    single<QiblaRepository> { QiblaRepositoryImpl(get()) }

    // Each viewModel definition yields one instance per ViewModelStoreOwner. That instance
    // outlives configuration changes, unlike the singles above.
    viewModel { PrayerNotificationsViewModel(get(), get()) }
    viewModel { PrayerTimesViewModel(get(), get(), get(), get(), get()) }
    viewModel { DuaViewModel(get(), get()) }
    viewModel { SurahListViewModel(get()) }
    viewModel { JuzViewModel(get()) }
    viewModel { BelberexRulesViewModel(get()) }
    viewModel { BookmarksViewModel(get(), get()) }
    viewModel { QuranListViewModel(get()) }
    viewModel { QuranReadViewModel(get(), get(), get()) }
    viewModel { TorsarioViewModel(get(), get()) }
    viewModel { HomeImageSelectionViewModel(get(), get(), get(), get()) }
    viewModel { CompassViewModel(get()) }
    viewModel { HomeViewModel(get(), get(), get(), get(), get(), get()) }
}

/**
 * Returns a new instance on every call. It is separate from the single se.e_2 registered in
 * dataModule.
 */
private fun buildRetrofit(): se.e_2 {
    return se.f_2()
        .c()
        .b()
}

val networkModule: Module = module {

    // Resolved by buildClient(get()) below, so every client shares this one instance.
    single { bo.a_2().d(bo.a_2.a_3.NONE) }

    // Http Client
    single { buildClient(get()) }

    // Books API
    factory {
        val client = get<nn.z_2>()

        zs.v_2.b_2()
            .b("https://api.books.example/")
            .f(client)
            .a(bt.k_2.f())
            .a(at.a_2.f(buildRetrofit()))
            .d().b(BooksApi::class.java)
    }
}

val viewModelModule: Module = module {

    // Both definitions share the type cg.g_2, so callers must ask with named("io") or
    // named("main"). A plain get<cg.g_2>() matches neither qualifier.
    factory<cg.g_2>(named("io")) { hj.d1_2.b() }
    factory<cg.g_2>(named("main")) { hj.d1_2.c() }

    // Book shelf
    viewModel { MyShelfViewModel(get()) }

    // Explore
    viewModel { BooksLibraryViewModel(get(), get()) }
    viewModel { BookDetailViewModel(get()) }
    viewModel { SearchBookViewModel(get()) }

    viewModel {
        ZikrViewModel(
            androidContext(),
            get()
        )
    }

    viewModel { QiblaViewModel(get()) }
}

/**
 * Both timeouts are 30000 ms, which is 30 s.
 */
private fun buildClient(loggingInterceptor: bo.a_2): nn.z_2 {
    return nn.z_2.a_2()
        .d(30000L, TimeUnit.MILLISECONDS)
        .J(30000L, TimeUnit.MILLISECONDS)
        .a(loggingInterceptor)
        .b()
}
