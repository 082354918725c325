/*
 * Inserts a list of dismissed apps through the DAO's insertion adapter within one transaction. If
 * any row fails, for example on the adapter's OR ABORT conflict, the exception skips
 * setTransactionSuccessful and none of the list is kept. An empty list commits nothing.
 */
package app.data.dao;

import app.cache.db.DismissedAppEntity;

import java.util.List;
import java.util.concurrent.Callable;

public final class InsertAppsCallable implements Callable<Void> {
    public InsertAppsCallable(DismissedAppDaoImpl daoimpl, List<? extends DismissedAppEntity> list) {
        this.dao = daoimpl;
        this.apps = list;
    }

    public final DismissedAppDaoImpl dao;

    public final List<? extends DismissedAppEntity> apps;

    public Void call() {
        this.dao.database.beginTransaction();
        try {
            this.dao.insertAdapter.insert(this.apps);
            this.dao.database.setTransactionSuccessful();
            return null;
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
