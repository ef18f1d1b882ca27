/*
 * Reads Quran text and its index tables and maps each result row onto an entity object. The tables
 * are quran_paged verses, sura rows, juz start points and hatim_duga rows. Every method acquires a
 * pooled RoomSQLiteQuery, binds its arguments, and passes a Callable with the caller's
 * continuation to CoroutinesRoom.execute. The Callable runs the query, resolves column indexes,
 * and builds either a list or one object. In a finally block it closes the cursor and releases the
 * statement. List methods give an empty list when nothing matches, while getSuraById gives null.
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
import app.entity.HatimEntity;
import app.entity.JuzWithDetails;
import app.entity.QuranPagedEntity;
import app.entity.SurahEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Seven read-only queries, each a plain SELECT run with inTransaction set to false. Each call
 * acquires its own statement, so concurrent calls share only __db.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QuranDaoImpl implements QuranDao {
  // Database handle set once by the constructor and used by every query.
  private final RoomDatabase __db;

  public QuranDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
  }

  // Empty because all columns map to primitives, boxed Integer or String without a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object getVersesBySuraAya(final int sura, final int aya,
      final Continuation<? super List<QuranPagedEntity>> $completion) {
    // Filtering on both sura and aya normally pins one verse. The method still returns a list,
    // empty when the pair is absent and holding every matching row otherwise.
    final String _sql = "SELECT * FROM quran_paged WHERE sura = ? AND aya = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Bind positions follow the placeholders left to right: 1 is sura, 2 is aya. Swapping them
    // would query the wrong verse without any error.
    _statement.bindLong(_argIndex, sura);
    _argIndex = 2;
    _statement.bindLong(_argIndex, aya);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The Callable runs when CoroutinesRoom.execute schedules it. The statement was fully bound
    // before this point, so the Callable only reads.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<QuranPagedEntity>>() {
      @Override
      public List<QuranPagedEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // quran_paged uses id, not _id as in hatim_duga. These names must match the schema
          // exactly, or getColumnIndexOrThrow throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSura = CursorUtil.getColumnIndexOrThrow(_cursor, "sura");
          final int _cursorIndexOfAya = CursorUtil.getColumnIndexOrThrow(_cursor, "aya");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfTextUthmani = CursorUtil.getColumnIndexOrThrow(_cursor, "text_uthmani");
          final int _cursorIndexOfTextTranslit = CursorUtil.getColumnIndexOrThrow(_cursor, "text_translit");
          final int _cursorIndexOfTextTranslitV2 = CursorUtil.getColumnIndexOrThrow(_cursor, "text_translit_v2");
          final int _cursorIndexOfTextKz = CursorUtil.getColumnIndexOrThrow(_cursor, "text_kz");
          final int _cursorIndexOfTextRu = CursorUtil.getColumnIndexOrThrow(_cursor, "text_ru");
          final int _cursorIndexOfCommentKz = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_kz");
          final int _cursorIndexOfCommentRu = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_ru");
          // getCount() presizes the list to the row count, so adding never resizes it. A fresh
          // cursor sits before the first row, so the first moveToNext lands on row 0.
          final List<QuranPagedEntity> _result = new ArrayList<QuranPagedEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final QuranPagedEntity _item;
            final long _tmpId;
            // id is read as long, while sura, aya and page are ints.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpSura;
            _tmpSura = _cursor.getInt(_cursorIndexOfSura);
            final int _tmpAya;
            _tmpAya = _cursor.getInt(_cursorIndexOfAya);
            final int _tmpPage;
            _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            final String _tmpTextUthmani;
            _tmpTextUthmani = _cursor.getString(_cursorIndexOfTextUthmani);
            final String _tmpTextTranslit;
            _tmpTextTranslit = _cursor.getString(_cursorIndexOfTextTranslit);
            final String _tmpTextTranslitV2;
            _tmpTextTranslitV2 = _cursor.getString(_cursorIndexOfTextTranslitV2);
            final String _tmpTextKz;
            _tmpTextKz = _cursor.getString(_cursorIndexOfTextKz);
            final String _tmpTextRu;
            _tmpTextRu = _cursor.getString(_cursorIndexOfTextRu);
            final String _tmpCommentKz;
            // Only the two comment columns get an isNull check, so a NULL there arrives as an
            // explicit null. The text columns above are read with getString directly.
            if (_cursor.isNull(_cursorIndexOfCommentKz)) {
              _tmpCommentKz = null;
            } else {
              _tmpCommentKz = _cursor.getString(_cursorIndexOfCommentKz);
            }
            final String _tmpCommentRu;
            if (_cursor.isNull(_cursorIndexOfCommentRu)) {
              _tmpCommentRu = null;
            } else {
              _tmpCommentRu = _cursor.getString(_cursorIndexOfCommentRu);
            }
            // Eleven positional arguments. Their order must match QuranPagedEntity's constructor,
            // and swapping two String columns would compile unnoticed.
            _item = new QuranPagedEntity(_tmpId,_tmpSura,_tmpAya,_tmpPage,_tmpTextUthmani,_tmpTextTranslit,_tmpTextTranslitV2,_tmpTextKz,_tmpTextRu,_tmpCommentKz,_tmpCommentRu);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs on success and on any exception from the mapping, so the pooled statement is
          // always returned after its cursor closes.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllSuras(final Continuation<? super List<SurahEntity>> $completion) {
    // No WHERE and no ORDER BY. Every sura row comes back, in whatever order SQLite yields, since
    // SQL promises no order without ORDER BY.
    final String _sql = "SELECT * FROM sura";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SurahEntity>>() {
      @Override
      public List<SurahEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNameKazakh = CursorUtil.getColumnIndexOrThrow(_cursor, "name_kazakh");
          final int _cursorIndexOfNameArabic = CursorUtil.getColumnIndexOrThrow(_cursor, "name_arabic");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfNameEnglish = CursorUtil.getColumnIndexOrThrow(_cursor, "name_english");
          final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
          final int _cursorIndexOfRevelationOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "revelation_order");
          // An empty sura table gives an empty list, not null.
          final List<SurahEntity> _result = new ArrayList<SurahEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SurahEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpNameKazakh;
            _tmpNameKazakh = _cursor.getString(_cursorIndexOfNameKazakh);
            final String _tmpNameArabic;
            _tmpNameArabic = _cursor.getString(_cursorIndexOfNameArabic);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpPage;
            _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpNameEnglish;
            _tmpNameEnglish = _cursor.getString(_cursorIndexOfNameEnglish);
            final int _tmpStart;
            _tmpStart = _cursor.getInt(_cursorIndexOfStart);
            final Integer _tmpRevelationOrder;
            // revelation_order is the one nullable number in sura. It is stored in a boxed
            // Integer, so NULL stays null instead of becoming a number.
            if (_cursor.isNull(_cursorIndexOfRevelationOrder)) {
              _tmpRevelationOrder = null;
            } else {
              _tmpRevelationOrder = _cursor.getInt(_cursorIndexOfRevelationOrder);
            }
            // Ten positional arguments in SurahEntity's constructor order. getSuraById and
            // getSurasInRange build the entity the same way.
            _item = new SurahEntity(_tmpId,_tmpNameKazakh,_tmpNameArabic,_tmpCount,_tmpType,_tmpPage,_tmpDescription,_tmpNameEnglish,_tmpStart,_tmpRevelationOrder);
            _result.add(_item);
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
  public Object getHatimDuga(final Continuation<? super List<HatimEntity>> $completion) {
    // Returns every hatim_duga row, again without ORDER BY.
    final String _sql = "SELECT * FROM hatim_duga";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<HatimEntity>>() {
      @Override
      public List<HatimEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfAyatNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "aya_number");
          final int _cursorIndexOfTextArabic = CursorUtil.getColumnIndexOrThrow(_cursor, "text_arabic");
          final int _cursorIndexOfTextKazakh = CursorUtil.getColumnIndexOrThrow(_cursor, "text_kazakh");
          final int _cursorIndexOfTextRussian = CursorUtil.getColumnIndexOrThrow(_cursor, "text_russian");
          final List<HatimEntity> _result = new ArrayList<HatimEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final HatimEntity _item;
            final int _tmpId;
            // _id and aya_number are ints. The three text columns are read without null checks.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpAyatNumber;
            _tmpAyatNumber = _cursor.getInt(_cursorIndexOfAyatNumber);
            final String _tmpTextArabic;
            _tmpTextArabic = _cursor.getString(_cursorIndexOfTextArabic);
            final String _tmpTextKazakh;
            _tmpTextKazakh = _cursor.getString(_cursorIndexOfTextKazakh);
            final String _tmpTextRussian;
            _tmpTextRussian = _cursor.getString(_cursorIndexOfTextRussian);
            // Five positional arguments in HatimEntity's order.
            _item = new HatimEntity(_tmpId,_tmpAyatNumber,_tmpTextArabic,_tmpTextKazakh,_tmpTextRussian);
            _result.add(_item);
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
  public Object getSuraById(final long suraId, final Continuation<? super SurahEntity> $completion) {
    // Single-row lookup by sura id.
    final String _sql = "SELECT * FROM sura WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // suraId is already long, so it binds without widening.
    _statement.bindLong(_argIndex, suraId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SurahEntity>() {
      @Override
      public SurahEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNameKazakh = CursorUtil.getColumnIndexOrThrow(_cursor, "name_kazakh");
          final int _cursorIndexOfNameArabic = CursorUtil.getColumnIndexOrThrow(_cursor, "name_arabic");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfNameEnglish = CursorUtil.getColumnIndexOrThrow(_cursor, "name_english");
          final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
          final int _cursorIndexOfRevelationOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "revelation_order");
          final SurahEntity _result;
          // Only the first row is mapped. An id with no sura row yields null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpNameKazakh;
            _tmpNameKazakh = _cursor.getString(_cursorIndexOfNameKazakh);
            final String _tmpNameArabic;
            _tmpNameArabic = _cursor.getString(_cursorIndexOfNameArabic);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpPage;
            _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpNameEnglish;
            _tmpNameEnglish = _cursor.getString(_cursorIndexOfNameEnglish);
            final int _tmpStart;
            _tmpStart = _cursor.getInt(_cursorIndexOfStart);
            final Integer _tmpRevelationOrder;
            if (_cursor.isNull(_cursorIndexOfRevelationOrder)) {
              _tmpRevelationOrder = null;
            } else {
              _tmpRevelationOrder = _cursor.getInt(_cursorIndexOfRevelationOrder);
            }
            // Same field mapping as getAllSuras, applied to at most one row.
            _result = new SurahEntity(_tmpId,_tmpNameKazakh,_tmpNameArabic,_tmpCount,_tmpType,_tmpPage,_tmpDescription,_tmpNameEnglish,_tmpStart,_tmpRevelationOrder);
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
  public Object getSurasInRange(final long startId, final long endId,
      final Continuation<? super List<SurahEntity>> $completion) {
    // BETWEEN includes both ends: startId 2 and endId 4 return suras 2, 3 and 4 where they exist.
    // If startId exceeds endId, nothing matches and the list is empty.
    final String _sql = "SELECT * FROM sura WHERE id BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Position 1 is the lower bound and position 2 the upper. Passing them reversed yields an
    // empty list, not an error.
    _statement.bindLong(_argIndex, startId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SurahEntity>>() {
      @Override
      public List<SurahEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNameKazakh = CursorUtil.getColumnIndexOrThrow(_cursor, "name_kazakh");
          final int _cursorIndexOfNameArabic = CursorUtil.getColumnIndexOrThrow(_cursor, "name_arabic");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfNameEnglish = CursorUtil.getColumnIndexOrThrow(_cursor, "name_english");
          final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
          final int _cursorIndexOfRevelationOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "revelation_order");
          // Presized from the cursor count. An empty range gives an empty list.
          final List<SurahEntity> _result = new ArrayList<SurahEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SurahEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpNameKazakh;
            _tmpNameKazakh = _cursor.getString(_cursorIndexOfNameKazakh);
            final String _tmpNameArabic;
            _tmpNameArabic = _cursor.getString(_cursorIndexOfNameArabic);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpPage;
            _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpNameEnglish;
            _tmpNameEnglish = _cursor.getString(_cursorIndexOfNameEnglish);
            final int _tmpStart;
            _tmpStart = _cursor.getInt(_cursorIndexOfStart);
            final Integer _tmpRevelationOrder;
            if (_cursor.isNull(_cursorIndexOfRevelationOrder)) {
              _tmpRevelationOrder = null;
            } else {
              _tmpRevelationOrder = _cursor.getInt(_cursorIndexOfRevelationOrder);
            }
            _item = new SurahEntity(_tmpId,_tmpNameKazakh,_tmpNameArabic,_tmpCount,_tmpType,_tmpPage,_tmpDescription,_tmpNameEnglish,_tmpStart,_tmpRevelationOrder);
            _result.add(_item);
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
  public Object getJuzList(final Continuation<? super List<JuzWithDetails>> $completion) {
    // The inner query joins each juz row to its sura row and is aliased juz, so the outer juz.*
    // columns come from that derived table. The outer inner join to quran_paged on the same sura
    // and aya supplies the page where the juz starts. A juz whose starting verse has no
    // quran_paged row is dropped, and a verse with several rows gives several results.
    final String _sql = "SELECT juz.id id, juz.sura sura, juz.aya aya, juz.name_kazakh name_kazakh, quran_paged.page page FROM (SELECT * FROM juz JOIN sura on juz.sura = sura.id) juz JOIN quran_paged ON juz.sura = quran_paged.sura AND juz.aya = quran_paged.aya";
    // No bind arguments, so the statement takes zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<JuzWithDetails>>() {
      @Override
      public List<JuzWithDetails> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // No name lookup is done here. Columns are read by position 0 to 4 in the order of the
          // SELECT list, so reordering or adding a column in the SQL changes what each getter
          // reads.
          final List<JuzWithDetails> _result = new ArrayList<JuzWithDetails>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final JuzWithDetails _item;
            final int _tmpId;
            // Position 0 is the juz id and position 1 the sura, read as long like the SurahEntity
            // ids above. Position 2 is aya.
            _tmpId = _cursor.getInt(0);
            final long _tmpSura;
            _tmpSura = _cursor.getLong(1);
            final int _tmpAya;
            _tmpAya = _cursor.getInt(2);
            final String _tmpName_kazakh;
            // name_kazakh and page get isNull checks, so NULL values arrive as a null String and a
            // null Integer.
            if (_cursor.isNull(3)) {
              _tmpName_kazakh = null;
            } else {
              _tmpName_kazakh = _cursor.getString(3);
            }
            final Integer _tmpPage;
            if (_cursor.isNull(4)) {
              _tmpPage = null;
            } else {
              _tmpPage = _cursor.getInt(4);
            }
            // Positional arguments in JuzWithDetails' order: id, sura, aya, name, page.
            _item = new JuzWithDetails(_tmpId,_tmpSura,_tmpAya,_tmpName_kazakh,_tmpPage);
            _result.add(_item);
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
  public Object getVersesByPage(final int page,
      final Continuation<? super List<QuranPagedEntity>> $completion) {
    // Returns every verse stored on one page, with no sort by sura or aya. A page number with no
    // rows gives an empty list.
    final String _sql = "SELECT * FROM quran_paged WHERE page = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int page widens to long for binding.
    _statement.bindLong(_argIndex, page);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<QuranPagedEntity>>() {
      @Override
      public List<QuranPagedEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSura = CursorUtil.getColumnIndexOrThrow(_cursor, "sura");
          final int _cursorIndexOfAya = CursorUtil.getColumnIndexOrThrow(_cursor, "aya");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfTextUthmani = CursorUtil.getColumnIndexOrThrow(_cursor, "text_uthmani");
          final int _cursorIndexOfTextTranslit = CursorUtil.getColumnIndexOrThrow(_cursor, "text_translit");
          final int _cursorIndexOfTextTranslitV2 = CursorUtil.getColumnIndexOrThrow(_cursor, "text_translit_v2");
          final int _cursorIndexOfTextKz = CursorUtil.getColumnIndexOrThrow(_cursor, "text_kz");
          final int _cursorIndexOfTextRu = CursorUtil.getColumnIndexOrThrow(_cursor, "text_ru");
          final int _cursorIndexOfCommentKz = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_kz");
          final int _cursorIndexOfCommentRu = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_ru");
          // Presized list filled by the same verse mapping used in getVersesBySuraAya.
          final List<QuranPagedEntity> _result = new ArrayList<QuranPagedEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final QuranPagedEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpSura;
            _tmpSura = _cursor.getInt(_cursorIndexOfSura);
            final int _tmpAya;
            _tmpAya = _cursor.getInt(_cursorIndexOfAya);
            final int _tmpPage;
            _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            final String _tmpTextUthmani;
            _tmpTextUthmani = _cursor.getString(_cursorIndexOfTextUthmani);
            final String _tmpTextTranslit;
            _tmpTextTranslit = _cursor.getString(_cursorIndexOfTextTranslit);
            final String _tmpTextTranslitV2;
            _tmpTextTranslitV2 = _cursor.getString(_cursorIndexOfTextTranslitV2);
            final String _tmpTextKz;
            _tmpTextKz = _cursor.getString(_cursorIndexOfTextKz);
            final String _tmpTextRu;
            _tmpTextRu = _cursor.getString(_cursorIndexOfTextRu);
            final String _tmpCommentKz;
            // As above, only the comment columns are null-checked.
            if (_cursor.isNull(_cursorIndexOfCommentKz)) {
              _tmpCommentKz = null;
            } else {
              _tmpCommentKz = _cursor.getString(_cursorIndexOfCommentKz);
            }
            final String _tmpCommentRu;
            if (_cursor.isNull(_cursorIndexOfCommentRu)) {
              _tmpCommentRu = null;
            } else {
              _tmpCommentRu = _cursor.getString(_cursorIndexOfCommentRu);
            }
            // Must stay in step with the identical constructor call in getVersesBySuraAya if
            // QuranPagedEntity's fields change.
            _item = new QuranPagedEntity(_tmpId,_tmpSura,_tmpAya,_tmpPage,_tmpTextUthmani,_tmpTextTranslit,_tmpTextTranslitV2,_tmpTextKz,_tmpTextRu,_tmpCommentKz,_tmpCommentRu);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and then releasing the statement, in this order, ends the call's
          // use of both.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
