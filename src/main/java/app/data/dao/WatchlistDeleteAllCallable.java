/*
 * Empties the watchlist notification table using the DAO's shared statement inside a transaction.
 * The finally block ends the transaction and returns the statement for reuse, whether or not the
 * delete throws.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class WatchlistDeleteAllCallable implements Callable<Void> {
    public final WatchlistDaoImpl dao;

    public WatchlistDeleteAllCallable(WatchlistDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public Void call() {
        SupportSQLiteStatement statement = dao.deleteAllStatement.acquire();
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // When the delete throws, this line is skipped, so endTransaction rolls back.
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
            dao.deleteAllStatement.release(statement);
        }
        return null;
    }
}
