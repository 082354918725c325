/*
 * Supplies the SQL that deletes all blacklist rows of one filter type. Its single placeholder is
 * bound by the caller before execution.
 */
package app.data.dao;

import androidx.room.SharedSQLiteStatement;

import net.torlatra.appsales.data.db.AppDatabase;

public final class DevBlacklistDeleteByFilterStatement extends SharedSQLiteStatement {

    public DevBlacklistDeleteByFilterStatement(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM devblacklist WHERE filterType =?";
    }
}
