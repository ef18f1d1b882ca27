/*
 * Declares a Room database at schema version 2 holding BooksLibraryEntity rows, reached through
 * the abstract getBooksLibraryDao accessor.
 */
package kz.garvidor.qurankz.booksLibrary.data.room;

import app.library.BookDao;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import app.books.library.BooksLibraryEntity;

@Database(entities = {BooksLibraryEntity.class}, version = 2, exportSchema = false)
public abstract class BooksLibraryDatabase extends RoomDatabase {
    public abstract BookDao getBooksLibraryDao();
}
