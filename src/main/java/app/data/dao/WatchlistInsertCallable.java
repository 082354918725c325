/*
 * Inserts one watchlist notification through the DAO's insert adapter inside a transaction. If the
 * adapter throws, setTransactionSuccessful is skipped, endTransaction rolls back and the
 * Completable receives the error.
 */
package app.data.dao;

import java.util.concurrent.Callable;

import app.cache.db.WatchListNotificationEntity;

public final class WatchlistInsertCallable implements Callable<Void> {
    public final WatchListNotificationEntity entry;
    public final WatchlistDaoImpl dao;

    public WatchlistInsertCallable(WatchlistDaoImpl dao, WatchListNotificationEntity watchListNotificationEntity) {
        this.dao = dao;
        entry = watchListNotificationEntity;
    }

    @Override
    public Void call() {
        dao.database.beginTransaction();
        try {
            dao.insertAdapter.insert(entry);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
        return null;
    }
}
