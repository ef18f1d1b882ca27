/*
 * Declares the Koin modules that build this app's repositories, view models and network client.
 * Each entry gives Koin a recipe: `single` builds one shared instance the first time it is
 * requested, `factory` builds a new one on every request, and `viewModel` ties an instance to the
 * requesting ViewModel owner. Each `get()` is matched by type when the object is created, so a
 * type registered in one module can be injected into another when both are loaded into the same
 * Koin application.
 */
package app.di

import android.content.Context
import android.location.Geocoder
import com.google.gson.Gson
import app.booklibrary.detail.BookDetailViewModel
import app.bookmark.BookmarksViewModel
import books.network.BooksApi
import app.books.repository.BooksLibraryRepositoryImpl
import app.books.domain.BooksLibraryRepository
import books.BooksAddress
import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import search.SearchBookViewModel
import bookshelf2.MyShelfViewModel
import books.presentation.BooksLibraryViewModel
import miriro.TorsarioViewModel
import torsario.TorsarioRepositoryImpl
import torsario.TorsarioRepository
import compassdata.CompassRepositoryImpl
import compassdomain.CompassRepository
import compass.store.CompassPrefsStore
import compassui.CompassViewModel
import dua.DuaViewModel
import dua.data.DuaRepositoryImpl
import dua.domain.DuaRepository
import home.presentation.HomeViewModel
import home.HomeImagesRepository
import home.HomeImagesRepositoryImpl
import imageselection.HomeImageSelectionViewModel
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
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
import prayer.NotificationSettings
import prayeralarm.PrayerAlarmScheduler
import app.prayertimes.ui.PrayerNotificationsViewModel
import app.prayertimes.ui.PrayerTimesViewModel
import prefs.AppLocale
import app.prefs.AppPreferences
import app.prefs.PrefManager
import qibla.QiblaViewModel
import quran.presentation.QuranListViewModel
import quran.presentation.QuranReadViewModel
import quran.presentation.SurahListViewModel
import app.quran.data.QuranRepositoryImpl
import app.quran.data.SharedPreferencesBookmarksRepository
import repository.BookmarksRepository
import repository.QuranRepository
import rules.TajwidRulesFactory
import viewmodel.SuraDetailsViewModel
import belberex.presentation.BelberexRulesViewModel
import zikr.presentation.ZikrViewModel
import zikrdata.ZikrRepositoryImpl
import app.garvavan.ZikrRepository

/**
 * Holds the shared data-layer singletons and most view models. If a `get()` has no matching
 * definition, the failure appears when that object is first resolved, not when the module is
 * loaded.
 */
val dataModule: Module = module {
    // Core utilities
    single { PrefManager(androidContext()) }
    single { CompassPrefsStore(androidContext()) }

    single<PrayerTimesRepository> { PrayerTimesRepositoryImpl() }
    single<CompassRepository> { CompassRepositoryImpl(get()) }
    // Both constructor arguments are resolved by type at first use, and the scheduler is then
    // shared by every caller.
    single { PrayerAlarmScheduler(get(), get()) }

    // Prayer times settings
    single<NotificationSettings> {
        // Settings live in their own private preferences file. Renaming `"prayer_times_settings"`
        // would leave previously stored settings unread.
        SharedPrefPrayerTimesSettings(
            androidContext().getSharedPreferences(
                "prayer_times_settings",
                Context.MODE_PRIVATE,
            )
        )
    }

    // App preferences
    single { AppPreferences.getInstance(androidContext()) }

    // Every plain `get<Gson>()` in this container receives this one instance. The books API does
    // not use it, because it builds its own lenient Gson.
    single { Gson() }

    // Cities repository
    single<CitiesRepository> {
        // Uses resources from the application context, so they follow the app-wide configuration
        // rather than any single screen's.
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

    // Free PDF books
    single<books.BookRepository> { reader.data.BooksRepositoryImpl(androidContext()) }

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
    single { TajwidRulesFactory() }

    single<HomeImagesRepository> { HomeImagesRepositoryImpl(get()) }

    // Geocoder
    single {
        // `AppLocale.locale` is read only once, when this single is first created. A later change
        // to the locale does not reach the cached Geocoder.
        Geocoder(androidContext(), AppLocale.locale)
    }

    single<ZikrRepository> { ZikrRepositoryImpl(get()) }

    // Every `get()` here resolves to the shared singletons above, so view models of different
    // screens see the same repository state.
    viewModel { PrayerNotificationsViewModel(get(), get()) }
    viewModel { PrayerTimesViewModel(get(), get(), get(), get(), get()) }
    viewModel { DuaViewModel(get(), get()) }
    viewModel { SurahListViewModel(get()) }
    viewModel { JuzViewModel(get()) }
    viewModel { BelberexRulesViewModel(get(), get(), get(), get()) }
    viewModel { BookmarksViewModel(get(), get()) }
    viewModel { QuranListViewModel(get()) }
    viewModel { QuranReadViewModel(get(), get(), get()) }
    viewModel { SuraDetailsViewModel(get()) }
    viewModel { TorsarioViewModel(get(), get()) }
    viewModel { HomeImageSelectionViewModel(get()) }
    viewModel { CompassViewModel(get()) }
    // The constructor takes six dependencies matched by type. Adding a parameter needs one more
    // `get()` and a registered definition for its type.
    viewModel { HomeViewModel(get(), get(), get(), get(), get(), get()) }
}

/**
 * Returns a new instance on every call. It is separate from the single Gson registered in
 * dataModule.
 */
private fun buildLenientGson(): Gson {
    // Lenient mode lets Gson accept loosely formed JSON, such as unquoted names or single-quoted
    // strings, where strict parsing would throw.
    return GsonBuilder()
        .setLenient()
        .create()
}

/**
 * Holds the HTTP stack and the books API client.
 */
val networkModule: Module = module {

    // The interceptor stays in the chain but logs nothing at `NONE`. Raising the level turns on
    // request and response logging.
    single { HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE) }

    // Http Client
    single { buildClient(get()) }

    // Books API
    factory {
        // A factory builds a fresh Retrofit proxy on each request. The `OkHttpClient` is a single,
        // though, so every proxy shares its connection pool.
        val client = get<OkHttpClient>()

        // Retrofit tries converters in the order they are added. The scalars converter handles
        // String and primitive bodies, and all other types fall through to Gson. Retrofit also
        // rejects a base URL whose path does not end in `/`.
        Retrofit.Builder()
            .baseUrl(BooksAddress.apply("https://api.books.example/"))
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(buildLenientGson()))
            .build().create(BooksApi::class.java)
    }
}

/**
 * Holds the coroutine contexts and the remaining view models.
 */
val viewModelModule: Module = module {

    // Both definitions share the type CoroutineContext, so callers must ask with named("io") or
    // named("main"). A plain get<CoroutineContext>() matches neither qualifier.
    factory<CoroutineContext>(named("io")) { Dispatchers.IO }
    // The `Dispatchers` objects are process-wide, so this factory hands back the same dispatcher
    // each time despite being a factory.
    factory<CoroutineContext>(named("main")) { Dispatchers.Main }

    // Book shelf
    viewModel { MyShelfViewModel(get()) }

    // Explore
    viewModel { BooksLibraryViewModel(get(), get()) }
    viewModel { BookDetailViewModel(get()) }
    viewModel { SearchBookViewModel(get()) }

    // Receives the application `Context` from `androidContext()`, not an Activity, so it does not
    // hold on to a screen.
    viewModel {
        ZikrViewModel(
            androidContext(),
            get()
        )
    }

    viewModel { QiblaViewModel(get()) }
}

/**
 * Both timeouts are 30000 ms (30 s). The write timeout is left at OkHttp's default. The single
 * above calls this once per container.
 */
private fun buildClient(loggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
    return OkHttpClient.Builder()
        .connectTimeout(30000L, TimeUnit.MILLISECONDS)
        .readTimeout(30000L, TimeUnit.MILLISECONDS)
        .addInterceptor(loggingInterceptor)
        .build()
}
