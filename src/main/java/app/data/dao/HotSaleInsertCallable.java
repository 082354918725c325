/*
 * Inserts one entity through the owner's adapter inside a transaction; a throwing insert leaves
 * success unmarked, so endTransaction rolls back and the Completable's subscriber gets the error.
 */
package app.data.dao;

import app.cache.db.HotSaleNotificationEntity;

import java.util.concurrent.Callable;

public final class HotSaleInsertCallable implements Callable<Object> {
    public final HotSaleDaoImpl owner;
    public final HotSaleNotificationEntity sale;

    public HotSaleInsertCallable(HotSaleDaoImpl owner, HotSaleNotificationEntity sale) {
        this.owner = owner;
        this.sale = sale;
    }

    @Override
    public Object call() {
        this.owner.database.beginTransaction();
        try {
            this.owner.insertAdapter.insert(this.sale);
            this.owner.database.setTransactionSuccessful();
            // The null result is ignored, because a Completable carries no value.
            return null;
        } finally {
            this.owner.database.endTransaction();
        }
    }
}
