/*
 * Supplies the parameterless SQL that removes every watchlist notification row, so nothing needs
 * binding before execution.
 */
package app.data.dao;

import androidx.room.SharedSQLiteStatement;

import net.torlatra.appsales.data.db.AppDatabase;

public final class WatchlistDeleteAllStatement extends SharedSQLiteStatement {

    public WatchlistDeleteAllStatement(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM watchlistnotification";
    }
}
