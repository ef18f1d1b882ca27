/*
 * Implements the abstract database on top of Room. It builds the SQLite open helper, whose
 * delegate creates, drops and validates six tables: the two daily tables, sura, juz, quran_paged
 * and hatim_duga. The same tables are registered with the invalidation tracker, and each DAO is
 * built lazily, once. When the database opens, the delegate stores the live handle and starts
 * invalidation tracking before user callbacks run. The table list appears in createAllTables,
 * dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables, so a schema
 * change must be made in all five places and in the identity hash.
 */
package kz.garvidor.qurankz.core.data.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.DailyDao;
import app.dao.DailyDaoImpl;
import app.dao.QuranDao;
import app.dao.QuranDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class QuranDatabase_Impl extends QuranDatabase {
  /**
   * Volatile so the unlocked null check in getDailyDao sees a fully built instance.
   */
  private volatile DailyDao _dailyDao;

  /**
   * Cache for the QuranDao. It is read without a lock and written only inside synchronized(this)
   * in getAyaDao.
   */
  private volatile QuranDao _ayaDao;

  /**
   * Room calls this once while building the database. The returned helper ties together the schema
   * version, the create, drop and validate logic, and the identity hashes.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The 13 passed to the delegate is the schema version. When the file on disk holds a different
    // version, Room runs the matching migrations, or, if destructive fallback is allowed, calls
    // dropAllTables and then createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(13) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Runs only for a new file. Each daily table is keyed on _id and requires all five text
        // columns, so inserting a row with any null field fails the NOT NULL constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS `daily_kz` (`_id` INTEGER NOT NULL, `date` TEXT NOT NULL, `ayat` TEXT NOT NULL, `hadith` TEXT NOT NULL, `dua` TEXT NOT NULL, `makal` TEXT NOT NULL, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `daily_ru` (`_id` INTEGER NOT NULL, `date` TEXT NOT NULL, `ayat` TEXT NOT NULL, `hadith` TEXT NOT NULL, `dua` TEXT NOT NULL, `makal` TEXT NOT NULL, PRIMARY KEY(`_id`))");
        // revelation_order is the only nullable column in sura, and the validation below marks it
        // notNull false to match.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sura` (`id` INTEGER NOT NULL, `name_kazakh` TEXT NOT NULL, `name_arabic` TEXT NOT NULL, `count` INTEGER NOT NULL, `type` TEXT NOT NULL, `page` INTEGER NOT NULL, `description` TEXT NOT NULL, `name_english` TEXT NOT NULL, `start` INTEGER NOT NULL, `revelation_order` INTEGER, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `juz` (`id` INTEGER NOT NULL, `sura` INTEGER NOT NULL, `aya` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // One row per aya, keyed by id. comment_kz and comment_ru are the only columns that may be
        // NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `quran_paged` (`id` INTEGER NOT NULL, `sura` INTEGER NOT NULL, `aya` INTEGER NOT NULL, `page` INTEGER NOT NULL, `text_uthmani` TEXT NOT NULL, `text_translit` TEXT NOT NULL, `text_translit_v2` TEXT NOT NULL, `text_kz` TEXT NOT NULL, `text_ru` TEXT NOT NULL, `comment_kz` TEXT, `comment_ru` TEXT, PRIMARY KEY(`id`))");
        // Unlike the other tables, hatim_duga is keyed on aya_number rather than _id. Two rows
        // with the same aya_number therefore conflict, while _id values may repeat.
        db.execSQL("CREATE TABLE IF NOT EXISTS `hatim_duga` (`_id` INTEGER NOT NULL, `aya_number` INTEGER NOT NULL, `text_arabic` TEXT NOT NULL, `text_kazakh` TEXT NOT NULL, `text_russian` TEXT NOT NULL, PRIMARY KEY(`aya_number`))");
        // Stores the schema identity hash in the master table. On later opens, Room compares the
        // stored value with the first hash passed to RoomOpenHelper, so a file written for another
        // schema is detected.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6720eaa578dbb02ed8e03450cc359204')");
      }

      // Called during a destructive migration. It drops the six entity tables but not
      // room_master_table, then lets registered callbacks react.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `daily_kz`");
        db.execSQL("DROP TABLE IF EXISTS `daily_ru`");
        db.execSQL("DROP TABLE IF EXISTS `sura`");
        db.execSQL("DROP TABLE IF EXISTS `juz`");
        db.execSQL("DROP TABLE IF EXISTS `quran_paged`");
        db.execSQL("DROP TABLE IF EXISTS `hatim_duga`");
        // mCallbacks is null when no callback was added to the builder, hence the null check.
        // onCreate and onOpen guard it the same way.
        final List<? extends RoomDatabase.Callback> _callbacks = QuranDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (final RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a new file, so callbacks see the empty tables and can seed
      // data.
      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = QuranDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (final RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The handle is stored and the tracker initialised before the callbacks run. This way, any
        // query or write a callback makes finds an open database, and its changes are observed.
        QuranDatabase_Impl.this.mDatabase = db;
        QuranDatabase_Impl.this.internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = QuranDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (final RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Nothing extra is needed once migrations have finished.
      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Removes Room's FTS sync triggers before migrations alter tables. None of the tables
        // declared here is an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Runs after create or migration. For each table in creation order, it builds the expected
      // TableInfo, reads the actual one from the file, and on the first mismatch returns a
      // failure, which Room raises as an error.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsDailyKz = new HashMap<String, TableInfo.Column>(6);
        // The arguments are the column name, type affinity, notNull, and primary-key position,
        // followed by the default value (none) and a source flag. A position of 1 means the first
        // key column and 0 means not part of the key, so _id is both NOT NULL and the sole key.
        _columnsDailyKz.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsDailyKz.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
        _columnsDailyKz.put("ayat", new TableInfo.Column("ayat", "TEXT", true, 0, null, 1));
        _columnsDailyKz.put("hadith", new TableInfo.Column("hadith", "TEXT", true, 0, null, 1));
        _columnsDailyKz.put("dua", new TableInfo.Column("dua", "TEXT", true, 0, null, 1));
        _columnsDailyKz.put("makal", new TableInfo.Column("makal", "TEXT", true, 0, null, 1));
        // The empty sets mean no foreign keys or indices are expected for this table.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDailyKz = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDailyKz = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDailyKz = new TableInfo("daily_kz", _columnsDailyKz, _foreignKeysDailyKz, _indicesDailyKz);
        // TableInfo.read queries the live table for its columns, foreign keys and indices, so the
        // comparison reflects the file as it is now.
        final TableInfo _existingDailyKz = TableInfo.read(db, "daily_kz");
        if (!_infoDailyKz.equals(_existingDailyKz)) {
          // The message names the table and its entity class, then prints the expected and found
          // layouts, so the differing column can be read off directly.
          return new RoomOpenHelper.ValidationResult(false, "daily_kz(kz.garvidor.qurankz.core.data.room.entity.DailyKzEntity).\n"
                  + " Expected:\n" + _infoDailyKz + "\n"
                  + " Found:\n" + _existingDailyKz);
        }
        // daily_ru has the same six-column layout as daily_kz and is checked the same way.
        final HashMap<String, TableInfo.Column> _columnsDailyRu = new HashMap<String, TableInfo.Column>(6);
        _columnsDailyRu.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsDailyRu.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
        _columnsDailyRu.put("ayat", new TableInfo.Column("ayat", "TEXT", true, 0, null, 1));
        _columnsDailyRu.put("hadith", new TableInfo.Column("hadith", "TEXT", true, 0, null, 1));
        _columnsDailyRu.put("dua", new TableInfo.Column("dua", "TEXT", true, 0, null, 1));
        _columnsDailyRu.put("makal", new TableInfo.Column("makal", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDailyRu = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDailyRu = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDailyRu = new TableInfo("daily_ru", _columnsDailyRu, _foreignKeysDailyRu, _indicesDailyRu);
        final TableInfo _existingDailyRu = TableInfo.read(db, "daily_ru");
        if (!_infoDailyRu.equals(_existingDailyRu)) {
          return new RoomOpenHelper.ValidationResult(false, "daily_ru(kz.garvidor.qurankz.core.data.room.entity.DailyRuEntity).\n"
                  + " Expected:\n" + _infoDailyRu + "\n"
                  + " Found:\n" + _existingDailyRu);
        }
        final HashMap<String, TableInfo.Column> _columnsSura = new HashMap<String, TableInfo.Column>(10);
        _columnsSura.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSura.put("name_kazakh", new TableInfo.Column("name_kazakh", "TEXT", true, 0, null, 1));
        _columnsSura.put("name_arabic", new TableInfo.Column("name_arabic", "TEXT", true, 0, null, 1));
        _columnsSura.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
        _columnsSura.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsSura.put("page", new TableInfo.Column("page", "INTEGER", true, 0, null, 1));
        _columnsSura.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsSura.put("name_english", new TableInfo.Column("name_english", "TEXT", true, 0, null, 1));
        _columnsSura.put("start", new TableInfo.Column("start", "INTEGER", true, 0, null, 1));
        // notNull false matches the nullable revelation_order in CREATE TABLE. Changing one
        // without the other makes validation fail on every open.
        _columnsSura.put("revelation_order", new TableInfo.Column("revelation_order", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSura = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSura = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSura = new TableInfo("sura", _columnsSura, _foreignKeysSura, _indicesSura);
        final TableInfo _existingSura = TableInfo.read(db, "sura");
        if (!_infoSura.equals(_existingSura)) {
          return new RoomOpenHelper.ValidationResult(false, "sura(kz.garvidor.qurankz.core.data.room.entity.SurahEntity).\n"
                  + " Expected:\n" + _infoSura + "\n"
                  + " Found:\n" + _existingSura);
        }
        // juz holds three required integers keyed by id.
        final HashMap<String, TableInfo.Column> _columnsJuz = new HashMap<String, TableInfo.Column>(3);
        _columnsJuz.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsJuz.put("sura", new TableInfo.Column("sura", "INTEGER", true, 0, null, 1));
        _columnsJuz.put("aya", new TableInfo.Column("aya", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJuz = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJuz = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJuz = new TableInfo("juz", _columnsJuz, _foreignKeysJuz, _indicesJuz);
        final TableInfo _existingJuz = TableInfo.read(db, "juz");
        if (!_infoJuz.equals(_existingJuz)) {
          return new RoomOpenHelper.ValidationResult(false, "juz(kz.garvidor.qurankz.core.data.room.entity.JuzEntity).\n"
                  + " Expected:\n" + _infoJuz + "\n"
                  + " Found:\n" + _existingJuz);
        }
        // quran_paged has eleven columns, and the map's initial capacity matches that count.
        final HashMap<String, TableInfo.Column> _columnsQuranPaged = new HashMap<String, TableInfo.Column>(11);
        _columnsQuranPaged.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsQuranPaged.put("sura", new TableInfo.Column("sura", "INTEGER", true, 0, null, 1));
        _columnsQuranPaged.put("aya", new TableInfo.Column("aya", "INTEGER", true, 0, null, 1));
        _columnsQuranPaged.put("page", new TableInfo.Column("page", "INTEGER", true, 0, null, 1));
        _columnsQuranPaged.put("text_uthmani", new TableInfo.Column("text_uthmani", "TEXT", true, 0, null, 1));
        _columnsQuranPaged.put("text_translit", new TableInfo.Column("text_translit", "TEXT", true, 0, null, 1));
        _columnsQuranPaged.put("text_translit_v2", new TableInfo.Column("text_translit_v2", "TEXT", true, 0, null, 1));
        _columnsQuranPaged.put("text_kz", new TableInfo.Column("text_kz", "TEXT", true, 0, null, 1));
        _columnsQuranPaged.put("text_ru", new TableInfo.Column("text_ru", "TEXT", true, 0, null, 1));
        // The two comment columns are the only nullable ones in this table, matching the CREATE
        // TABLE statement.
        _columnsQuranPaged.put("comment_kz", new TableInfo.Column("comment_kz", "TEXT", false, 0, null, 1));
        _columnsQuranPaged.put("comment_ru", new TableInfo.Column("comment_ru", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuranPaged = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuranPaged = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuranPaged = new TableInfo("quran_paged", _columnsQuranPaged, _foreignKeysQuranPaged, _indicesQuranPaged);
        final TableInfo _existingQuranPaged = TableInfo.read(db, "quran_paged");
        if (!_infoQuranPaged.equals(_existingQuranPaged)) {
          return new RoomOpenHelper.ValidationResult(false, "quran_paged(kz.garvidor.qurankz.core.data.room.entity.QuranPagedEntity).\n"
                  + " Expected:\n" + _infoQuranPaged + "\n"
                  + " Found:\n" + _existingQuranPaged);
        }
        final HashMap<String, TableInfo.Column> _columnsHatimDuga = new HashMap<String, TableInfo.Column>(5);
        // _id is NOT NULL but has key position 0. aya_number has position 1, which mirrors PRIMARY
        // KEY(`aya_number`).
        _columnsHatimDuga.put("_id", new TableInfo.Column("_id", "INTEGER", true, 0, null, 1));
        _columnsHatimDuga.put("aya_number", new TableInfo.Column("aya_number", "INTEGER", true, 1, null, 1));
        _columnsHatimDuga.put("text_arabic", new TableInfo.Column("text_arabic", "TEXT", true, 0, null, 1));
        _columnsHatimDuga.put("text_kazakh", new TableInfo.Column("text_kazakh", "TEXT", true, 0, null, 1));
        _columnsHatimDuga.put("text_russian", new TableInfo.Column("text_russian", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHatimDuga = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHatimDuga = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHatimDuga = new TableInfo("hatim_duga", _columnsHatimDuga, _foreignKeysHatimDuga, _indicesHatimDuga);
        final TableInfo _existingHatimDuga = TableInfo.read(db, "hatim_duga");
        if (!_infoHatimDuga.equals(_existingHatimDuga)) {
          return new RoomOpenHelper.ValidationResult(false, "hatim_duga(kz.garvidor.qurankz.core.data.room.entity.HatimEntity).\n"
                  + " Expected:\n" + _infoHatimDuga + "\n"
                  + " Found:\n" + _existingHatimDuga);
        }
        // All six tables matched, so validation passes and the open continues.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6720eaa578dbb02ed8e03450cc359204", "c5be74f6374e235b084698d554e7ce60");
    // The builder's database name and this callback go into the helper configuration. A null name
    // gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory set on the builder. The delegate methods above run only
    // when the helper first opens the database.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Registers the six tables by name, so observers are notified when writes touch them. No shadow
   * (FTS) tables or views are mapped.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "daily_kz","daily_ru","sura","juz","quran_paged","hatim_duga");
  }

  /**
   * Empties all six tables but keeps their definitions.
   */
  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The six deletes commit together. If one throws, endTransaction runs without
      // setTransactionSuccessful, so all of them roll back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `daily_kz`");
      _db.execSQL("DELETE FROM `daily_ru`");
      _db.execSQL("DELETE FROM `sura`");
      _db.execSQL("DELETE FROM `juz`");
      _db.execSQL("DELETE FROM `quran_paged`");
      _db.execSQL("DELETE FROM `hatim_duga`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failure. The FULL checkpoint copies write-ahead-log pages into the main
      // file, and the cursor is closed at once to release it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller holds an outer
      // one. Otherwise it reclaims the space freed by the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation needs, so Room can check
   * that the builder supplied them.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DailyDao.class, DailyDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(QuranDao.class, QuranDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration specs are declared, so this set is empty.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * No auto-migrations exist, so version changes depend on migrations or fallback settings passed
   * to the builder.
   */
  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  /**
   * Double-checked locking. The fast path returns the cached DAO without a lock. On the first
   * call, the lock and the second null check ensure only one DailyDaoImpl is created, even when
   * several threads call at once.
   */
  @Override
  public DailyDao getDailyDao() {
    if (_dailyDao != null) {
      return _dailyDao;
    } else {
      synchronized(this) {
        if(_dailyDao == null) {
          _dailyDao = new DailyDaoImpl(this);
        }
        return _dailyDao;
      }
    }
  }

  @Override
  public QuranDao getAyaDao() {
    // Same lazy, once-only construction as getDailyDao. It locks on the same object, so the two
    // getters never build at the same time.
    if (_ayaDao != null) {
      return _ayaDao;
    } else {
      synchronized(this) {
        if(_ayaDao == null) {
          _ayaDao = new QuranDaoImpl(this);
        }
        return _ayaDao;
      }
    }
  }
}
