/*
 * Sets up the SQLite schema for four tables (books, BOOKMARKS, highlights and CATALOG) and lazily
 * supplies one BookmarkDao and one HighlightDao per instance. The callback built in h holds the
 * CREATE and DROP SQL and a check that compares each table's expected columns, foreign keys and
 * indices with what the open database reports. It also has hooks that pass the handle to each
 * entry of the inherited list h. On open it turns SQLite foreign-key enforcement on before w and
 * the per-entry hooks run, so the cascade from books to highlights applies. g tracks the four
 * tables, q maps each DAO interface to its converters, and both DAO getters use double-checked
 * locking.
 */
package org.readium.r2.testapp.db;

import e5.g_2;
import e5.k0_2;

import g5.e_2;

import i5.j_2;
import i5.k_2;

import androidx.room.InvalidationTracker;

import app.data.BookmarkDao;
import app.data.HighlightDao;
import app.data.HighlightDaoImpl;
import app.data.ReadingDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BookDatabase_Impl extends BookDatabase {
    // Cached BookmarkDao; volatile so the unlocked check in bookmarkDao() sees a fully published
    // instance.
    private volatile BookmarkDao _bookmarkDao;

    // Cached HighlightDao; volatile for the same unlocked check in highlightDao().
    private volatile HighlightDao _highlightDao;

    @Override
    protected k_2 h(g_2 configuration) {
        // The anonymous k0_2.b_2 subclass holds all SQL and hooks for the four tables and is
        // wrapped in k0_2 together with two string literals.
        final k0_2 _openHelper = new k0_2(configuration, new k0_2.b_2(1) {
            @Override
            public void a(j_2 _db) {
                // id is the primary key without AUTOINCREMENT; href, title, identifier and type
                // are required, and CREATION_DATE defaults to CURRENT_TIMESTAMP.
                _db.e0("CREATE TABLE IF NOT EXISTS `books` (`id` INTEGER, `id_book` INTEGER, `CREATION_DATE` INTEGER DEFAULT CURRENT_TIMESTAMP, `href` TEXT NOT NULL, `title` TEXT NOT NULL, `author` TEXT, `identifier` TEXT NOT NULL, `progression` TEXT, `type` TEXT NOT NULL, `cover` TEXT, `is_free` INTEGER, PRIMARY KEY(`id`))");
                _db.e0("CREATE TABLE IF NOT EXISTS `BOOKMARKS` (`ID` INTEGER, `CREATION_DATE` INTEGER DEFAULT CURRENT_TIMESTAMP, `BOOK_ID` INTEGER NOT NULL, `PUBLICATION_ID` TEXT NOT NULL, `RESOURCE_INDEX` INTEGER NOT NULL, `RESOURCE_HREF` TEXT NOT NULL, `RESOURCE_TYPE` TEXT NOT NULL, `RESOURCE_TITLE` TEXT NOT NULL, `LOCATION` TEXT NOT NULL, `LOCATOR_TEXT` TEXT NOT NULL, PRIMARY KEY(`ID`))");
                // The unique index on (BOOK_ID, LOCATION) makes a plain INSERT of a second
                // bookmark at the same location in the same book fail with a constraint error.
                _db.e0("CREATE UNIQUE INDEX IF NOT EXISTS `index_BOOKMARKS_BOOK_ID_LOCATION` ON `BOOKMARKS` (`BOOK_ID`, `LOCATION`)");
                // highlights is the only table with a foreign key: BOOK_ID references books.id
                // with ON DELETE CASCADE, so deleting a book also deletes its highlights, but only
                // while foreign_keys is ON. Most columns are NOT NULL with defaults, for example
                // TINT 0, TOTAL_PROGRESSION 0 and LOCATIONS '{}'.
                _db.e0("CREATE TABLE IF NOT EXISTS `highlights` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `CREATION_DATE` INTEGER DEFAULT CURRENT_TIMESTAMP, `BOOK_ID` INTEGER NOT NULL, `STYLE` TEXT NOT NULL, `TINT` INTEGER NOT NULL DEFAULT 0, `HREF` TEXT NOT NULL, `TYPE` TEXT NOT NULL, `TITLE` TEXT DEFAULT NULL, `TOTAL_PROGRESSION` REAL NOT NULL DEFAULT 0, `LOCATIONS` TEXT NOT NULL DEFAULT '{}', `TEXT` TEXT NOT NULL DEFAULT '{}', `ANNOTATION` TEXT NOT NULL DEFAULT '', FOREIGN KEY(`BOOK_ID`) REFERENCES `books`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Index on the child column of the foreign key, so cascade deletes and per-book
                // lookups on BOOK_ID can use it instead of scanning the table.
                _db.e0("CREATE INDEX IF NOT EXISTS `index_highlights_BOOK_ID` ON `highlights` (`BOOK_ID`)");
                // TYPE is INTEGER here, while books.type is TEXT.
                _db.e0("CREATE TABLE IF NOT EXISTS `CATALOG` (`ID` INTEGER, `TITLE` TEXT NOT NULL, `HREF` TEXT NOT NULL, `TYPE` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
                _db.e0("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The string stored here is the same literal passed as the first trailing argument
                // of the k0_2 constructor below.
                _db.e0("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ef430ffea33282997304ec8ba41dd79d')");
            }

            @Override
            public void b(j_2 _db) {
                // Each drop uses IF EXISTS so a missing table does not fail the step; the b hook
                // of each h entry then runs.
                _db.e0("DROP TABLE IF EXISTS `books`");
                _db.e0("DROP TABLE IF EXISTS `BOOKMARKS`");
                _db.e0("DROP TABLE IF EXISTS `highlights`");
                _db.e0("DROP TABLE IF EXISTS `CATALOG`");
                if (BookDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = BookDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        BookDatabase_Impl.this.h.get(_i).b(_db);
                    }
                }
            }

            @Override
            public void c(j_2 _db) {
                // A null h is skipped; otherwise a runs on each entry in list order.
                if (BookDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = BookDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        BookDatabase_Impl.this.h.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(j_2 _db) {
                BookDatabase_Impl.this.a = _db;
                // SQLite foreign-key enforcement is off by default and set per connection, so it
                // is switched on at every open; without it the CASCADE on highlights would not
                // fire.
                _db.e0("PRAGMA foreign_keys = ON");
                BookDatabase_Impl.this.w(_db);
                if (BookDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = BookDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        BookDatabase_Impl.this.h.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void e(j_2 _db) {
            }

            @Override
            public void f(j_2 _db) {
                g5.b_2.b(_db);
            }

            @Override
            public k0_2.c_2 g(j_2 _db) {
                // Eleven expected columns; the third argument mirrors NOT NULL (href true, author
                // false, and so on), the fourth is 1 only for id, and CREATION_DATE carries the
                // default text CURRENT_TIMESTAMP.
                final HashMap<String, e_2.a_2> _columnsBooks = new HashMap<String, e_2.a_2>(11);
                _columnsBooks.put("id", new e_2.a_2("id", "INTEGER", false, 1, null, 1));
                _columnsBooks.put("id_book", new e_2.a_2("id_book", "INTEGER", false, 0, null, 1));
                _columnsBooks.put("CREATION_DATE", new e_2.a_2("CREATION_DATE", "INTEGER", false, 0, "CURRENT_TIMESTAMP", 1));
                _columnsBooks.put("href", new e_2.a_2("href", "TEXT", true, 0, null, 1));
                _columnsBooks.put("title", new e_2.a_2("title", "TEXT", true, 0, null, 1));
                _columnsBooks.put("author", new e_2.a_2("author", "TEXT", false, 0, null, 1));
                _columnsBooks.put("identifier", new e_2.a_2("identifier", "TEXT", true, 0, null, 1));
                _columnsBooks.put("progression", new e_2.a_2("progression", "TEXT", false, 0, null, 1));
                _columnsBooks.put("type", new e_2.a_2("type", "TEXT", true, 0, null, 1));
                _columnsBooks.put("cover", new e_2.a_2("cover", "TEXT", false, 0, null, 1));
                _columnsBooks.put("is_free", new e_2.a_2("is_free", "INTEGER", false, 0, null, 1));
                final HashSet<e_2.c_2> _foreignKeysBooks = new HashSet<e_2.c_2>(0);
                final HashSet<e_2.e_3> _indicesBooks = new HashSet<e_2.e_3>(0);
                final e_2 _infoBooks = new e_2("books", _columnsBooks, _foreignKeysBooks, _indicesBooks);
                // The open database's description of books is compared with the expected one; on
                // any inequality the check stops here and reports both.
                final e_2 _existingBooks = e_2.a(_db, "books");
                if (!_infoBooks.equals(_existingBooks)) {
                    return new k0_2.c_2(false, "books(org.readium.r2.testapp.domain.model.Book).\n"
                            + " Expected:\n" + _infoBooks + "\n"
                            + " Found:\n" + _existingBooks);
                }
                // BOOKMARKS has ten columns; its primary key ID is flagged false in the third
                // argument, since the CREATE statement gives it no NOT NULL.
                final HashMap<String, e_2.a_2> _columnsBOOKMARKS = new HashMap<String, e_2.a_2>(10);
                _columnsBOOKMARKS.put("ID", new e_2.a_2("ID", "INTEGER", false, 1, null, 1));
                _columnsBOOKMARKS.put("CREATION_DATE", new e_2.a_2("CREATION_DATE", "INTEGER", false, 0, "CURRENT_TIMESTAMP", 1));
                _columnsBOOKMARKS.put("BOOK_ID", new e_2.a_2("BOOK_ID", "INTEGER", true, 0, null, 1));
                _columnsBOOKMARKS.put("PUBLICATION_ID", new e_2.a_2("PUBLICATION_ID", "TEXT", true, 0, null, 1));
                _columnsBOOKMARKS.put("RESOURCE_INDEX", new e_2.a_2("RESOURCE_INDEX", "INTEGER", true, 0, null, 1));
                _columnsBOOKMARKS.put("RESOURCE_HREF", new e_2.a_2("RESOURCE_HREF", "TEXT", true, 0, null, 1));
                _columnsBOOKMARKS.put("RESOURCE_TYPE", new e_2.a_2("RESOURCE_TYPE", "TEXT", true, 0, null, 1));
                _columnsBOOKMARKS.put("RESOURCE_TITLE", new e_2.a_2("RESOURCE_TITLE", "TEXT", true, 0, null, 1));
                _columnsBOOKMARKS.put("LOCATION", new e_2.a_2("LOCATION", "TEXT", true, 0, null, 1));
                _columnsBOOKMARKS.put("LOCATOR_TEXT", new e_2.a_2("LOCATOR_TEXT", "TEXT", true, 0, null, 1));
                final HashSet<e_2.c_2> _foreignKeysBOOKMARKS = new HashSet<e_2.c_2>(0);
                final HashSet<e_2.e_3> _indicesBOOKMARKS = new HashSet<e_2.e_3>(1);
                // The expected index records its name, true for UNIQUE, the columns BOOK_ID then
                // LOCATION, and ASC for each, as in the CREATE INDEX statement.
                _indicesBOOKMARKS.add(new e_2.e_3("index_BOOKMARKS_BOOK_ID_LOCATION", true, Arrays.asList("BOOK_ID","LOCATION"), Arrays.asList("ASC","ASC")));
                final e_2 _infoBOOKMARKS = new e_2("BOOKMARKS", _columnsBOOKMARKS, _foreignKeysBOOKMARKS, _indicesBOOKMARKS);
                final e_2 _existingBOOKMARKS = e_2.a(_db, "BOOKMARKS");
                if (!_infoBOOKMARKS.equals(_existingBOOKMARKS)) {
                    return new k0_2.c_2(false, "BOOKMARKS(org.readium.r2.testapp.domain.model.Bookmark).\n"
                            + " Expected:\n" + _infoBOOKMARKS + "\n"
                            + " Found:\n" + _existingBOOKMARKS);
                }
                final HashMap<String, e_2.a_2> _columnsHighlights = new HashMap<String, e_2.a_2>(12);
                // ID is the only primary key in this schema flagged true in the third argument,
                // matching its NOT NULL; the keys of books, BOOKMARKS and CATALOG are false.
                _columnsHighlights.put("ID", new e_2.a_2("ID", "INTEGER", true, 1, null, 1));
                _columnsHighlights.put("CREATION_DATE", new e_2.a_2("CREATION_DATE", "INTEGER", false, 0, "CURRENT_TIMESTAMP", 1));
                _columnsHighlights.put("BOOK_ID", new e_2.a_2("BOOK_ID", "INTEGER", true, 0, null, 1));
                _columnsHighlights.put("STYLE", new e_2.a_2("STYLE", "TEXT", true, 0, null, 1));
                _columnsHighlights.put("TINT", new e_2.a_2("TINT", "INTEGER", true, 0, "0", 1));
                _columnsHighlights.put("HREF", new e_2.a_2("HREF", "TEXT", true, 0, null, 1));
                _columnsHighlights.put("TYPE", new e_2.a_2("TYPE", "TEXT", true, 0, null, 1));
                // Defaults are given as SQL text copied from the CREATE statement: TITLE's is the
                // word NULL, LOCATIONS and TEXT use the quoted '{}', and ANNOTATION uses the empty
                // quoted string.
                _columnsHighlights.put("TITLE", new e_2.a_2("TITLE", "TEXT", false, 0, "NULL", 1));
                _columnsHighlights.put("TOTAL_PROGRESSION", new e_2.a_2("TOTAL_PROGRESSION", "REAL", true, 0, "0", 1));
                _columnsHighlights.put("LOCATIONS", new e_2.a_2("LOCATIONS", "TEXT", true, 0, "'{}'", 1));
                _columnsHighlights.put("TEXT", new e_2.a_2("TEXT", "TEXT", true, 0, "'{}'", 1));
                _columnsHighlights.put("ANNOTATION", new e_2.a_2("ANNOTATION", "TEXT", true, 0, "''", 1));
                final HashSet<e_2.c_2> _foreignKeysHighlights = new HashSet<e_2.c_2>(1);
                // The expected foreign key names books as the parent, carries the two action
                // strings CASCADE and NO ACTION, and maps BOOK_ID to id, as in the REFERENCES
                // clause.
                _foreignKeysHighlights.add(new e_2.c_2("books", "CASCADE", "NO ACTION", Arrays.asList("BOOK_ID"), Arrays.asList("id")));
                final HashSet<e_2.e_3> _indicesHighlights = new HashSet<e_2.e_3>(1);
                // Non-unique (false) index over BOOK_ID in ascending order, matching
                // index_highlights_BOOK_ID.
                _indicesHighlights.add(new e_2.e_3("index_highlights_BOOK_ID", false, Arrays.asList("BOOK_ID"), Arrays.asList("ASC")));
                final e_2 _infoHighlights = new e_2("highlights", _columnsHighlights, _foreignKeysHighlights, _indicesHighlights);
                final e_2 _existingHighlights = e_2.a(_db, "highlights");
                if (!_infoHighlights.equals(_existingHighlights)) {
                    return new k0_2.c_2(false, "highlights(org.readium.r2.testapp.domain.model.Highlight).\n"
                            + " Expected:\n" + _infoHighlights + "\n"
                            + " Found:\n" + _existingHighlights);
                }
                // CATALOG has four columns, no foreign keys and no indices; TITLE, HREF and TYPE
                // must be non-null.
                final HashMap<String, e_2.a_2> _columnsCATALOG = new HashMap<String, e_2.a_2>(4);
                _columnsCATALOG.put("ID", new e_2.a_2("ID", "INTEGER", false, 1, null, 1));
                _columnsCATALOG.put("TITLE", new e_2.a_2("TITLE", "TEXT", true, 0, null, 1));
                _columnsCATALOG.put("HREF", new e_2.a_2("HREF", "TEXT", true, 0, null, 1));
                _columnsCATALOG.put("TYPE", new e_2.a_2("TYPE", "INTEGER", true, 0, null, 1));
                final HashSet<e_2.c_2> _foreignKeysCATALOG = new HashSet<e_2.c_2>(0);
                final HashSet<e_2.e_3> _indicesCATALOG = new HashSet<e_2.e_3>(0);
                final e_2 _infoCATALOG = new e_2("CATALOG", _columnsCATALOG, _foreignKeysCATALOG, _indicesCATALOG);
                final e_2 _existingCATALOG = e_2.a(_db, "CATALOG");
                if (!_infoCATALOG.equals(_existingCATALOG)) {
                    return new k0_2.c_2(false, "CATALOG(org.readium.r2.testapp.domain.model.Catalog).\n"
                            + " Expected:\n" + _infoCATALOG + "\n"
                            + " Found:\n" + _existingCATALOG);
                }
                // Reached only when all four tables compare equal, checked in the order books,
                // BOOKMARKS, highlights, CATALOG, with the first mismatch returning early.
                return new k0_2.c_2(true, null);
            }
        }, "ef430ffea33282997304ec8ba41dd79d", "b2d3a1e0b6a6b4501d5659a102308e00");
        final k_2.b_2 _sqliteConfig = k_2.b_2.a(configuration.a).c(configuration.b).b(_openHelper).a();
        final k_2 _helper = configuration.c.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker g() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // No shadow tables or views; all four tables are tracked by name, and the names are
        // case-sensitive strings matching the CREATE statements.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "books","BOOKMARKS","highlights","CATALOG");
    }

    @Override
    public List<f5.a_2> j(
            Map<Class<Object>, Object> autoMigrationSpecsMap) {
        // No automatic migrations; a new empty mutable list is returned on each call.
        return new ArrayList<f5.a_2>();
    }

    @Override
    public Set<Class<Object>> p() {
        // A new empty set on each call, so no automatic-migration spec classes are required.
        final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> q() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // BookmarkDao's converters come from ReadingDao, the class bookmarkDao() instantiates, and
        // HighlightDao's come from HighlightDaoImpl.
        _typeConvertersMap.put(BookmarkDao.class, ReadingDao.getRequiredConverters());
        _typeConvertersMap.put(HighlightDao.class, HighlightDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public BookmarkDao bookmarkDao() {
        // Double-checked locking: after the first call this returns without locking; the re-check
        // inside the lock stops two threads from each creating a ReadingDao.
        if (_bookmarkDao != null) {
            return _bookmarkDao;
        } else {
            synchronized(this) {
                if(_bookmarkDao == null) {
                    _bookmarkDao = new ReadingDao(this);
                }
                return _bookmarkDao;
            }
        }
    }

    @Override
    public HighlightDao highlightDao() {
        // Same pattern as bookmarkDao() and the same lock on this, so first-time creation of
        // either DAO blocks first-time creation of the other.
        if (_highlightDao != null) {
            return _highlightDao;
        } else {
            synchronized(this) {
                if(_highlightDao == null) {
                    _highlightDao = new HighlightDaoImpl(this);
                }
                return _highlightDao;
            }
        }
    }
}
