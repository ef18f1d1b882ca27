/*
 * Concrete BooksLibraryDatabase that describes one table, books_library, and hands out a single
 * shared BookDao. Method h wraps an anonymous callback into k0_2; that callback carries schema
 * version 2 and two hash strings. h then feeds it, with configuration.a and configuration.b, into
 * a builder and returns what configuration.c.a makes from the result. The callback holds the
 * create and drop SQL, forwards events to the callback list in field h, and checks the stored
 * table against an expected column map. Method g tracks changes for books_library only, and q
 * registers the converters BookDaoImpl needs.
 */
package kz.garvidor.qurankz.booksLibrary.data.room;

import app.library.BookDao;
import app.library.BookDaoImpl;

import e5.g_2;
import e5.i0_2;
import e5.k0_2;

import androidx.room.InvalidationTracker;

import g5.e_2;

import i5.j_2;
import i5.k_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BooksLibraryDatabase_Impl extends BooksLibraryDatabase {
  /**
   * Read outside the lock in getBooksLibraryDao; volatile lets that unlocked read see an instance
   * another thread has published under the lock.
   */
  private volatile BookDao _booksLibraryDao;

  @Override
  protected k_2 h(g_2 configuration) {
    // The 2 here equals version = 2 on BooksLibraryDatabase, and the first trailing hash string
    // equals the one that a writes into room_master_table.
    final k0_2 _openCallback = new k0_2(configuration, new k0_2.b_2(2) {
      @Override
      public void a(final j_2 db) {
        // Every column is nullable, id included, and id alone is the primary key; this text and
        // the map built in g describe the same 16 columns.
        db.e0("CREATE TABLE IF NOT EXISTS `books_library` (`id` INTEGER, `readiumId` INTEGER, `mysqlId` INTEGER, `bookName` TEXT, `bookUrl` TEXT, `bookImage` TEXT, `bookImageThumb` TEXT, `bookDescription` TEXT, `bookLang` TEXT, `fid` TEXT, `count` INTEGER, `name` TEXT, `size` INTEGER, `etag` TEXT, `categories` TEXT, `href` TEXT, PRIMARY KEY(`id`))");
        db.e0("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.e0("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bc6cd3c89839f91d904c18d3c19f9293')");
      }

      @Override
      public void b(final j_2 db) {
        // Drops the only table, then passes db to b on each callback in h; a null list is skipped.
        db.e0("DROP TABLE IF EXISTS `books_library`");
        final List<? extends i0_2.b_2> _callbacks = BooksLibraryDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (i0_2.b_2 _callback : _callbacks) {
            _callback.b(db);
          }
        }
      }

      @Override
      public void c(final j_2 db) {
        final List<? extends i0_2.b_2> _callbacks = BooksLibraryDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (i0_2.b_2 _callback : _callbacks) {
            _callback.a(db);
          }
        }
      }

      @Override
      public void d(final j_2 db) {
        // Stores db in field a and calls w(db) before any registered callback receives c(db).
        BooksLibraryDatabase_Impl.this.a = db;
        BooksLibraryDatabase_Impl.this.w(db);
        final List<? extends i0_2.b_2> _callbacks = BooksLibraryDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (i0_2.b_2 _callback : _callbacks) {
            _callback.c(db);
          }
        }
      }

      @Override
      public void f(final j_2 db) {
        g5.b_2.b(db);
      }

      @Override
      public void e(final j_2 db) {
      }

      @Override
      public k0_2.c_2 g(
          final j_2 db) {
        final HashMap<String, e_2.a_2> _columnsBooksLibrary = new HashMap<String, e_2.a_2>(16);
        // The third argument is false on all 16 entries, matching the absence of NOT NULL clauses
        // in the CREATE statement; the fourth argument is 1 only on id, matching it being the sole
        // primary key column.
        _columnsBooksLibrary.put("id", new e_2.a_2("id", "INTEGER", false, 1, null, 1));
        _columnsBooksLibrary.put("readiumId", new e_2.a_2("readiumId", "INTEGER", false, 0, null, 1));
        _columnsBooksLibrary.put("mysqlId", new e_2.a_2("mysqlId", "INTEGER", false, 0, null, 1));
        _columnsBooksLibrary.put("bookName", new e_2.a_2("bookName", "TEXT", false, 0, null, 1));
        _columnsBooksLibrary.put("bookUrl", new e_2.a_2("bookUrl", "TEXT", false, 0, null, 1));
        _columnsBooksLibrary.put("bookImage", new e_2.a_2("bookImage", "TEXT", false, 0, null, 1));
        _columnsBooksLibrary.put("bookImageThumb", new e_2.a_2("bookImageThumb", "TEXT", false, 0, null, 1));
        _columnsBooksLibrary.put("bookDescription", new e_2.a_2("bookDescription", "TEXT", false, 0, null, 1));
        _columnsBooksLibrary.put("bookLang", new e_2.a_2("bookLang", "TEXT", false, 0, null, 1));
        _columnsBooksLibrary.put("fid", new e_2.a_2("fid", "TEXT", false, 0, null, 1));
        _columnsBooksLibrary.put("count", new e_2.a_2("count", "INTEGER", false, 0, null, 1));
        _columnsBooksLibrary.put("name", new e_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsBooksLibrary.put("size", new e_2.a_2("size", "INTEGER", false, 0, null, 1));
        _columnsBooksLibrary.put("etag", new e_2.a_2("etag", "TEXT", false, 0, null, 1));
        _columnsBooksLibrary.put("categories", new e_2.a_2("categories", "TEXT", false, 0, null, 1));
        _columnsBooksLibrary.put("href", new e_2.a_2("href", "TEXT", false, 0, null, 1));
        final HashSet<e_2.c_2> _foreignKeysBooksLibrary = new HashSet<e_2.c_2>(0);
        final HashSet<e_2.e_3> _indicesBooksLibrary = new HashSet<e_2.e_3>(0);
        final e_2 _infoBooksLibrary = new e_2("books_library", _columnsBooksLibrary, _foreignKeysBooksLibrary, _indicesBooksLibrary);
        final e_2 _existingBooksLibrary = e_2.a(db, "books_library");
        // On any difference the check returns false with a message showing the expected and found
        // descriptions; otherwise it returns true with no message.
        if (!_infoBooksLibrary.equals(_existingBooksLibrary)) {
          return new k0_2.c_2(false, "books_library(kz.garvidor.qurankz.booksLibrary.data.room.entity.BooksLibraryEntity).\n"
                  + " Expected:\n" + _infoBooksLibrary + "\n"
                  + " Found:\n" + _existingBooksLibrary);
        }
        return new k0_2.c_2(true, null);
      }
    }, "bc6cd3c89839f91d904c18d3c19f9293", "e43749c750848cc9f4d24e5e9905627c");
    final k_2.b_2 _sqliteConfig = k_2.b_2.a(configuration.a)
        .c(configuration.b)
        .b(_openCallback)
        .a();
    final k_2 _helper = configuration.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so books_library is the only name tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "books_library");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> q() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BookDao.class, BookDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<Object>> p() {
    return new HashSet<Class<Object>>();
  }

  @Override
  public List<f5.a_2> j(
      final Map<Class<Object>, Object> autoMigrationSpecs) {
    return new ArrayList<f5.a_2>();
  }

  @Override
  public BookDao getBooksLibraryDao() {
    // Double-checked locking: if two threads both see null, the first to enter the lock builds the
    // BookDaoImpl, and the second finds it set on the inner check and returns that same instance.
    if (_booksLibraryDao != null) {
      return _booksLibraryDao;
    } else {
      synchronized(this) {
        if(_booksLibraryDao == null) {
          _booksLibraryDao = new BookDaoImpl(this);
        }
        return _booksLibraryDao;
      }
    }
  }
}
