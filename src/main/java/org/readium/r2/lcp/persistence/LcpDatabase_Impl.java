/*
 * Sets up the SQLite schema for two tables, passphrases and licenses, and hands out one lazily
 * built LicenseStore per instance. The open-helper callback built in h holds the CREATE and DROP
 * SQL and a schema check that compares each table's expected columns with what the open database
 * reports. It also has hooks that pass the handle to each entry of the inherited list h on create,
 * on drop and on open. g registers both table names with an InvalidationTracker, q maps
 * LicenseStore to the converters LicenseDaoImpl requires, and Passphrase() builds the
 * LicenseDaoImpl at most once.
 */
package org.readium.r2.lcp.persistence;

import e5.g_2;
import e5.k0_2;

import g5.e_2;

import i5.j_2;
import i5.k_2;

import androidx.room.InvalidationTracker;

import license.LicenseDaoImpl;
import license.LicenseStore;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LcpDatabase_Impl extends LcpDatabase {
    // Cached store, volatile so that the unlocked null check in Passphrase() sees an instance
    // fully published by another thread.
    private volatile LicenseStore _licenseStore;

    @Override
    protected k_2 h(g_2 configuration) {
        final k0_2 _openHelper = new k0_2(configuration, new k0_2.b_2(2) {
            @Override
            public void a(j_2 _db) {
                // Only passphrase is NOT NULL; license_id, provider and user_id may be null, and
                // id is an autoincrementing integer key.
                _db.e0("CREATE TABLE IF NOT EXISTS `passphrases` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `license_id` TEXT, `provider` TEXT, `user_id` TEXT, `passphrase` TEXT NOT NULL)");
                // license_id is required, registered falls back to 0 when an insert omits it, and
                // the print and copy columns may be null.
                _db.e0("CREATE TABLE IF NOT EXISTS `licenses` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `license_id` TEXT NOT NULL, `right_print` INTEGER, `right_copy` INTEGER, `registered` INTEGER NOT NULL DEFAULT 0)");
                _db.e0("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The string stored here is the same literal passed as the first trailing argument
                // of the k0_2 constructor below.
                _db.e0("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '89728981fa80b09a9dfcadc5da1fac1d')");
            }

            @Override
            public void b(j_2 _db) {
                // IF EXISTS lets both drops succeed even when a table was never created; the b
                // hook of each h entry then runs with the same handle.
                _db.e0("DROP TABLE IF EXISTS `passphrases`");
                _db.e0("DROP TABLE IF EXISTS `licenses`");
                if (LcpDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = LcpDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        LcpDatabase_Impl.this.h.get(_i).b(_db);
                    }
                }
            }

            @Override
            protected void c(j_2 _db) {
                // A null h is skipped rather than iterated; otherwise a runs on each entry in list
                // order.
                if (LcpDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = LcpDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        LcpDatabase_Impl.this.h.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(j_2 _db) {
                // The handle is stored in the inherited field a before w and the per-entry c calls
                // run, so they see it already assigned.
                LcpDatabase_Impl.this.a = _db;
                LcpDatabase_Impl.this.w(_db);
                if (LcpDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = LcpDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        LcpDatabase_Impl.this.h.get(_i).c(_db);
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
            protected k0_2.c_2 g(j_2 _db) {
                // Expected shape of passphrases: five columns, no foreign keys, no indices. The
                // third argument of each e_2.a_2 mirrors NOT NULL in the CREATE statement (true
                // only for passphrase), and the fourth is 1 only for id, the primary key.
                final HashMap<String, e_2.a_2> _columnsPassphrases = new HashMap<String, e_2.a_2>(5);
                _columnsPassphrases.put("id", new e_2.a_2("id", "INTEGER", false, 1, null, 1));
                _columnsPassphrases.put("license_id", new e_2.a_2("license_id", "TEXT", false, 0, null, 1));
                _columnsPassphrases.put("provider", new e_2.a_2("provider", "TEXT", false, 0, null, 1));
                _columnsPassphrases.put("user_id", new e_2.a_2("user_id", "TEXT", false, 0, null, 1));
                _columnsPassphrases.put("passphrase", new e_2.a_2("passphrase", "TEXT", true, 0, null, 1));
                final HashSet<e_2.c_2> _foreignKeysPassphrases = new HashSet<e_2.c_2>(0);
                final HashSet<e_2.e_3> _indicesPassphrases = new HashSet<e_2.e_3>(0);
                final e_2 _infoPassphrases = new e_2("passphrases", _columnsPassphrases, _foreignKeysPassphrases, _indicesPassphrases);
                // The description read from the open database is compared with the expected one;
                // any inequality returns a failed result whose message prints both.
                final e_2 _existingPassphrases = e_2.a(_db, "passphrases");
                if (!_infoPassphrases.equals(_existingPassphrases)) {
                    return new k0_2.c_2(false, "passphrases(org.readium.r2.lcp.persistence.Passphrase).\n"
                            + " Expected:\n" + _infoPassphrases + "\n"
                            + " Found:\n" + _existingPassphrases);
                }
                final HashMap<String, e_2.a_2> _columnsLicenses = new HashMap<String, e_2.a_2>(5);
                _columnsLicenses.put("id", new e_2.a_2("id", "INTEGER", false, 1, null, 1));
                _columnsLicenses.put("license_id", new e_2.a_2("license_id", "TEXT", true, 0, null, 1));
                _columnsLicenses.put("right_print", new e_2.a_2("right_print", "INTEGER", false, 0, null, 1));
                _columnsLicenses.put("right_copy", new e_2.a_2("right_copy", "INTEGER", false, 0, null, 1));
                // registered is the only column here with a declared default, given as the string
                // "0" to match DEFAULT 0.
                _columnsLicenses.put("registered", new e_2.a_2("registered", "INTEGER", true, 0, "0", 1));
                final HashSet<e_2.c_2> _foreignKeysLicenses = new HashSet<e_2.c_2>(0);
                final HashSet<e_2.e_3> _indicesLicenses = new HashSet<e_2.e_3>(0);
                final e_2 _infoLicenses = new e_2("licenses", _columnsLicenses, _foreignKeysLicenses, _indicesLicenses);
                final e_2 _existingLicenses = e_2.a(_db, "licenses");
                if (!_infoLicenses.equals(_existingLicenses)) {
                    return new k0_2.c_2(false, "licenses(org.readium.r2.lcp.persistence.License).\n"
                            + " Expected:\n" + _infoLicenses + "\n"
                            + " Found:\n" + _existingLicenses);
                }
                // Reached only when both tables compare equal; a passphrases mismatch returns
                // early, so licenses is then never checked.
                return new k0_2.c_2(true, null);
            }
        }, "89728981fa80b09a9dfcadc5da1fac1d", "5d787efcad966e75e6d9483c362ba5cc");
        final k_2.b_2 _sqliteConfig = k_2.b_2.a(configuration.a).c(configuration.b).b(_openHelper).a();
        final k_2 _helper = configuration.c.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker g() {
        // No shadow tables or views, so both maps stay empty and only the two named tables are
        // tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "passphrases","licenses");
    }

    @Override
    public List<f5.a_2> j(
            Map<Class<Object>, Object> autoMigrationSpecsMap) {
        // No automatic migrations; Arrays.asList() with no arguments gives an empty fixed-size
        // list.
        return Arrays.asList();
    }

    @Override
    public Set<Class<Object>> p() {
        final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> q() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // LicenseStore is the only key, with its converter list supplied by LicenseDaoImpl.
        _typeConvertersMap.put(LicenseStore.class, LicenseDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public LicenseStore Passphrase() {
        // Double-checked locking: once the store exists, this path skips synchronization; the
        // second null check inside the lock stops two racing threads from each building a
        // LicenseDaoImpl.
        if (_licenseStore != null) {
            return _licenseStore;
        } else {
            synchronized(this) {
                if(_licenseStore == null) {
                    _licenseStore = new LicenseDaoImpl(this);
                }
                return _licenseStore;
            }
        }
    }
}
