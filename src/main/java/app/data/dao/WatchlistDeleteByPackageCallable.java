/*
 * Deletes the watchlist notification rows for one package name using the DAO's shared statement.
 * This runs inside a transaction that commits only if the delete completes.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class WatchlistDeleteByPackageCallable implements Callable<Void> {
    public final String packageName;
    public final WatchlistDaoImpl dao;

    public WatchlistDeleteByPackageCallable(WatchlistDaoImpl dao, String packageName) {
        this.dao = dao;
        this.packageName = packageName;
    }

    @Override
    public Void call() {
        SupportSQLiteStatement statement = dao.deleteByPackageStatement.acquire();
        String str = packageName;
        // A null package name binds SQL NULL, which the = comparison never matches, so nothing is
        // deleted.
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
            // Handed back in finally so the shared statement can be acquired again after a
            // failure.
            dao.deleteByPackageStatement.release(statement);
        }
        return null;
    }
}
