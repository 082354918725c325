/*
 * Implements the developer blacklist data access over a Room database. Each write method wraps a
 * helper Callable in a Completable, and each read binds a RoomSQLiteQuery and wraps a
 * cursor-mapping Callable in a Single or Maybe. No database work happens until a subscriber
 * subscribes. The helper Callables then reach back into this object's public database,
 * insertAdapter and statement fields. Every query is scoped by the integer filterType, so rows
 * with the same developer name but a different filter value are looked up, counted and deleted
 * separately.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.cache.db.DeveloperBlacklistEntity;
import net.torlatra.appsales.data.db.AppDatabase;

public final class DevBlacklistDaoImpl implements DevBlacklistDao {
    public final RoomDatabase database;
    /**
     * Built once here and shared by every Callable created from this object. The two statement
     * holders keep their compiled DELETE statements for reuse between calls.
     */
    public final DevBlacklistInsertAdapter insertAdapter;
    public final DevBlacklistDeleteByFilterStatement deleteByFilterStatement;
    public final DevBlacklistDeleteByNameStatement deleteByNameStatement;

    public DevBlacklistDaoImpl(AppDatabase appDatabase) {
        database = appDatabase;
        insertAdapter = new DevBlacklistInsertAdapter(appDatabase);
        deleteByFilterStatement = new DevBlacklistDeleteByFilterStatement(appDatabase);
        deleteByNameStatement = new DevBlacklistDeleteByNameStatement(appDatabase);
    }

    /**
     * CompletableFromCallable runs the callable again on each subscription, so subscribing twice
     * deletes twice. An exception thrown from call() reaches the subscriber as onError.
     */
    @Override
    public io.reactivex.Completable deleteByIds(List ids, int filter) {
        return new io.reactivex.internal.operators.completable.CompletableFromCallable(new DevBlacklistDeleteByIdsCallable(this, ids, filter));
    }

    @Override
    public io.reactivex.Completable deleteByFilter(int filter) {
        return new io.reactivex.internal.operators.completable.CompletableFromCallable(new DevBlacklistDeleteByFilterCallable(this, filter));
    }

    /**
     * The callable takes the name before the filter, the reverse of this method's parameter order.
     */
    @Override
    public io.reactivex.Completable deleteByDevName(int filter, String name) {
        return new io.reactivex.internal.operators.completable.CompletableFromCallable(new DevBlacklistDeleteByNameCallable(this, name, filter));
    }

    @Override
    public io.reactivex.Completable insert(DeveloperBlacklistEntity dev) {
        return new io.reactivex.internal.operators.completable.CompletableFromCallable(new DevBlacklistInsertCallable(this, dev));
    }

    @Override
    public io.reactivex.Completable insertAll(ArrayList devs) {
        return new io.reactivex.internal.operators.completable.CompletableFromCallable(new DevBlacklistInsertAllCallable(this, devs));
    }

    /**
     * The query is acquired and bound when this method is called but runs only on subscription.
     * Maybe.fromCallable completes without a value when the lookup callable returns null because
     * no row matched.
     */
    @Override
    public io.reactivex.Maybe findByDevName(int filter, String name) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM devblacklist WHERE devName=? AND filterType =?", 2);
        // A null name binds SQL NULL. Since devName = NULL is never true, the Maybe then always
        // completes empty.
        if (name == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, name);
        }
        query.bindLong(2, (long) filter);
        return io.reactivex.Maybe.fromCallable(new DevBlacklistLookupCallable(this, query));
    }

    @Override
    public io.reactivex.Single<List<DeveloperBlacklistEntity>> loadAllByFilter(int filter) {
        // ORDER BY devName returns the list sorted by name. No matching rows gives an empty list,
        // not an error.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM devblacklist WHERE filterType =? ORDER BY devName", 1);
        query.bindLong(1, (long) filter);
        return RxRoom.createSingle(new Callable<List<DeveloperBlacklistEntity>>() {
            @Override
            public List<DeveloperBlacklistEntity> call() {
                int unused = 3 ^ 0;
                Cursor cursor = DBUtil.query(database, query, false, null);
                ArrayList<DeveloperBlacklistEntity> list;
                try {
                    // Columns are found by name because SELECT * follows the table's column order.
                    // getColumnIndexOrThrow throws if a column is missing.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int devNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "devName");
                    int filterTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filterType");
                    // Pre-sized to the row count, so the list does not grow while it is filled.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(idIndex);
                        String devName = cursor.isNull(devNameIndex) ? null : cursor.getString(devNameIndex);
                        int filterType = cursor.getInt(filterTypeIndex);
                        // The entity constructor takes filterType before devName, which is the
                        // reverse of the column order.
                        list.add(new DeveloperBlacklistEntity(id, filterType, devName));
                    }
                } finally {
                    // Closed in finally so the cursor is released even when mapping throws.
                    cursor.close();
                }
                return list;
            }

            // Releasing the query only when this callable is garbage-collected keeps its bindings
            // valid for every subscription that reruns call().
            @Override
            public final void finalize() {
                query.release();
            }
        });
    }

    @Override
    public io.reactivex.Single<Integer> countByFilter(int filter) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM devblacklist WHERE filterType =?", 1);
        query.bindLong(1, (long) filter);
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() {
                Integer count = null;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // count stays null only if there is no first row or its value is NULL. The
                    // EmptyResultSetException then reaches the Single as an error.
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        count = cursor.getInt(0);
                    }
                    if (count == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + query.getSql());
                    }
                } finally {
                    cursor.close();
                }
                return count;
            }

            @Override
            public final void finalize() {
                query.release();
            }
        });
    }

    @Override
    public io.reactivex.Single<List<String>> loadDevNames(int filter) {
        // Only names are selected, so column 0 is devName. A NULL name becomes a null list entry.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT devName FROM devblacklist WHERE filterType =? ORDER BY devName", 1);
        query.bindLong(1, (long) filter);
        return RxRoom.createSingle(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                ArrayList<String> list;
                try {
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(cursor.isNull(0) ? null : cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }

            @Override
            public final void finalize() {
                query.release();
            }
        });
    }
}
