/*
 * Provides four Room databases to Koin as singletons and exposes each DAO as a singleton taken
 * from its database. Quran and Torsario are copied from bundled assets, and they are rebuilt
 * destructively when no migration fits. The books library applies the migrations from Migrations.
 * Zikr is built with a callback that is resolved from the container.
 */
package app.di

import androidx.room.Room
import androidx.room.RoomDatabase
import kz.garvidor.qurankz.booksLibrary.data.room.BooksLibraryDatabase
import kz.garvidor.qurankz.torsario.data.room.TorsarioDatabase
import kz.garvidor.qurankz.core.data.room.QuranDatabase
import kz.garvidor.qurankz.zikr.data.room.ZikrDatabase
import migration.Migrations
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

private val module: Module = module {
    // Room Quran
    single { Room.databaseBuilder(androidContext().applicationContext, QuranDatabase::class.java, "quran.db")
            .fallbackToDestructiveMigration()
            .createFromAsset("databases/quran.db")
            .build() }
    // The DAOs are resolved through get, so each DAO comes from the one shared database instance.
    single { get<QuranDatabase>().dailyDao }
    single { get<QuranDatabase>().ayaDao }

    // Room Torsario
    single { Room.databaseBuilder(androidContext().applicationContext, TorsarioDatabase::class.java, "torsario.db")
            .fallbackToDestructiveMigration()
            .createFromAsset("databases/torsario.db")
            .build() }
    single { get<TorsarioDatabase>().cevDao }

    // Room Books for Library
    single { Room.databaseBuilder(androidContext().applicationContext, BooksLibraryDatabase::class.java, "books_library.db")
            .addMigrations(*Migrations.getMigrations())
            .build() }
    single { get<BooksLibraryDatabase>().booksLibraryDao }

    // This is registered under RoomDatabase.Callback, the type the Zikr builder asks for. As a
    // factory it makes a new callback on each get, but that happens only once because the database
    // is a single.
    factory { ZikrDatabase.prepopulateCallback(this, androidContext().applicationContext) }
    single { Room.databaseBuilder(androidContext().applicationContext, ZikrDatabase::class.java, "zikr_library.db")
            .addCallback(get<RoomDatabase.Callback>())
            .build() }
    single { get<ZikrDatabase>().zikrDao() }
}

/**
 * This getter returns the same private module instance on every access.
 */
val databaseModule: Module get() = getModule()

fun getModule(): Module {
    return module
}
