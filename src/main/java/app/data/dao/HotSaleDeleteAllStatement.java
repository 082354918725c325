/*
 * Supplies the SQL of a shared, reusable statement that removes every hot sale row; the base class
 * compiles it and lends it out.
 */
package app.data.dao;

import androidx.room.SharedSQLiteStatement;

import net.torlatra.appsales.data.db.AppDatabase;

public final class HotSaleDeleteAllStatement extends SharedSQLiteStatement {
    public HotSaleDeleteAllStatement(AppDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM hotsalenotification";
    }
}
