/*
 * Reads and writes the licenses and passphrases tables through SQL strings held in this class, run
 * against the database object given to the constructor. Five reads and three writes take a
 * continuation and hand a Callable to androidx.room.a_2, while getRightPrint, getRightCopy,
 * saveProvider and savePassphrase run inline. Each read binds its one argument and walks a Cursor,
 * then closes it and calls f() on the statement in a finally block. Each write runs between e()
 * and i(), and B() is reached only on success. The SQL, not the method name, decides the column
 * touched: saveProvider sets right_copy, savePassphrase sets right_print, and deletePassphrase
 * sets registered = 1.
 */
package license;

import android.database.Cursor;

import e5.i0_2;
import e5.j_2;
import e5.l0_2;
import e5.q0_2;

import i5.n_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import yf.k0_2;

public final class LicenseDaoImpl implements LicenseStore {
    /**
     * Used by every query and write after construction; the adapters and statements below are
     * built on the same object before this field is assigned.
     */
    private final i0_2 database;
    /**
     * Used only by insertPassphrase. Its INSERT OR IGNORE skips a passphrases row that collides
     * with an existing unique key instead of replacing it.
     */
    private final j_2<Passphrase> passphraseInsertionAdapter;
    /**
     * Used only by insertLicense, with the same skip-on-conflict insert into licenses.
     */
    private final j_2<License> licenseInsertionAdapter;
    /**
     * Used only by deletePassphrase; it sets registered to 1 on every licenses row with the bound
     * license_id and deletes nothing.
     */
    private final q0_2 markRegisteredStatement;
    /**
     * Used only by saveProvider, which binds its int into right_copy.
     */
    private final q0_2 updateRightCopyStatement;
    /**
     * Used only by savePassphrase, which binds its int into right_print.
     */
    private final q0_2 updateRightPrintStatement;

    /**
     * Builds the two insert adapters and three update statements on __db, then stores __db.
     */
    public LicenseDaoImpl(i0_2 __db) {
        passphraseInsertionAdapter = new j_2<Passphrase>(__db) {
            @Override
            public String e() {
                return "INSERT OR IGNORE INTO `passphrases` (`id`,`license_id`,`provider`,`user_id`,`passphrase`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void i(n_2 statement, Passphrase entity) {
                if (entity.getId() == null) {
                    statement.i2(1);
                } else {
                    statement.Z0(1, entity.getId());
                }
                if (entity.getLicenseId() == null) {
                    statement.i2(2);
                } else {
                    statement.h0(2, entity.getLicenseId());
                }
                if (entity.getProvider() == null) {
                    statement.i2(3);
                } else {
                    statement.h0(3, entity.getProvider());
                }
                if (entity.getUserId() == null) {
                    statement.i2(4);
                } else {
                    statement.h0(4, entity.getUserId());
                }
                if (entity.getPassphrase() == null) {
                    statement.i2(5);
                } else {
                    statement.h0(5, entity.getPassphrase());
                }
            }
        };
        licenseInsertionAdapter = new j_2<License>(__db) {
            @Override
            public String e() {
                return "INSERT OR IGNORE INTO `licenses` (`id`,`license_id`,`right_print`,`right_copy`,`registered`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void i(n_2 statement, License entity) {
                if (entity.getId() == null) {
                    statement.i2(1);
                } else {
                    statement.Z0(1, entity.getId());
                }
                if (entity.getLicenseId() == null) {
                    statement.i2(2);
                } else {
                    statement.h0(2, entity.getLicenseId());
                }
                if (entity.getRightPrint() == null) {
                    statement.i2(3);
                } else {
                    statement.Z0(3, entity.getRightPrint());
                }
                if (entity.getRightCopy() == null) {
                    statement.i2(4);
                } else {
                    statement.Z0(4, entity.getRightCopy());
                }
                // registered has no null branch. It is always bound, as 1 for true and 0 for
                // false.
                int _tmp;
                _tmp = entity.isRegistered() ? 1 : 0;
                statement.Z0(5, _tmp);
            }
        };
        markRegisteredStatement = new q0_2(__db) {
            @Override
            public String e() {
                return "UPDATE licenses SET registered = 1 WHERE license_id = ?";
            }
        };
        updateRightCopyStatement = new q0_2(__db) {
            @Override
            public String e() {
                return "UPDATE licenses SET right_copy = ? WHERE license_id = ?";
            }
        };
        updateRightPrintStatement = new q0_2(__db) {
            @Override
            public String e() {
                return "UPDATE licenses SET right_print = ? WHERE license_id = ?";
            }
        };
        this.database = __db;
    }

    /**
     * Always returns Collections.emptyList, a shared list that rejects modification.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Selects license_id by license_id, so the result is the argument itself when a matching row
     * exists and null otherwise.
     */
    @Override
    public Object getUserId(String licenseId, cg.d_2<? super String> continuation) {
        // The 1 matches the single ? placeholder. The statement is bound here, before the Callable
        // exists, and released by f() only at the end of call().
        l0_2 _statement = l0_2.c("SELECT license_id FROM licenses WHERE license_id = ?", 1);
        int _argIndex = 1;
        if (licenseId == null) {
            _statement.i2(_argIndex);
        } else {
            _statement.h0(_argIndex, licenseId);
        }
        // Reads pass false and g5.b_2.a() to a_2.b, whereas the three asynchronous writes pass
        // true to a_2.c.
        return androidx.room.a_2.b(
            database,
            false,
            g5.b_2.a(),
            new Callable<String>() {
                @Override
                public String call() {
                    Cursor _cursor = g5.b_2.c(database, _statement, false, null);
                    try {
                        String _result;
                        // Only the first row is read; with no row, or a NULL column, the result is
                        // null.
                        if (_cursor.moveToFirst()) {
                            if (_cursor.isNull(0)) {
                                _result = null;
                            } else {
                                _result = _cursor.getString(0);
                            }
                        } else {
                            _result = null;
                        }
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.f();
                    }
                }
            },
            continuation
        );
    }

    /**
     * Runs inline and returns right_print of the first matching row, or null when no row matches
     * or the column is NULL.
     */
    @Override
    public Integer getRightPrint(String licenseId) {
        l0_2 _statement = l0_2.c("SELECT right_print FROM licenses WHERE license_id = ?", 1);
        int _argIndex = 1;
        if (licenseId == null) {
            _statement.i2(_argIndex);
        } else {
            _statement.h0(_argIndex, licenseId);
        }
        // d() is called before the query, as in getRightCopy, saveProvider and savePassphrase.
        database.d();

        Cursor _cursor = g5.b_2.c(database, _statement, false, null);
        try {
            Integer _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.f();
        }
    }

    /**
     * Collects the passphrase column, not license_id, of each passphrases row whose user_id equals
     * userId, in cursor order. No match gives an empty list, not null.
     */
    @Override
    public Object getLicenseIdsForUser(String userId, cg.d_2<? super List<String>> continuation) {
        l0_2 _statement = l0_2.c("SELECT passphrase FROM passphrases WHERE user_id = ?", 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.i2(_argIndex);
        } else {
            _statement.h0(_argIndex, userId);
        }
        return androidx.room.a_2.b(
            database, false, g5.b_2.a(),
            new Callable<List<String>>() {
                @Override
                public List<String> call() {
                    Cursor _cursor = g5.b_2.c(database, _statement, false, null);
                    try {
                        // The list is pre-sized to the row count. A NULL passphrase becomes a null
                        // entry rather than being skipped, so the list length equals the row
                        // count.
                        List<String> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            String _item;
                            if (_cursor.isNull(0)) {
                                _item = null;
                            } else {
                                _item = _cursor.getString(0);
                            }
                            _result.add(_item);
                        }
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.f();
                    }
                }
            }, continuation);
    }

    /**
     * Inline counterpart of getRightPrint that reads right_copy instead.
     */
    @Override
    public Integer getRightCopy(String licenseId) {
        l0_2 _statement = l0_2.c("SELECT right_copy FROM licenses WHERE license_id = ?", 1);
        int _argIndex = 1;
        if (licenseId == null) {
            _statement.i2(_argIndex);
        } else {
            _statement.h0(_argIndex, licenseId);
        }
        database.d();

        Cursor _cursor = g5.b_2.c(database, _statement, false, null);
        try {
            Integer _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.f();
        }
    }

    /**
     * Returns the passphrase of every passphrases row, keeping duplicates and null entries; an
     * empty table gives an empty list.
     */
    @Override
    public Object getAllLicenseIds(cg.d_2<? super List<String>> continuation) {
        // The 0 matches the absence of placeholders, so nothing is bound.
        l0_2 _statement = l0_2.c("SELECT passphrase FROM passphrases", 0);
        return androidx.room.a_2.b(
            database,
            false,
            g5.b_2.a(),
            new Callable<List<String>>() {
                @Override
                public List<String> call() {
                    Cursor _cursor = g5.b_2.c(database, _statement, false, null);
                    try {
                        List<String> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            String _item;
                            if (_cursor.isNull(0)) {
                                _item = null;
                            } else {
                                _item = _cursor.getString(0);
                            }
                            _result.add(_item);
                        }
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.f();
                    }
                }
            },
            continuation
        );
    }

    /**
     * Returns the passphrase of the first row whose provider matches. With several matches and no
     * ORDER BY, which row comes first is left to SQLite.
     */
    @Override
    public Object getPassphrase(String provider, cg.d_2<? super String> continuation) {
        l0_2 _statement = l0_2.c("SELECT passphrase FROM passphrases WHERE provider = ?", 1);
        int _argIndex = 1;
        if (provider == null) {
            _statement.i2(_argIndex);
        } else {
            _statement.h0(_argIndex, provider);
        }
        return androidx.room.a_2.b(
            database,
            false,
            g5.b_2.a(),
            new Callable<String>() {
                @Override
                public String call() {
                    Cursor _cursor = g5.b_2.c(database, _statement, false, null);
                    try {
                        String _result;
                        if (_cursor.moveToFirst()) {
                            if (_cursor.isNull(0)) {
                                _result = null;
                            } else {
                                _result = _cursor.getString(0);
                            }
                        } else {
                            _result = null;
                        }
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.f();
                    }
                }
            },
            continuation
        );
    }

    /**
     * Yields true or false only when a row exists with a non-NULL registered value, and null
     * otherwise, so callers face three outcomes.
     */
    @Override
    public Object isLicenseRegistered(String licenseId, cg.d_2<? super Boolean> continuation) {
        l0_2 _statement = l0_2.c("SELECT registered FROM licenses WHERE license_id = ?", 1);
        int _argIndex = 1;
        if (licenseId == null) {
            _statement.i2(_argIndex);
        } else {
            _statement.h0(_argIndex, licenseId);
        }
        return androidx.room.a_2.b(
            database,
            false,
            g5.b_2.a(),
            new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Cursor _cursor = g5.b_2.c(database, _statement, false, null);
                    try {
                        Boolean _result;
                        if (_cursor.moveToFirst()) {
                            Integer _tmp;
                            if (_cursor.isNull(0)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getInt(0);
                            }
                            // Any non-zero value counts as registered: 1 or 2 give true, 0 gives
                            // false.
                            if (_tmp != null) {
                                _result = _tmp != 0;
                            } else {
                                _result = null;
                            }
                        } else {
                            _result = null;
                        }
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.f();
                    }
                }
            },
            continuation
        );
    }

    /**
     * Writes provider into right_copy of every licenses row with the given license_id; no matching
     * row means nothing changes.
     */
    @Override
    public void saveProvider(int provider, String licenseId) {
        // d() comes before the statement is obtained from b(), as in the inline reads.
        database.d();
        n_2 _stmt = updateRightCopyStatement.b();
        int _argIndex = 1;
        _stmt.Z0(_argIndex, provider);
        _argIndex = 2;
        if (licenseId == null) {
            _stmt.i2(_argIndex);
        } else {
            _stmt.h0(_argIndex, licenseId);
        }
        // e() sits outside the try, so i() runs only once e() has succeeded. If p0() throws, B()
        // is skipped but i() still runs.
        database.e();
        try {
            _stmt.p0();
            database.B();
        } finally {
            database.i();
            // The statement from b() is passed to h() after i(), on both success and failure.
            updateRightCopyStatement.h(_stmt);
        }
    }

    /**
     * Same sequence as saveProvider, but provider goes into right_print.
     */
    @Override
    public void savePassphrase(int provider, String licenseId) {
        database.d();
        n_2 _stmt = updateRightPrintStatement.b();
        int _argIndex = 1;
        _stmt.Z0(_argIndex, provider);
        _argIndex = 2;
        if (licenseId == null) {
            _stmt.i2(_argIndex);
        } else {
            _stmt.h0(_argIndex, licenseId);
        }
        database.e();
        try {
            _stmt.p0();
            database.B();
        } finally {
            database.i();
            updateRightPrintStatement.h(_stmt);
        }
    }

    /**
     * Inserts one passphrases row between e() and i(). A row that conflicts with an existing
     * unique key is silently skipped, and the call still returns k0_2.a.
     */
    @Override
    public Object insertPassphrase(final Passphrase passphrase, cg.d_2<? super k0_2> continuation) {
        return androidx.room.a_2.c(
            database,
            true,
            new Callable<k0_2>() {
                @Override
                public k0_2 call() {
                    database.e();
                    try {
                        passphraseInsertionAdapter.k(passphrase);
                        database.B();
                        return k0_2.a;
                    } finally {
                        database.i();
                    }
                }
            },
            continuation
        );
    }

    /**
     * Removes nothing. It marks every licenses row with this license_id as registered = 1 and
     * leaves passphrases untouched.
     */
    @Override
    public Object deletePassphrase(String licenseId, cg.d_2<? super k0_2> continuation) {
        return androidx.room.a_2.c(
            database,
            true,
            new Callable<k0_2>() {
                @Override
                public k0_2 call() {
                    // Unlike saveProvider, the statement is obtained and bound inside call(), so
                    // this happens only when the Callable runs.
                    n_2 _stmt = markRegisteredStatement.b();
                    int _argIndex = 1;
                    if (licenseId == null) {
                        _stmt.i2(_argIndex);
                    } else {
                        _stmt.h0(_argIndex, licenseId);
                    }
                    database.e();
                    try {
                        _stmt.p0();
                        database.B();
                        return k0_2.a;
                    } finally {
                        database.i();
                        markRegisteredStatement.h(_stmt);
                    }
                }
            },
            continuation
        );
    }

    /**
     * Inserts one licenses row with the same skip-on-conflict rule as insertPassphrase; registered
     * is written by the adapter as 1 or 0.
     */
    @Override
    public Object insertLicense(final License license, cg.d_2<? super k0_2> continuation) {
        return androidx.room.a_2.c(
            database,
            true,
            new Callable<k0_2>() {
                @Override
                public k0_2 call() {
                    database.e();
                    try {
                        licenseInsertionAdapter.k(license);
                        database.B();
                        return k0_2.a;
                    } finally {
                        database.i();
                    }
                }
            },
            continuation
        );
    }
}
