/*
 * Implements watchlist-notification storage over Room in the same shape as the blacklist DAO.
 * Writes become Completables that run a helper Callable on subscription, and the read becomes a
 * Single over a bound query. The helper callables use this object's public database, insert
 * adapter and shared delete statements.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import net.torlatra.appsales.data.db.AppDatabase;

import app.cache.db.WatchListNotificationEntity;

public final class WatchlistDaoImpl implements WatchlistDao {
    public final RoomDatabase database;
    public final WatchlistInsertAdapter insertAdapter;
    public final WatchlistDeleteAllStatement deleteAllStatement;
    public final WatchlistDeleteByPackageStatement deleteByPackageStatement;

    public WatchlistDaoImpl(AppDatabase appDatabase) {
        database = appDatabase;
        insertAdapter = new WatchlistInsertAdapter(appDatabase);
        deleteAllStatement = new WatchlistDeleteAllStatement(appDatabase);
        deleteByPackageStatement = new WatchlistDeleteByPackageStatement(appDatabase);
    }

    @Override
    public io.reactivex.Completable insert(WatchListNotificationEntity watchListNotificationEntity) {
        return new io.reactivex.internal.operators.completable.CompletableFromCallable(new WatchlistInsertCallable(this, watchListNotificationEntity));
    }

    @Override
    public io.reactivex.Completable deleteAll() {
        return new io.reactivex.internal.operators.completable.CompletableFromCallable(new WatchlistDeleteAllCallable(this));
    }

    /**
     * A null package name binds NULL and deletes nothing.
     */
    @Override
    public io.reactivex.Completable deleteByPackageName(String packageName) {
        return new io.reactivex.internal.operators.completable.CompletableFromCallable(new WatchlistDeleteByPackageCallable(this, packageName));
    }

    @Override
    public io.reactivex.Single loadLatest() {
        // The LIMIT placeholder is bound to 20 here, so loadLatest yields at most the 20 rows with
        // the highest ids, highest first. A table with fewer rows gives a shorter list.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM watchlistnotification order by id desc limit ?", 1);
        query.bindLong(1, 20);
        return RxRoom.createSingle(new WatchlistQueryCallable(this, query));
    }
}
