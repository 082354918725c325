/*
 * Deletes every blacklist row whose filterType equals the stored value, using the DAO's shared
 * compiled statement inside a transaction. The finally block both ends the transaction and hands
 * the statement back for reuse.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class DevBlacklistDeleteByFilterCallable implements Callable<Void> {
    public final int filterType;
    public final DevBlacklistDaoImpl dao;

    public DevBlacklistDeleteByFilterCallable(DevBlacklistDaoImpl dao, int filterType) {
        this.dao = dao;
        this.filterType = filterType;
    }

    @Override
    public Void call() {
        SupportSQLiteStatement statement = dao.deleteByFilterStatement.acquire();
        statement.bindLong(1, (long) filterType);
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // Without this mark, endTransaction rolls the delete back.
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
            dao.deleteByFilterStatement.release(statement);
        }
        return null;
    }
}
