/*
 * Reads single rows from two parallel tables of daily entries, daily_kz and daily_ru, and maps
 * each row onto DailyKzEntity or DailyRuEntity. A row is either picked at random or looked up by
 * _id. All four methods have the same shape and hold no state of their own beyond the database
 * handle. A caller gets a Kz or Ru entity, or null when the table or the id has no row.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import kotlin.coroutines.Continuation;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.entity.DailyKzEntity;
import app.entity.DailyRuEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO over the daily_kz and daily_ru tables. Each method acquires and binds its statement on the
 * calling side. It then passes a Callable, a new cancellation signal and the continuation to
 * CoroutinesRoom.execute. All cursor work happens inside that Callable.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DailyDaoImpl implements DailyDao {
  // Database that every query runs against. It is set once by the constructor and read by all four
  // methods.
  private final RoomDatabase __db;

  public DailyDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
  }

  // Empty because every column here is read as a plain int or String, so no type converter is
  // needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object getRandomKz(final Continuation<? super DailyKzEntity> $completion) {
    // RANDOM() gives each row a random sort key and LIMIT 1 keeps the lowest, so repeated calls
    // can return different rows even when the table is unchanged.
    final String _sql = "SELECT * FROM daily_kz ORDER BY RANDOM() LIMIT 1";
    // Zero bind arguments. The statement comes from Room's shared pool, and the finally block
    // inside the Callable hands it back with release().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs the read outside a transaction. The Object returned is either the entity or the
    // coroutine-suspended marker, as with any Kotlin suspend function called from Java.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DailyKzEntity>() {
      @Override
      public DailyKzEntity call() throws Exception {
        // false declines Room's option of copying the cursor before returning it, so rows are read
        // straight from the query's cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are resolved by name rather than assumed from SELECT *, so the table's column
          // order does not matter. A missing column throws IllegalArgumentException before any row
          // is read, and the finally block still runs.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfAyat = CursorUtil.getColumnIndexOrThrow(_cursor, "ayat");
          final int _cursorIndexOfHadith = CursorUtil.getColumnIndexOrThrow(_cursor, "hadith");
          final int _cursorIndexOfDua = CursorUtil.getColumnIndexOrThrow(_cursor, "dua");
          final int _cursorIndexOfMakal = CursorUtil.getColumnIndexOrThrow(_cursor, "makal");
          final DailyKzEntity _result;
          // moveToFirst fails only on an empty cursor, so an empty daily_kz yields null rather
          // than an exception.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final String _tmpAyat;
            _tmpAyat = _cursor.getString(_cursorIndexOfAyat);
            final String _tmpHadith;
            _tmpHadith = _cursor.getString(_cursorIndexOfHadith);
            final String _tmpDua;
            _tmpDua = _cursor.getString(_cursorIndexOfDua);
            final String _tmpMakal;
            _tmpMakal = _cursor.getString(_cursorIndexOfMakal);
            // Arguments are positional. Swapping two of the five String values here would compile
            // and silently swap fields in the entity.
            _result = new DailyKzEntity(_tmpId,_tmpDate,_tmpAyat,_tmpHadith,_tmpDua,_tmpMakal);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before its statement returns to the pool. Both steps run whether
          // mapping returned or threw.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getRandomRu(final Continuation<? super DailyRuEntity> $completion) {
    // Same random pick as getRandomKz but over daily_ru. The two tables must expose the same six
    // column names, or the lookups below throw.
    final String _sql = "SELECT * FROM daily_ru ORDER BY RANDOM() LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DailyRuEntity>() {
      @Override
      public DailyRuEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfAyat = CursorUtil.getColumnIndexOrThrow(_cursor, "ayat");
          final int _cursorIndexOfHadith = CursorUtil.getColumnIndexOrThrow(_cursor, "hadith");
          final int _cursorIndexOfDua = CursorUtil.getColumnIndexOrThrow(_cursor, "dua");
          final int _cursorIndexOfMakal = CursorUtil.getColumnIndexOrThrow(_cursor, "makal");
          final DailyRuEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final String _tmpAyat;
            _tmpAyat = _cursor.getString(_cursorIndexOfAyat);
            final String _tmpHadith;
            _tmpHadith = _cursor.getString(_cursorIndexOfHadith);
            final String _tmpDua;
            _tmpDua = _cursor.getString(_cursorIndexOfDua);
            final String _tmpMakal;
            _tmpMakal = _cursor.getString(_cursorIndexOfMakal);
            // Builds the Ru entity from the same column set the Kz methods use.
            _result = new DailyRuEntity(_tmpId,_tmpDate,_tmpAyat,_tmpHadith,_tmpDua,_tmpMakal);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getRuById(final int id, final Continuation<? super DailyRuEntity> $completion) {
    // Exact match on _id. The ? placeholder is filled from id by binding, not by joining text into
    // the SQL.
    final String _sql = "SELECT * FROM daily_ru WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bind positions start at 1. The int id widens to long for bindLong, so every int value is
    // representable.
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DailyRuEntity>() {
      @Override
      public DailyRuEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfAyat = CursorUtil.getColumnIndexOrThrow(_cursor, "ayat");
          final int _cursorIndexOfHadith = CursorUtil.getColumnIndexOrThrow(_cursor, "hadith");
          final int _cursorIndexOfDua = CursorUtil.getColumnIndexOrThrow(_cursor, "dua");
          final int _cursorIndexOfMakal = CursorUtil.getColumnIndexOrThrow(_cursor, "makal");
          final DailyRuEntity _result;
          // When no row has this _id the result is null. If several rows shared the id, only the
          // first would be mapped.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final String _tmpAyat;
            _tmpAyat = _cursor.getString(_cursorIndexOfAyat);
            final String _tmpHadith;
            _tmpHadith = _cursor.getString(_cursorIndexOfHadith);
            final String _tmpDua;
            _tmpDua = _cursor.getString(_cursorIndexOfDua);
            final String _tmpMakal;
            _tmpMakal = _cursor.getString(_cursorIndexOfMakal);
            _result = new DailyRuEntity(_tmpId,_tmpDate,_tmpAyat,_tmpHadith,_tmpDua,_tmpMakal);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getKzById(final int id, final Continuation<? super DailyKzEntity> $completion) {
    // Mirrors getRuById against daily_kz and returns a DailyKzEntity instead.
    final String _sql = "SELECT * FROM daily_kz WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the one placeholder at position 1, as in getRuById.
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DailyKzEntity>() {
      @Override
      public DailyKzEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfAyat = CursorUtil.getColumnIndexOrThrow(_cursor, "ayat");
          final int _cursorIndexOfHadith = CursorUtil.getColumnIndexOrThrow(_cursor, "hadith");
          final int _cursorIndexOfDua = CursorUtil.getColumnIndexOrThrow(_cursor, "dua");
          final int _cursorIndexOfMakal = CursorUtil.getColumnIndexOrThrow(_cursor, "makal");
          final DailyKzEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final String _tmpAyat;
            _tmpAyat = _cursor.getString(_cursorIndexOfAyat);
            final String _tmpHadith;
            _tmpHadith = _cursor.getString(_cursorIndexOfHadith);
            final String _tmpDua;
            _tmpDua = _cursor.getString(_cursorIndexOfDua);
            final String _tmpMakal;
            _tmpMakal = _cursor.getString(_cursorIndexOfMakal);
            _result = new DailyKzEntity(_tmpId,_tmpDate,_tmpAyat,_tmpHadith,_tmpDua,_tmpMakal);
          } else {
            // An unknown id gives null here too, so callers of both lookups handle the same empty
            // case.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
