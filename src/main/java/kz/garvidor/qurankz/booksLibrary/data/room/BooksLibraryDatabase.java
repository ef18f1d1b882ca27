package kz.garvidor.qurankz.booksLibrary.data.room;

import app.library.BookDao;

import e5.i0_2;

/**
 * Declares the BookDao accessor; BooksLibraryDatabase_Impl returns one shared instance.
 */
public abstract class BooksLibraryDatabase extends i0_2 {
    public abstract BookDao getBooksLibraryDao();
}
