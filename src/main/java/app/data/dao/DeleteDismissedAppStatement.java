/*
 * Supplies the SQL that deletes one dismissedapp row by its id, which SharedSQLiteStatement
 * compiles once and reuses across calls.
 */
package app.data.dao;

import androidx.room.SharedSQLiteStatement;

import net.torlatra.appsales.data.db.AppDatabase;

public final class DeleteDismissedAppStatement extends SharedSQLiteStatement {

    @Override
    public final String createQuery() {
        return "DELETE FROM dismissedapp WHERE id = ?";
    }

    public DeleteDismissedAppStatement(AppDatabase database) {
        super(database);
    }
}
