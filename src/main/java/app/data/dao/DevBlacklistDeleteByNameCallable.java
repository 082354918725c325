/*
 * Deletes blacklist rows matching a developer name and a filter type, using the DAO's shared
 * statement. This runs inside a transaction that commits only if the delete finishes.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class DevBlacklistDeleteByNameCallable implements Callable<Void> {
    public final int filterType;
    public final String name;
    public final DevBlacklistDaoImpl dao;

    public DevBlacklistDeleteByNameCallable(DevBlacklistDaoImpl dao, String name, int filterType) {
        this.dao = dao;
        this.name = name;
        this.filterType = filterType;
    }

    @Override
    public Void call() {
        SupportSQLiteStatement statement = dao.deleteByNameStatement.acquire();
        String str = name;
        // A null name binds SQL NULL. Since devName = NULL is never true, no rows are deleted.
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        statement.bindLong(2, (long) filterType);
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
            // Returned in finally so the shared statement can be reused even after a failure.
            dao.deleteByNameStatement.release(statement);
        }
        return null;
    }
}
