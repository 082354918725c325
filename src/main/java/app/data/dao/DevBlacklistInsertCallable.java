/*
 * Inserts a single blacklist entity through the DAO's insert adapter inside a transaction. A
 * conflicting row makes the adapter throw, so setTransactionSuccessful is skipped, the transaction
 * rolls back and the Completable receives the error.
 */
package app.data.dao;

import java.util.concurrent.Callable;

import app.cache.db.DeveloperBlacklistEntity;

public final class DevBlacklistInsertCallable implements Callable<Void> {
    public final DeveloperBlacklistEntity entry;
    public final DevBlacklistDaoImpl dao;

    public DevBlacklistInsertCallable(DevBlacklistDaoImpl dao, DeveloperBlacklistEntity developerBlacklistEntity) {
        this.dao = dao;
        entry = developerBlacklistEntity;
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
