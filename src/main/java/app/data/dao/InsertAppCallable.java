/*
 * Inserts one dismissed app through the DAO's shared insertion adapter inside a transaction, as
 * the Callable behind DismissedAppDaoImpl.insert. If the adapter throws, endTransaction in finally
 * runs without a success mark and the insert is rolled back.
 */
package app.data.dao;

import app.cache.db.DismissedAppEntity;

import java.util.concurrent.Callable;

public final class InsertAppCallable implements Callable<Void> {
    public InsertAppCallable(DismissedAppDaoImpl dao, DismissedAppEntity app) {
        this.dao = dao;
        this.app = app;
    }

    public final DismissedAppDaoImpl dao;
    public final DismissedAppEntity app;

    @Override
    public Void call() {
        this.dao.database.beginTransaction();
        try {
            this.dao.insertAdapter.insert(this.app);
            this.dao.database.setTransactionSuccessful();
            return null;
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
