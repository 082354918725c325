/*
 * Holds the delete SQL whose only placeholder, at index 1, is the package name bound by the delete
 * callable.
 */
package app.data.dao;

import androidx.room.SharedSQLiteStatement;

import net.torlatra.appsales.data.db.AppDatabase;

public final class WatchlistDeleteByPackageStatement extends SharedSQLiteStatement {

    public WatchlistDeleteByPackageStatement(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM watchlistnotification WHERE packageName = ?";
    }
}
