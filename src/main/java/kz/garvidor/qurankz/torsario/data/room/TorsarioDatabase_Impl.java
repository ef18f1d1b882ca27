/*
 * Concrete TorsarioDatabase for one table, cev, holding a chapter number, a line number and four
 * text columns per row, with a single shared CevDao. Method h builds the callback for schema
 * version 3 with two hash strings, passes it through a builder with configuration.a and
 * configuration.b, and returns the result of configuration.c.a. The callback creates or drops cev,
 * forwards events to the list in field h, and compares the stored cev table with an expected
 * seven-column map.
 */
package kz.garvidor.qurankz.torsario.data.room;

import torsario.CevDao;
import torsario.CevDaoImpl;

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

public final class TorsarioDatabase_Impl extends TorsarioDatabase {
  /**
   * Volatile so that the unlocked read in getCevDao sees an instance published under the lock.
   */
  private volatile CevDao _cevDao;

  @Override
  protected k_2 h(g_2 configuration) {
    final k0_2 _openCallback = new k0_2(configuration, new k0_2.b_2(3) {
      @Override
      public void a(final j_2 db) {
        // id, chapter and line are NOT NULL, while the four text columns allow null.
        db.e0("CREATE TABLE IF NOT EXISTS `cev` (`id` INTEGER NOT NULL, `chapter` INTEGER NOT NULL, `line` INTEGER NOT NULL, `arabic` TEXT, `translit` TEXT, `kazakh` TEXT, `russian` TEXT, PRIMARY KEY(`id`))");
        db.e0("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here equals the first hash string passed after the callback.
        db.e0("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fa1ba048d3432fd4d1b238a20e5d2405')");
      }

      @Override
      public void b(final j_2 db) {
        // Drops cev, then hands db to b on each registered callback, skipping this when h is null.
        db.e0("DROP TABLE IF EXISTS `cev`");
        final List<? extends i0_2.b_2> _callbacks = TorsarioDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (i0_2.b_2 _callback : _callbacks) {
            _callback.b(db);
          }
        }
      }

      @Override
      public void c(final j_2 db) {
        final List<? extends i0_2.b_2> _callbacks = TorsarioDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (i0_2.b_2 _callback : _callbacks) {
            _callback.a(db);
          }
        }
      }

      @Override
      public void d(final j_2 db) {
        // Field a is set and w(db) is called before c(db) reaches any registered callback.
        TorsarioDatabase_Impl.this.a = db;
        TorsarioDatabase_Impl.this.w(db);
        final List<? extends i0_2.b_2> _callbacks = TorsarioDatabase_Impl.this.h;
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
        final HashMap<String, e_2.a_2> _columnsCev = new HashMap<String, e_2.a_2>(7);
        // Seven entries for seven columns; the fourth argument is 1 only on id, the primary key,
        // and the third argument is true only on the NOT NULL columns id, chapter and line.
        _columnsCev.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsCev.put("chapter", new e_2.a_2("chapter", "INTEGER", true, 0, null, 1));
        _columnsCev.put("line", new e_2.a_2("line", "INTEGER", true, 0, null, 1));
        _columnsCev.put("arabic", new e_2.a_2("arabic", "TEXT", false, 0, null, 1));
        _columnsCev.put("translit", new e_2.a_2("translit", "TEXT", false, 0, null, 1));
        _columnsCev.put("kazakh", new e_2.a_2("kazakh", "TEXT", false, 0, null, 1));
        _columnsCev.put("russian", new e_2.a_2("russian", "TEXT", false, 0, null, 1));
        final HashSet<e_2.c_2> _foreignKeysCev = new HashSet<e_2.c_2>(0);
        final HashSet<e_2.e_3> _indicesCev = new HashSet<e_2.e_3>(0);
        final e_2 _infoCev = new e_2("cev", _columnsCev, _foreignKeysCev, _indicesCev);
        final e_2 _existingCev = e_2.a(db, "cev");
        // Any mismatch returns false with the expected and found descriptions in the message; a
        // match returns true with no message.
        if (!_infoCev.equals(_existingCev)) {
          return new k0_2.c_2(false, "cev(kz.garvidor.qurankz.torsario.data.room.entity.TorsarioEntity).\n"
                  + " Expected:\n" + _infoCev + "\n"
                  + " Found:\n" + _existingCev);
        }
        return new k0_2.c_2(true, null);
      }
    }, "fa1ba048d3432fd4d1b238a20e5d2405", "0b6d09c90dc784dc5252d418c730d846");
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
    // Only cev is tracked, since there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "cev");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> q() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CevDao.class, CevDaoImpl.getRequiredConverters());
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
  public CevDao getCevDao() {
    if (_cevDao != null) {
      return _cevDao;
    } else {
      synchronized(this) {
        // This inner check under the lock makes racing callers share one CevDaoImpl: whichever
        // thread enters second finds it already set.
        if(_cevDao == null) {
          _cevDao = new CevDaoImpl(this);
        }
        return _cevDao;
      }
    }
  }
}
