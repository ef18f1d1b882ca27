/*
 * Maps rows of the books, BOOKMARKS and HIGHLIGHTS tables to Book, Bookmark and Highlight objects
 * and back. The constructor builds three insert adapters and six reusable write statements over
 * the shared __db. Each write method binds parameters by position and runs between __db.e() and
 * __db.i(), and it reaches __db.B() only when the statement returns normally. Each read method
 * builds a new query, looks up its columns by name and maps rows into model objects. Highlight
 * reads and writes also pass styles, locations and text through the shared converters. Single-row
 * reads return the first row or null, and list reads return LiveData or f_2 values.
 */
package app.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;

import app.model.Book;
import app.model.Bookmark;
import app.model.Converters;
import app.model.Highlight;

import cr.h_2;

import cg.d_2;

import e5.i0_2;
import e5.j_2;
import e5.l0_2;
import e5.q0_2;

import i5.n_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.flow.f_2;

import org.json.JSONException;

import yf.k0_2;

@SuppressWarnings("unchecked")
public final class ReadingDao implements BookmarkDao {
  /**
   * Database handle shared by every adapter and statement built in the constructor and by every
   * query method. Write methods bracket their work with its e(), B() and i() calls.
   */
  private final i0_2 __db;

  // Converts highlight styles and locator parts to and from their column values.
  private final Converters converters = new Converters();

  /**
   * Insert adapter for books. Its SQL uses INSERT OR REPLACE, so a book that conflicts with a
   * stored row under a uniqueness constraint replaces that row instead of failing.
   */
  private final j_2<Book> __insertionAdapterOfBook;

  /**
   * Insert adapter for bookmarks. Unlike books and highlights it uses INSERT OR IGNORE, so a
   * conflicting bookmark is dropped and the stored row stays as it was.
   */
  private final j_2<Bookmark> __insertionAdapterOfBookmark;

  /**
   * Insert adapter for highlights. The nullif in its SQL lets a highlight id of 0 reach the table
   * as NULL.
   */
  private final j_2<Highlight> __insertionAdapterOfHighlight;

  /**
   * Reusable write statements, one per update or delete query. Each write method borrows its
   * statement with b() and hands it back with h() once the write has ended.
   */
  private final q0_2 __preparedStmtOfDeleteBook;

  private final q0_2 __preparedStmtOfUpdateHighlightAnnotation;

  private final q0_2 __preparedStmtOfUpdateHighlightStyle;

  private final q0_2 __preparedStmtOfDeleteBookmark;

  private final q0_2 __preparedStmtOfDeleteHighlight;

  private final q0_2 __preparedStmtOfUpdateBookProgression;

  /**
   * Creates all three insert adapters and six write statements over the given handle. Each is an
   * anonymous subclass whose e() returns its fixed SQL text.
   */
  public ReadingDao(final i0_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfBook = new j_2<Book>(__db) {
      @Override
      protected String e() {
        // Eleven ? marks, matched by position to the binds in i() below: id is placeholder 1 and
        // is_free is placeholder 11. Reordering the column list means renumbering every bind.
        return "INSERT OR REPLACE INTO `books` (`id`,`id_book`,`CREATION_DATE`,`href`,`title`,`author`,`identifier`,`progression`,`type`,`cover`,`is_free`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the eleven placeholders in column order. Every Book field here is an object type, so
      // each one checks for null and takes the i2 branch instead of Z0 or h0.
      @Override
      protected void i(final n_2 stmt, final Book value) {
        if (value.id() == null) {
          stmt.i2(1);
        } else {
          stmt.Z0(1, value.id());
        }
        if (value.idBook() == null) {
          stmt.i2(2);
        } else {
          stmt.Z0(2, value.idBook());
        }
        if (value.creationDate() == null) {
          stmt.i2(3);
        } else {
          stmt.Z0(3, value.creationDate());
        }
        if (value.href() == null) {
          stmt.i2(4);
        } else {
          stmt.h0(4, value.href());
        }
        if (value.title() == null) {
          stmt.i2(5);
        } else {
          stmt.h0(5, value.title());
        }
        if (value.author() == null) {
          stmt.i2(6);
        } else {
          stmt.h0(6, value.author());
        }
        if (value.identifier() == null) {
          stmt.i2(7);
        } else {
          stmt.h0(7, value.identifier());
        }
        if (value.progression() == null) {
          stmt.i2(8);
        } else {
          stmt.h0(8, value.progression());
        }
        if (value.type() == null) {
          stmt.i2(9);
        } else {
          stmt.h0(9, value.type());
        }
        if (value.cover() == null) {
          stmt.i2(10);
        } else {
          stmt.h0(10, value.cover());
        }
        // is_free is stored as an integer. true becomes 1 and false becomes 0, while a null
        // Boolean stays null so that the i2 branch is taken below.
        final Integer _tmp;
        _tmp = value.isFree() == null ? null : (value.isFree() ? 1 : 0);
        if (_tmp == null) {
          stmt.i2(11);
        } else {
          stmt.Z0(11, _tmp);
        }
      }
    };
    this.__insertionAdapterOfBookmark = new j_2<Bookmark>(__db) {
      @Override
      protected String e() {
        // Ten placeholders. BOOK_ID (3) and RESOURCE_INDEX (5) are bound in i() below without any
        // null check.
        return "INSERT OR IGNORE INTO `BOOKMARKS` (`ID`,`CREATION_DATE`,`BOOK_ID`,`PUBLICATION_ID`,`RESOURCE_INDEX`,`RESOURCE_HREF`,`RESOURCE_TYPE`,`RESOURCE_TITLE`,`LOCATION`,`LOCATOR_TEXT`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void i(final n_2 stmt, final Bookmark value) {
        if (value.id() == null) {
          stmt.i2(1);
        } else {
          stmt.Z0(1, value.id());
        }
        if (value.creationDate() == null) {
          stmt.i2(2);
        } else {
          stmt.Z0(2, value.creationDate());
        }
        // bookId goes straight to Z0 with no null branch, unlike id and creationDate above.
        stmt.Z0(3, value.bookId());
        if (value.publicationId() == null) {
          stmt.i2(4);
        } else {
          stmt.h0(4, value.publicationId());
        }
        // resourceIndex, like bookId, has no null branch.
        stmt.Z0(5, value.resourceIndex());
        if (value.resourceHref() == null) {
          stmt.i2(6);
        } else {
          stmt.h0(6, value.resourceHref());
        }
        if (value.resourceType() == null) {
          stmt.i2(7);
        } else {
          stmt.h0(7, value.resourceType());
        }
        if (value.resourceTitle() == null) {
          stmt.i2(8);
        } else {
          stmt.h0(8, value.resourceTitle());
        }
        if (value.location() == null) {
          stmt.i2(9);
        } else {
          stmt.h0(9, value.location());
        }
        if (value.locatorText() == null) {
          stmt.i2(10);
        } else {
          stmt.h0(10, value.locatorText());
        }
      }
    };
    this.__insertionAdapterOfHighlight = new j_2<Highlight>(__db) {
      @Override
      protected String e() {
        // nullif(?, 0) makes the first parameter NULL when the highlight id is 0. Any other id,
        // say 42, is sent unchanged and, under OR REPLACE, replaces a stored row it conflicts
        // with.
        return "INSERT OR REPLACE INTO `highlights` (`ID`,`CREATION_DATE`,`BOOK_ID`,`STYLE`,`TINT`,`HREF`,`TYPE`,`TITLE`,`TOTAL_PROGRESSION`,`LOCATIONS`,`TEXT`,`ANNOTATION`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void i(final n_2 stmt, final Highlight value) {
        // id is bound unconditionally. An id of 0 is turned into NULL by the nullif in the SQL,
        // not here.
        stmt.Z0(1, value.id());
        if (value.creationDate() == null) {
          stmt.i2(2);
        } else {
          stmt.Z0(2, value.creationDate());
        }
        stmt.Z0(3, value.bookId());
        // The style is turned into a string by the shared converters. If that gives null, the i2
        // branch is taken.
        final String _tmp;
        _tmp = converters.styleToString(value.style());
        if (_tmp == null) {
          stmt.i2(4);
        } else {
          stmt.h0(4, _tmp);
        }
        // tint here and totalProgression at placeholder 9 are bound without null checks.
        stmt.Z0(5, value.tint());
        if (value.href() == null) {
          stmt.i2(6);
        } else {
          stmt.h0(6, value.href());
        }
        if (value.type() == null) {
          stmt.i2(7);
        } else {
          stmt.h0(7, value.type());
        }
        if (value.title() == null) {
          stmt.i2(8);
        } else {
          stmt.h0(8, value.title());
        }
        stmt.A0(9, value.totalProgression());
        // Locations and text are serialised by the converters before binding. A null result from
        // either one takes the i2 branch.
        final String _tmp_1;
        _tmp_1 = converters.locationsToString(value.locations());
        if (_tmp_1 == null) {
          stmt.i2(10);
        } else {
          stmt.h0(10, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = converters.textToString(value.text());
        if (_tmp_2 == null) {
          stmt.i2(11);
        } else {
          stmt.h0(11, _tmp_2);
        }
        if (value.annotation() == null) {
          stmt.i2(12);
        } else {
          stmt.h0(12, value.annotation());
        }
      }
    };
    // Deletes by the lower-case id column of books only. This statement does not touch any
    // bookmark or highlight row.
    this.__preparedStmtOfDeleteBook = new q0_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM books WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateHighlightAnnotation = new q0_2(__db) {
      @Override
      public String e() {
        final String _query = "UPDATE HIGHLIGHTS SET ANNOTATION = ? WHERE ID = ?";
        return _query;
      }
    };
    // The SQL sets TINT before STYLE, and that order fixes the bind positions in
    // updateHighlightStyle whatever that method's parameter order is.
    this.__preparedStmtOfUpdateHighlightStyle = new q0_2(__db) {
      @Override
      public String e() {
        final String _query = "UPDATE HIGHLIGHTS SET TINT = ?, STYLE = ? WHERE ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBookmark = new q0_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM BOOKMARKS WHERE ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteHighlight = new q0_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM HIGHLIGHTS WHERE ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBookProgression = new q0_2(__db) {
      @Override
      public String e() {
        final String _query = "UPDATE books SET progression = ? WHERE id= ?";
        return _query;
      }
    };
  }

  /**
   * Reads at most one highlight by ID through a one-shot query. The statement is built per call,
   * run once inside the Callable given to androidx.room.a_2.b with a fresh CancellationSignal, and
   * released in finally. The result is the Highlight, or null when no row matches.
   */
  @Override
  public Object getHighlight(final long id, final d_2<? super Highlight> cont) {
    final String _sql = "SELECT * FROM HIGHLIGHTS WHERE ID = ?";
    // The second argument to c() equals the number of ? marks in the query: one here and zero in
    // getBooks.
    final l0_2 _stmt = l0_2.c(_sql, 1);
    int _argIndex = 1;
    _stmt.Z0(_argIndex, id);
    final CancellationSignal _cancellationSignal = g5.b_2.a();
    return androidx.room.a_2.b(__db, false, _cancellationSignal, new Callable<Highlight>() {
      @Override
      public Highlight call() throws JSONException {
        final Cursor _cursor = g5.b_2.c(__db, _stmt, false, null);
        try {
          // Column positions are fetched by name once, before any row is read, and then used in
          // every getter call. With SELECT * this does not depend on the column order in the
          // table.
          final int _cursorIndexOfId = g5.a_2.e(_cursor, "ID");
          final int _cursorIndexOfCreationDate = g5.a_2.e(_cursor, "CREATION_DATE");
          final int _cursorIndexOfBookId = g5.a_2.e(_cursor, "BOOK_ID");
          final int _cursorIndexOfStyle = g5.a_2.e(_cursor, "STYLE");
          final int _cursorIndexOfTint = g5.a_2.e(_cursor, "TINT");
          final int _cursorIndexOfHref = g5.a_2.e(_cursor, "HREF");
          final int _cursorIndexOfType = g5.a_2.e(_cursor, "TYPE");
          final int _cursorIndexOfTitle = g5.a_2.e(_cursor, "TITLE");
          final int _cursorIndexOfTotalProgression = g5.a_2.e(_cursor, "TOTAL_PROGRESSION");
          final int _cursorIndexOfLocations = g5.a_2.e(_cursor, "LOCATIONS");
          final int _cursorIndexOfText = g5.a_2.e(_cursor, "TEXT");
          final int _cursorIndexOfAnnotation = g5.a_2.e(_cursor, "ANNOTATION");
          final Highlight _result;
          // Only the first row is mapped. An id with no row leaves the cursor empty, and the
          // result is then null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            // ID, BOOK_ID, TINT and TOTAL_PROGRESSION go into primitives and are read without an
            // isNull check. The other columns are checked first, so a NULL becomes a null field.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Long _tmpCreationDate;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmpCreationDate = null;
            } else {
              _tmpCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            final long _tmpBookId;
            _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
            final String _tmpStyle;
            if (_cursor.isNull(_cursorIndexOfStyle)) {
              _tmpStyle = null;
            } else {
              _tmpStyle = _cursor.getString(_cursorIndexOfStyle);
            }
            final Highlight.Style _tmpStyle_1;
            // The converters turn the stored strings back into a Highlight.Style, an h_2.c_2 and
            // an h_2.d_2. They are handed null whenever the column is NULL.
            _tmpStyle_1 = converters.stringToStyle(_tmpStyle);
            final int _tmpTint;
            _tmpTint = _cursor.getInt(_cursorIndexOfTint);
            final String _tmpHref;
            if (_cursor.isNull(_cursorIndexOfHref)) {
              _tmpHref = null;
            } else {
              _tmpHref = _cursor.getString(_cursorIndexOfHref);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final double _tmpTotalProgression;
            _tmpTotalProgression = _cursor.getDouble(_cursorIndexOfTotalProgression);
            final String _tmpLocations;
            if (_cursor.isNull(_cursorIndexOfLocations)) {
              _tmpLocations = null;
            } else {
              _tmpLocations = _cursor.getString(_cursorIndexOfLocations);
            }
            final h_2.c_2 _tmpLocations_1;
            _tmpLocations_1 = converters.stringToLocations(_tmpLocations);
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final h_2.d_2 _tmpText_1;
            _tmpText_1 = converters.stringToText(_tmpText);
            final String _tmpAnnotation;
            if (_cursor.isNull(_cursorIndexOfAnnotation)) {
              _tmpAnnotation = null;
            } else {
              _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation);
            }
            // Constructor arguments follow the same order as the columns in the highlight insert
            // SQL.
            _result = new Highlight(_tmpId,_tmpCreationDate,_tmpBookId,_tmpStyle_1,_tmpTint,_tmpHref,_tmpType,_tmpTitle,_tmpTotalProgression,_tmpLocations_1,_tmpText_1,_tmpAnnotation);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and calling f() in finally releases both, even when a converter
          // throws. This statement is not used again after the call.
          _cursor.close();
          _stmt.f();
        }
      }
    }, cont);
  }

  /**
   * Deletes one bookmark by ID using the reusable statement. The value p0() returns is discarded
   * and k0_2.a is returned instead, including when no row had that ID.
   */
  @Override
  public Object deleteBookmark(final long bookmarkId, final d_2<? super k0_2> cont) {
    return androidx.room.a_2.c(__db, true, new Callable<k0_2>() {
      @Override
      public k0_2 call() {
        // The statement is borrowed and bound before __db.e() is called.
        final n_2 _stmt = __preparedStmtOfDeleteBookmark.b();
        int _argIndex = 1;
        _stmt.Z0(_argIndex, bookmarkId);
        try {
          // The write runs between e() and i(). B() is reached only when p0() returns normally,
          // and i() in the inner finally runs either way.
          __db.e();
          try {
            _stmt.p0();
            __db.B();
            return k0_2.a;
          } finally {
            __db.i();
          }
        } finally {
          // Handing the statement back with h() sits in the outer finally, so it happens after i()
          // whether the write succeeded or threw.
          __preparedStmtOfDeleteBookmark.h(_stmt);
        }
      }
    }, cont);
  }

  /**
   * Same write sequence as deleteBookmark. The difference is that the value p0() returns is passed
   * back as the Integer result rather than dropped.
   */
  @Override
  public Object deleteBook(final long id, final d_2<? super Integer> cont) {
    return androidx.room.a_2.c(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        final n_2 _stmt = __preparedStmtOfDeleteBook.b();
        int _argIndex = 1;
        _stmt.Z0(_argIndex, id);
        try {
          __db.e();
          try {
            // Taken before B() and returned only if B() also completes. If p0() throws, no value
            // reaches the caller.
            final Integer _result = _stmt.p0();
            __db.B();
            return _result;
          } finally {
            __db.i();
          }
        } finally {
          __preparedStmtOfDeleteBook.h(_stmt);
        }
      }
    }, cont);
  }

  /**
   * Deletes a highlight by ID with the same borrow, bind, e()/B()/i() and h() sequence as
   * deleteBookmark, and returns k0_2.a.
   */
  @Override
  public Object deleteHighlight(final long id, final d_2<? super k0_2> cont) {
    return androidx.room.a_2.c(__db, true, new Callable<k0_2>() {
      @Override
      public k0_2 call() {
        final n_2 _stmt = __preparedStmtOfDeleteHighlight.b();
        int _argIndex = 1;
        _stmt.Z0(_argIndex, id);
        try {
          __db.e();
          try {
            _stmt.p0();
            __db.B();
            return k0_2.a;
          } finally {
            __db.i();
          }
        } finally {
          __preparedStmtOfDeleteHighlight.h(_stmt);
        }
      }
    }, cont);
  }

  /**
   * Builds one statement over all books and returns LiveData whose Callable maps the whole result
   * set. The String array names the books table that the query reads.
   */
  @Override
  public LiveData<List<Book>> getBooks() {
    // ORDER BY creation_date desc puts the largest date value first. Rows created at 300, 100 and
    // 200 come back as 300, 200, 100, and NULL dates sort last in SQLite's descending order.
    final String _sql = "SELECT * FROM books ORDER BY creation_date desc";
    final l0_2 _stmt = l0_2.c(_sql, 0);
    return __db.m().e(new String[]{"books"}, false, new Callable<List<Book>>() {
      @Override
      public List<Book> call() {
        final Cursor _cursor = g5.b_2.c(__db, _stmt, false, null);
        try {
          final int _cursorIndexOfId = g5.a_2.e(_cursor, "id");
          final int _cursorIndexOfIdBook = g5.a_2.e(_cursor, "id_book");
          final int _cursorIndexOfCreationDate = g5.a_2.e(_cursor, "CREATION_DATE");
          final int _cursorIndexOfHref = g5.a_2.e(_cursor, "href");
          final int _cursorIndexOfTitle = g5.a_2.e(_cursor, "title");
          final int _cursorIndexOfAuthor = g5.a_2.e(_cursor, "author");
          final int _cursorIndexOfIdentifier = g5.a_2.e(_cursor, "identifier");
          final int _cursorIndexOfProgression = g5.a_2.e(_cursor, "progression");
          final int _cursorIndexOfType = g5.a_2.e(_cursor, "type");
          final int _cursorIndexOfCover = g5.a_2.e(_cursor, "cover");
          final int _cursorIndexOfIsFree = g5.a_2.e(_cursor, "is_free");
          // Presized from getCount to the number of rows. An empty table gives an empty list, not
          // null.
          final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Book _item;
            final Long _tmpId;
            // Every Book field is an object type, so each column is null-checked, id included.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpIdBook;
            if (_cursor.isNull(_cursorIndexOfIdBook)) {
              _tmpIdBook = null;
            } else {
              _tmpIdBook = _cursor.getLong(_cursorIndexOfIdBook);
            }
            final Long _tmpCreationDate;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmpCreationDate = null;
            } else {
              _tmpCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            final String _tmpHref;
            if (_cursor.isNull(_cursorIndexOfHref)) {
              _tmpHref = null;
            } else {
              _tmpHref = _cursor.getString(_cursorIndexOfHref);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpAuthor;
            if (_cursor.isNull(_cursorIndexOfAuthor)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            }
            final String _tmpIdentifier;
            if (_cursor.isNull(_cursorIndexOfIdentifier)) {
              _tmpIdentifier = null;
            } else {
              _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
            }
            final String _tmpProgression;
            if (_cursor.isNull(_cursorIndexOfProgression)) {
              _tmpProgression = null;
            } else {
              _tmpProgression = _cursor.getString(_cursorIndexOfProgression);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpCover;
            if (_cursor.isNull(_cursorIndexOfCover)) {
              _tmpCover = null;
            } else {
              _tmpCover = _cursor.getString(_cursorIndexOfCover);
            }
            final Boolean _tmpIsFree;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsFree)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsFree);
            }
            // Any non-zero stored value maps to true, 0 to false and NULL to null. For example, a
            // stored 2 reads as true.
            _tmpIsFree = _tmp == null ? null : _tmp != 0;
            _item = new Book(_tmpId,_tmpIdBook,_tmpCreationDate,_tmpHref,_tmpTitle,_tmpAuthor,_tmpIdentifier,_tmpProgression,_tmpType,_tmpCover,_tmpIsFree);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The bound statement is kept for later runs of this
          // Callable.
          _cursor.close();
        }
      }

      // The statement is released in finalize, when this Callable object is collected, rather than
      // after each call().
      @Override
      protected void finalize() {
        _stmt.f();
      }
    });
  }

  /**
   * Rewrites TINT and STYLE of one highlight, binding in SQL order rather than parameter order.
   * For example, updateHighlightStyle(7, s, 3) binds 3 at 1, the converted s at 2 and 7 at 3.
   */
  @Override
  public Object updateHighlightStyle(final long id, final Highlight.Style style, final int tint,
      final d_2<? super k0_2> cont) {
    return androidx.room.a_2.c(__db, true, new Callable<k0_2>() {
      @Override
      public k0_2 call() {
        final n_2 _stmt = __preparedStmtOfUpdateHighlightStyle.b();
        int _argIndex = 1;
        _stmt.Z0(_argIndex, tint);
        _argIndex = 2;
        final String _tmp;
        // A style that the converter maps to null takes the i2 branch rather than h0.
        _tmp = converters.styleToString(style);
        if (_tmp == null) {
          _stmt.i2(_argIndex);
        } else {
          _stmt.h0(_argIndex, _tmp);
        }
        _argIndex = 3;
        _stmt.Z0(_argIndex, id);
        try {
          __db.e();
          try {
            _stmt.p0();
            __db.B();
            return k0_2.a;
          } finally {
            __db.i();
          }
        } finally {
          __preparedStmtOfUpdateHighlightStyle.h(_stmt);
        }
      }
    }, cont);
  }

  /**
   * Replaces one highlight's annotation. A null annotation goes through the i2 branch instead of
   * h0, and the id is bound second to match WHERE ID = ?.
   */
  @Override
  public Object updateHighlightAnnotation(final long id, final String annotation,
      final d_2<? super k0_2> cont) {
    return androidx.room.a_2.c(__db, true, new Callable<k0_2>() {
      @Override
      public k0_2 call() {
        final n_2 _stmt = __preparedStmtOfUpdateHighlightAnnotation.b();
        int _argIndex = 1;
        if (annotation == null) {
          _stmt.i2(_argIndex);
        } else {
          _stmt.h0(_argIndex, annotation);
        }
        _argIndex = 2;
        _stmt.Z0(_argIndex, id);
        try {
          __db.e();
          try {
            _stmt.p0();
            __db.B();
            return k0_2.a;
          } finally {
            __db.i();
          }
        } finally {
          __preparedStmtOfUpdateHighlightAnnotation.h(_stmt);
        }
      }
    }, cont);
  }

  /**
   * Inserts through the bookmark adapter inside the e()/B()/i() bracket and returns the Long that
   * l() produces. Because the SQL is INSERT OR IGNORE, a conflicting bookmark leaves the table
   * unchanged.
   */
  @Override
  public Object insertBookmark(final Bookmark bookmark,
      final d_2<? super Long> cont) {
    return androidx.room.a_2.c(__db, true, new Callable<Long>() {
      @Override
      public Long call() {
        __db.e();
        try {
          final Long _result = __insertionAdapterOfBookmark.l(bookmark);
          __db.B();
          return _result;
        } finally {
          __db.i();
        }
      }
    }, cont);
  }

  /**
   * Same bracket around the highlight adapter. A Highlight with id 0 is inserted with a NULL ID,
   * while one whose id already exists replaces the conflicting row under OR REPLACE.
   */
  @Override
  public Object insertHighlight(final Highlight highlight,
      final d_2<? super Long> cont) {
    return androidx.room.a_2.c(__db, true, new Callable<Long>() {
      @Override
      public Long call() {
        __db.e();
        try {
          final Long _result = __insertionAdapterOfHighlight.l(highlight);
          __db.B();
          return _result;
        } finally {
          __db.i();
        }
      }
    }, cont);
  }

  /**
   * Same bracket around the book adapter. INSERT OR REPLACE lets a book that conflicts with a
   * stored row overwrite it.
   */
  @Override
  public Object insertBook(final Book book, final d_2<? super Long> cont) {
    return androidx.room.a_2.c(__db, true, new Callable<Long>() {
      @Override
      public Long call() {
        __db.e();
        try {
          // If l() throws, B() is skipped and i() still runs from finally, so no id is returned.
          final Long _result = __insertionAdapterOfBook.l(book);
          __db.B();
          return _result;
        } finally {
          __db.i();
        }
      }
    }, cont);
  }

  /**
   * Returns the highlights of one book as an f_2 built through androidx.room.a_2.a, with the
   * HIGHLIGHTS table named alongside the query. The statement is bound once here and reused by
   * every run of the Callable.
   */
  @Override
  public f_2<List<Highlight>> getHighlightsForBook(final long bookId) {
    // Sorted by progression ascending. Highlights stored at 0.8, 0.1 and 0.5 come back as 0.1,
    // 0.5, 0.8, and rows with equal progression have no defined order between them.
    final String _sql = "SELECT * FROM HIGHLIGHTS WHERE BOOK_ID = ? ORDER BY TOTAL_PROGRESSION ASC";
    final l0_2 _stmt = l0_2.c(_sql, 1);
    int _argIndex = 1;
    _stmt.Z0(_argIndex, bookId);
    return androidx.room.a_2.a(__db, false, new String[]{"HIGHLIGHTS"}, new Callable<List<Highlight>>() {
      @Override
      public List<Highlight> call() throws JSONException {
        final Cursor _cursor = g5.b_2.c(__db, _stmt, false, null);
        try {
          final int _cursorIndexOfId = g5.a_2.e(_cursor, "ID");
          final int _cursorIndexOfCreationDate = g5.a_2.e(_cursor, "CREATION_DATE");
          final int _cursorIndexOfBookId = g5.a_2.e(_cursor, "BOOK_ID");
          final int _cursorIndexOfStyle = g5.a_2.e(_cursor, "STYLE");
          final int _cursorIndexOfTint = g5.a_2.e(_cursor, "TINT");
          final int _cursorIndexOfHref = g5.a_2.e(_cursor, "HREF");
          final int _cursorIndexOfType = g5.a_2.e(_cursor, "TYPE");
          final int _cursorIndexOfTitle = g5.a_2.e(_cursor, "TITLE");
          final int _cursorIndexOfTotalProgression = g5.a_2.e(_cursor, "TOTAL_PROGRESSION");
          final int _cursorIndexOfLocations = g5.a_2.e(_cursor, "LOCATIONS");
          final int _cursorIndexOfText = g5.a_2.e(_cursor, "TEXT");
          final int _cursorIndexOfAnnotation = g5.a_2.e(_cursor, "ANNOTATION");
          // Each row is mapped the same way as in getHighlight. The only difference is that every
          // row is collected instead of just the first.
          final List<Highlight> _result = new ArrayList<Highlight>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Highlight _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Long _tmpCreationDate;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmpCreationDate = null;
            } else {
              _tmpCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            final long _tmpBookId;
            _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
            final String _tmpStyle;
            if (_cursor.isNull(_cursorIndexOfStyle)) {
              _tmpStyle = null;
            } else {
              _tmpStyle = _cursor.getString(_cursorIndexOfStyle);
            }
            final Highlight.Style _tmpStyle_1;
            _tmpStyle_1 = converters.stringToStyle(_tmpStyle);
            final int _tmpTint;
            _tmpTint = _cursor.getInt(_cursorIndexOfTint);
            final String _tmpHref;
            if (_cursor.isNull(_cursorIndexOfHref)) {
              _tmpHref = null;
            } else {
              _tmpHref = _cursor.getString(_cursorIndexOfHref);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final double _tmpTotalProgression;
            _tmpTotalProgression = _cursor.getDouble(_cursorIndexOfTotalProgression);
            final String _tmpLocations;
            if (_cursor.isNull(_cursorIndexOfLocations)) {
              _tmpLocations = null;
            } else {
              _tmpLocations = _cursor.getString(_cursorIndexOfLocations);
            }
            final h_2.c_2 _tmpLocations_1;
            _tmpLocations_1 = converters.stringToLocations(_tmpLocations);
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final h_2.d_2 _tmpText_1;
            _tmpText_1 = converters.stringToText(_tmpText);
            final String _tmpAnnotation;
            if (_cursor.isNull(_cursorIndexOfAnnotation)) {
              _tmpAnnotation = null;
            } else {
              _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation);
            }
            _item = new Highlight(_tmpId,_tmpCreationDate,_tmpBookId,_tmpStyle_1,_tmpTint,_tmpHref,_tmpType,_tmpTitle,_tmpTotalProgression,_tmpLocations_1,_tmpText_1,_tmpAnnotation);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on each run, while the bound statement lives on until finalize
          // below.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _stmt.f();
      }
    });
  }

  /**
   * Stores a new progression string for one book. newProgression takes placeholder 1, with null
   * going through i2, and id takes placeholder 2. An id with no row makes the UPDATE change
   * nothing.
   */
  @Override
  public Object updateBookProgression(final String newProgression, final long id,
      final d_2<? super k0_2> cont) {
    return androidx.room.a_2.c(__db, true, new Callable<k0_2>() {
      @Override
      public k0_2 call() {
        final n_2 _stmt = __preparedStmtOfUpdateBookProgression.b();
        int _argIndex = 1;
        if (newProgression == null) {
          _stmt.i2(_argIndex);
        } else {
          _stmt.h0(_argIndex, newProgression);
        }
        _argIndex = 2;
        _stmt.Z0(_argIndex, id);
        try {
          __db.e();
          try {
            _stmt.p0();
            __db.B();
            return k0_2.a;
          } finally {
            __db.i();
          }
        } finally {
          __preparedStmtOfUpdateBookProgression.h(_stmt);
        }
      }
    }, cont);
  }

  /**
   * Returns LiveData over all bookmarks of one book. The query has no ORDER BY, so SQLite
   * guarantees no particular row order.
   */
  @Override
  public LiveData<List<Bookmark>> getBookmarksForBook(final long bookId) {
    final String _sql = "SELECT * FROM BOOKMARKS WHERE BOOK_ID = ?";
    final l0_2 _stmt = l0_2.c(_sql, 1);
    int _argIndex = 1;
    _stmt.Z0(_argIndex, bookId);
    // The table array names BOOKMARKS, the only table this query reads.
    return __db.m().e(new String[]{"BOOKMARKS"}, false, new Callable<List<Bookmark>>() {
      @Override
      public List<Bookmark> call() {
        final Cursor _cursor = g5.b_2.c(__db, _stmt, false, null);
        try {
          final int _cursorIndexOfId = g5.a_2.e(_cursor, "ID");
          final int _cursorIndexOfCreationDate = g5.a_2.e(_cursor, "CREATION_DATE");
          final int _cursorIndexOfBookId = g5.a_2.e(_cursor, "BOOK_ID");
          final int _cursorIndexOfPublicationId = g5.a_2.e(_cursor, "PUBLICATION_ID");
          final int _cursorIndexOfResourceIndex = g5.a_2.e(_cursor, "RESOURCE_INDEX");
          final int _cursorIndexOfResourceHref = g5.a_2.e(_cursor, "RESOURCE_HREF");
          final int _cursorIndexOfResourceType = g5.a_2.e(_cursor, "RESOURCE_TYPE");
          final int _cursorIndexOfResourceTitle = g5.a_2.e(_cursor, "RESOURCE_TITLE");
          final int _cursorIndexOfLocation = g5.a_2.e(_cursor, "LOCATION");
          final int _cursorIndexOfLocatorText = g5.a_2.e(_cursor, "LOCATOR_TEXT");
          final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Bookmark _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpCreationDate;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmpCreationDate = null;
            } else {
              _tmpCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            final long _tmpBookId;
            // BOOK_ID and RESOURCE_INDEX are read as primitives without a null check. ID and the
            // text columns are null-checked.
            _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
            final String _tmpPublicationId;
            if (_cursor.isNull(_cursorIndexOfPublicationId)) {
              _tmpPublicationId = null;
            } else {
              _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
            }
            final long _tmpResourceIndex;
            _tmpResourceIndex = _cursor.getLong(_cursorIndexOfResourceIndex);
            final String _tmpResourceHref;
            if (_cursor.isNull(_cursorIndexOfResourceHref)) {
              _tmpResourceHref = null;
            } else {
              _tmpResourceHref = _cursor.getString(_cursorIndexOfResourceHref);
            }
            final String _tmpResourceType;
            if (_cursor.isNull(_cursorIndexOfResourceType)) {
              _tmpResourceType = null;
            } else {
              _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            }
            final String _tmpResourceTitle;
            if (_cursor.isNull(_cursorIndexOfResourceTitle)) {
              _tmpResourceTitle = null;
            } else {
              _tmpResourceTitle = _cursor.getString(_cursorIndexOfResourceTitle);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpLocatorText;
            if (_cursor.isNull(_cursorIndexOfLocatorText)) {
              _tmpLocatorText = null;
            } else {
              _tmpLocatorText = _cursor.getString(_cursorIndexOfLocatorText);
            }
            // Constructor order matches the column list of the bookmark insert.
            _item = new Bookmark(_tmpId,_tmpCreationDate,_tmpBookId,_tmpPublicationId,_tmpResourceIndex,_tmpResourceHref,_tmpResourceType,_tmpResourceTitle,_tmpLocation,_tmpLocatorText);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the statement on finalize, the same as in getBooks, since it stays bound across
      // runs.
      @Override
      protected void finalize() {
        _stmt.f();
      }
    });
  }

  /**
   * Reads one book by id as a one-shot query with its own CancellationSignal. It returns the
   * mapped Book, or null when no row has that id.
   */
  @Override
  public Object getBook(final long id, final d_2<? super Book> cont) {
    final String _sql = "SELECT * FROM books WHERE id = ?";
    final l0_2 _stmt = l0_2.c(_sql, 1);
    int _argIndex = 1;
    _stmt.Z0(_argIndex, id);
    final CancellationSignal _cancellationSignal = g5.b_2.a();
    return androidx.room.a_2.b(__db, false, _cancellationSignal, new Callable<Book>() {
      @Override
      public Book call() {
        final Cursor _cursor = g5.b_2.c(__db, _stmt, false, null);
        try {
          final int _cursorIndexOfId = g5.a_2.e(_cursor, "id");
          final int _cursorIndexOfIdBook = g5.a_2.e(_cursor, "id_book");
          final int _cursorIndexOfCreationDate = g5.a_2.e(_cursor, "CREATION_DATE");
          final int _cursorIndexOfHref = g5.a_2.e(_cursor, "href");
          final int _cursorIndexOfTitle = g5.a_2.e(_cursor, "title");
          final int _cursorIndexOfAuthor = g5.a_2.e(_cursor, "author");
          final int _cursorIndexOfIdentifier = g5.a_2.e(_cursor, "identifier");
          final int _cursorIndexOfProgression = g5.a_2.e(_cursor, "progression");
          final int _cursorIndexOfType = g5.a_2.e(_cursor, "type");
          final int _cursorIndexOfCover = g5.a_2.e(_cursor, "cover");
          final int _cursorIndexOfIsFree = g5.a_2.e(_cursor, "is_free");
          final Book _result;
          // Only the first row is mapped, and any further rows with the same id are ignored.
          if (_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpIdBook;
            if (_cursor.isNull(_cursorIndexOfIdBook)) {
              _tmpIdBook = null;
            } else {
              _tmpIdBook = _cursor.getLong(_cursorIndexOfIdBook);
            }
            final Long _tmpCreationDate;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmpCreationDate = null;
            } else {
              _tmpCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            final String _tmpHref;
            if (_cursor.isNull(_cursorIndexOfHref)) {
              _tmpHref = null;
            } else {
              _tmpHref = _cursor.getString(_cursorIndexOfHref);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpAuthor;
            if (_cursor.isNull(_cursorIndexOfAuthor)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            }
            final String _tmpIdentifier;
            if (_cursor.isNull(_cursorIndexOfIdentifier)) {
              _tmpIdentifier = null;
            } else {
              _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
            }
            final String _tmpProgression;
            if (_cursor.isNull(_cursorIndexOfProgression)) {
              _tmpProgression = null;
            } else {
              _tmpProgression = _cursor.getString(_cursorIndexOfProgression);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpCover;
            if (_cursor.isNull(_cursorIndexOfCover)) {
              _tmpCover = null;
            } else {
              _tmpCover = _cursor.getString(_cursorIndexOfCover);
            }
            final Boolean _tmpIsFree;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsFree)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsFree);
            }
            // Same integer-to-Boolean rule as getBooks: non-zero is true, 0 is false and NULL
            // stays null.
            _tmpIsFree = _tmp == null ? null : _tmp != 0;
            _result = new Book(_tmpId,_tmpIdBook,_tmpCreationDate,_tmpHref,_tmpTitle,_tmpAuthor,_tmpIdentifier,_tmpProgression,_tmpType,_tmpCover,_tmpIsFree);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Cursor and statement are both released here because this query runs just once.
          _cursor.close();
          _stmt.f();
        }
      }
    }, cont);
  }

  /**
   * Reports no required converter classes. The Converters instance used above is created by this
   * class itself.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }
}
