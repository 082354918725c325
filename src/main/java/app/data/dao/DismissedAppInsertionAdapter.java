/*
 * Binds a DismissedAppEntity to Room's insert statement for the dismissedapp table, one parameter
 * per column in the order of the column list. EntityInsertionAdapter compiles the query and calls
 * bind for each entity it inserts.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cache.db.DismissedAppEntity;
import net.torlatra.appsales.data.db.AppDatabase;

public final class DismissedAppInsertionAdapter extends EntityInsertionAdapter<DismissedAppEntity> {

    @Override
    public final void bind(SupportSQLiteStatement statement, DismissedAppEntity app) {
        // The id goes to index 1. nullif(?, 0) in the query stores an id of 0 as NULL, while any
        // other id is inserted as given.
        statement.bindLong(1, app.id);
        if (app.packageName == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, app.packageName);
        }
        if (app.name == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, app.name);
        }
        if (app.developerName == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, app.developerName);
        }
        if (app.iconUrl == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, app.iconUrl);
        }
        // insertTime is bound as a long, so this column never receives NULL from here.
        statement.bindLong(6, app.insertTime);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes any constraint violation fail the statement and throw, instead of
        // replacing or skipping the row.
        return "INSERT OR ABORT INTO `dismissedapp` (`id`,`packageName`,`name`,`developerName`,`iconUrl`,`insertTime`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }

    public DismissedAppInsertionAdapter(AppDatabase database) {
        super(database);
    }
}
