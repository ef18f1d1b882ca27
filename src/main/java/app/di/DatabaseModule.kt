package app.di

import androidx.room.Room
import androidx.room.RoomDatabase
// pending: books: import kz.garvidor.qurankz.booksLibrary.data.room.BooksLibraryDatabase
// pending: dua: import kz.garvidor.qurankz.torsario.data.room.TorsarioDatabase
import kz.garvidor.qurankz.core.data.room.QuranDatabase
import kz.garvidor.qurankz.zikr.data.room.ZikrDatabase
// pending: books: import migration.Migrations
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

private val module: Module = module {
    // Room Quran
    single { Room.databaseBuilder(androidContext().applicationContext, QuranDatabase::class.java, "quran.db")
            .fallbackToDestructiveMigration()
            .createFromAsset("databases/quran.db")
            .build() }
    single { get<QuranDatabase>().quranDao }
    single { get<QuranDatabase>().ayaDao }

// pending: dua:     // Room Torsario
// pending: dua:     single { Room.databaseBuilder(androidContext().applicationContext, TorsarioDatabase::class.java, "torsario.db")
// pending: dua:             .fallbackToDestructiveMigration()
// pending: dua:             .createFromAsset("databases/torsario.db")
// pending: dua:             .build() }
// pending: dua:     single { get<TorsarioDatabase>().cevDao }

// pending: books:     // Room Books for Library
// pending: books:     single { Room.databaseBuilder(androidContext().applicationContext, BooksLibraryDatabase::class.java, "books_library.db")
// pending: books:             .addMigrations(*Migrations.getMigrations())
// pending: books:             .build() }
// pending: books:     single { get<BooksLibraryDatabase>().booksLibraryDao }

    // Resolved by the type RoomDatabase.Callback, so a second Callback definition in this module
    // would clash.
    factory { ZikrDatabase.prepopulateCallback(this, androidContext().applicationContext) }
    single { Room.databaseBuilder(androidContext().applicationContext, ZikrDatabase::class.java, "zikr_library.db")
            .addCallback(get<RoomDatabase.Callback>())
            .build() }
    single { get<ZikrDatabase>().zikrDao() }
}

val databaseModule: Module get() = getModule()

fun getModule(): Module {
    return module
}
