/*
 * Supplies the SQL of a shared, reusable statement that removes every category sale row; the base
 * class compiles it and lends it out.
 */
package app.data.dao;

import androidx.room.SharedSQLiteStatement;

import net.torlatra.appsales.data.db.AppDatabase;

public final class CategorySaleDeleteAllStatement extends SharedSQLiteStatement {
    public CategorySaleDeleteAllStatement(AppDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM categorysalenotification";
    }
}
