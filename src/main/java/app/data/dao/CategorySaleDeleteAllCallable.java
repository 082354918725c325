/*
 * Clears the category sale table in one transaction when called, using the owner's shared delete
 * statement.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class CategorySaleDeleteAllCallable implements Callable<Object> {
    public final CategorySaleDaoImpl owner;

    public CategorySaleDeleteAllCallable(CategorySaleDaoImpl owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        final SupportSQLiteStatement acquire = this.owner.deleteAllStatement.acquire();
        this.owner.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.owner.database.setTransactionSuccessful();
            return null;
        } finally {
            this.owner.database.endTransaction();
            this.owner.deleteAllStatement.release(acquire);
        }
    }
}
