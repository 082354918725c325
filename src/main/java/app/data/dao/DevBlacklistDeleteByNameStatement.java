/*
 * Holds the delete SQL with devName at index 1 and filterType at index 2, which is the order the
 * delete callable binds them in.
 */
package app.data.dao;

import androidx.room.SharedSQLiteStatement;

import net.torlatra.appsales.data.db.AppDatabase;

public final class DevBlacklistDeleteByNameStatement extends SharedSQLiteStatement {

    public DevBlacklistDeleteByNameStatement(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM devblacklist WHERE devName =? AND filterType =?";
    }
}
