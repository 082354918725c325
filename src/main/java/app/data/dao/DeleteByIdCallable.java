/*
 * Deletes the row with the given id through the owner's shared delete statement, binding the id to
 * its first placeholder before the transaction opens.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class DeleteByIdCallable implements Callable<Object> {
    public final DismissedAppDaoImpl owner;
    public final int id;

    public DeleteByIdCallable(DismissedAppDaoImpl owner, int i) {
        this.owner = owner;
        this.id = i;
    }

    @Override
    public Object call() {
        SupportSQLiteStatement acquire = this.owner.deleteStatement.acquire();
        acquire.bindLong(1, this.id);
        this.owner.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.owner.database.setTransactionSuccessful();
            return null;
        } finally {
            // Ending the transaction rolls back unless success was marked, and the statement goes
            // back to the owner even when the delete throws.
            this.owner.database.endTransaction();
            this.owner.deleteStatement.release(acquire);
        }
    }
}
