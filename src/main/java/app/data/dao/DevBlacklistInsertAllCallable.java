/*
 * Inserts a whole list of blacklist entities through the shared insert adapter in one transaction.
 * If any row fails, the exception skips setTransactionSuccessful, and endTransaction rolls back
 * every row inserted before it.
 */
package app.data.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class DevBlacklistInsertAllCallable implements Callable<Void> {
    public final List entries;
    public final DevBlacklistDaoImpl dao;

    public DevBlacklistInsertAllCallable(DevBlacklistDaoImpl dao, ArrayList list) {
        this.dao = dao;
        entries = list;
    }

    @Override
    public Void call() {
        dao.database.beginTransaction();
        try {
            dao.insertAdapter.insert(entries);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
        return null;
    }
}
