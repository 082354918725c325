/*
 * Implements the dismissed-app DAO over Room, turning each operation into a lazy RxJava source
 * that touches the database only when subscribed. Writes are Completables built from small
 * Callables that reach back into this object for its database and insertion adapter. Reads acquire
 * a RoomSQLiteQuery up front, bind its arguments, and hand a Callable to RxRoom.createSingle or
 * Maybe.fromCallable. Read callables map cursor rows to strings, DismissedAppEntity objects or a
 * count, closing the cursor in finally. The pooled query is returned to Room's pool from finalize.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.internal.operators.completable.CompletableFromCallable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import app.cache.db.DismissedAppEntity;
import net.torlatra.appsales.data.db.AppDatabase;

public final class DismissedAppDaoImpl implements DismissedAppDao {
    /**
     * Shared with the helper callables, which read it through this object to open transactions and
     * compile statements.
     */
    public final RoomDatabase database;
    /**
     * Built once here and reused by every insert and insertAll call.
     */
    public final DismissedAppInsertionAdapter insertAdapter;
    public final DeleteDismissedAppStatement deleteStatement;

    public DismissedAppDaoImpl(AppDatabase database) {
        this.database = database;
        insertAdapter = new DismissedAppInsertionAdapter(database);
        deleteStatement = new DeleteDismissedAppStatement(database);
    }

    @Override
    public final CompletableFromCallable insert(final DismissedAppEntity app) {
        // Nothing runs until the Completable is subscribed, and each subscription calls the
        // callable again, repeating the insert.
        return new CompletableFromCallable(new InsertAppCallable(this, app));
    }

    @Override
    public final CompletableFromCallable insertAll(final List<? extends DismissedAppEntity> apps) {
        return new CompletableFromCallable(new InsertAppsCallable(this, apps));
    }

    @Override
    public final CompletableFromCallable deleteById(final int id) {
        return new CompletableFromCallable(new DeleteByIdCallable(this, id));
    }

    @Override
    public final CompletableFromCallable deleteByPackageNames(final List packageNames) {
        // The list reference is handed over as is and only iterated when the Completable runs, so
        // changes made to it before subscription change what gets deleted.
        return new CompletableFromCallable(new DeleteByPackagesCallable(this, packageNames));
    }

    @Override
    public final Single<List<String>> filterDismissedNames(final List<String> packageNames) {
        final StringBuilder appendPlaceholders = StringUtil.newStringBuilder();
        appendPlaceholders.append("SELECT packageName FROM dismissedapp WHERE packageName IN(");
        // Unlike the delete path, the SQL and bindings are fixed here at call time. For [a, b] the
        // SQL ends IN(?,?), and the pooled query is acquired with 2 bind slots to match the loop
        // below.
        final int length = packageNames.size();
        StringUtil.appendPlaceholders(appendPlaceholders, length);
        appendPlaceholders.append(")");
        final String string = appendPlaceholders.toString();
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(string, 0 + length);
        int i = 1;
        final Iterator<String> iterator = packageNames.iterator();
        while (iterator.hasNext()) {
            final String s = iterator.next();
            // A null name binds NULL, which never equals a stored packageName under IN, so it adds
            // no row to the result.
            if (s == null) {
                acquire.bindNull(i);
            } else {
                acquire.bindString(i, s);
            }
            ++i;
        }

        // The result holds one stored packageName per matching row, in the order SQLite returns
        // them rather than argument order. Names not in the table are simply absent.
        return RxRoom.createSingle(new Callable<List<String>>() {
            public List<String> call() {
                final Cursor query = DBUtil.query(DismissedAppDaoImpl.this.database, acquire, false, null);
                try {
                    // Sized to the row count up front. Column 0 is packageName, the only selected
                    // column.
                    final ArrayList result = new ArrayList<String>(query.getCount());
                    while (query.moveToNext()) {
                        result.add(query.isNull(0) ? null : query.getString(0));
                    }
                    return result;
                }
                finally {
                    query.close();
                }
            }

            // The query goes back to Room's pool only when this callable is garbage-collected, not
            // after call. This lets the same bound query serve every subscription.
            public final void finalize() {
                acquire.release();
            }
        });
    }

    @Override
    public final Maybe<DismissedAppEntity> getByPackageName(final String s) {
        // With a null s the query compares packageName = NULL, which matches no row.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM dismissedapp WHERE packageName =?", 1);
        if (s == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindString(1, s);
        }
        // Maybe.fromCallable completes empty when the callable returns null, so a lookup without a
        // row yields no value instead of an error.
        return Maybe.fromCallable(new DismissedAppLookupCallable(this, acquire));
    }

    @Override
    public final Single<List<DismissedAppEntity>> getAllByInsertTime() {
        // Newest rows first, by descending insertTime.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM dismissedapp ORDER BY insertTime DESC", 0);
        return RxRoom.createSingle(new Callable<List<DismissedAppEntity>>() {
            public List<DismissedAppEntity> call() {
                final Cursor query = DBUtil.query(DismissedAppDaoImpl.this.database, acquire, false, null);
                try {
                    // Column positions are looked up by name because SELECT * fixes no order in
                    // code. A missing column throws rather than reading the wrong one.
                    final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "packageName");
                    final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "name");
                    final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "developerName");
                    final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "iconUrl");
                    final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "insertTime");
                    final ArrayList result = new ArrayList<DismissedAppEntity>(query.getCount());
                    while (query.moveToNext()) {
                        // id and insertTime are read as primitives, so a NULL stored there would
                        // come back as 0. The four text columns map NULL to null.
                        result.add(new DismissedAppEntity(query.getInt(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getLong(columnIndexOrThrow6)));
                    }
                    return result;
                }
                finally {
                    query.close();
                }
            }

            public final void finalize() {
                acquire.release();
            }
        });
    }

    @Override
    public final Single<List<DismissedAppEntity>> getAllByDeveloper() {
        // Ascending by developerName using SQLite's default ordering, in which rows with a NULL
        // developerName come first.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM dismissedapp ORDER BY developerName", 0);
        return RxRoom.createSingle(new Callable<List<DismissedAppEntity>>() {
            public List<DismissedAppEntity> call() {
                final Cursor query = DBUtil.query(DismissedAppDaoImpl.this.database, acquire, false, null);
                try {
                    final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "packageName");
                    final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "name");
                    final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "developerName");
                    final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "iconUrl");
                    final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "insertTime");
                    final ArrayList result = new ArrayList<DismissedAppEntity>(query.getCount());
                    while (query.moveToNext()) {
                        result.add(new DismissedAppEntity(query.getInt(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getLong(columnIndexOrThrow6)));
                    }
                    return result;
                }
                finally {
                    query.close();
                }
            }

            public final void finalize() {
                acquire.release();
            }
        });
    }

    @Override
    public final Single<List<DismissedAppEntity>> getAllByName() {
        // Same row mapping as getAllByInsertTime, ordered ascending by name, with NULL names
        // first.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM dismissedapp ORDER BY name", 0);
        return RxRoom.createSingle(new Callable<List<DismissedAppEntity>>() {
            public List<DismissedAppEntity> call() {
                final Cursor query = DBUtil.query(DismissedAppDaoImpl.this.database, acquire, false, null);
                try {
                    final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "packageName");
                    final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "name");
                    final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "developerName");
                    final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "iconUrl");
                    final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "insertTime");
                    final ArrayList result = new ArrayList<DismissedAppEntity>(query.getCount());
                    while (query.moveToNext()) {
                        result.add(new DismissedAppEntity(query.getInt(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getLong(columnIndexOrThrow6)));
                    }
                    return result;
                }
                finally {
                    query.close();
                }
            }

            public final void finalize() {
                acquire.release();
            }
        });
    }

    @Override
    public final Single<Integer> count() {
        // Acquired once per count() call and reused by every subscription to the returned Single.
        final RoomSQLiteQuery countQuery = RoomSQLiteQuery.acquire("SELECT count(*) FROM dismissedapp", 0);
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() {
                Cursor query = DBUtil.query(database, countQuery, false, null);
                try {
                    Integer valueOf;
                    // count(*) without GROUP BY yields exactly one row, so an empty table returns
                    // 0. The exception path needs a cursor with no row or a NULL value.
                    if (query.moveToFirst() && !query.isNull(0)) {
                        valueOf = query.getInt(0);
                    } else {
                        valueOf = null;
                    }
                    if (valueOf != null) {
                        return valueOf;
                    }
                    // Thrown inside the callable, so subscribers receive it as the Single's error,
                    // not as a value.
                    throw new EmptyResultSetException("Query returned empty result set: " + countQuery.getSql());
                } finally {
                    query.close();
                }
            }

            public final void finalize() {
                countQuery.release();
            }
        });
    }
}
