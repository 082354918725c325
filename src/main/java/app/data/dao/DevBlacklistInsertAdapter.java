/*
 * Maps a blacklist entity onto the three placeholders of an INSERT OR ABORT statement. On a
 * constraint conflict, that statement fails the insert with an exception.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cache.db.DeveloperBlacklistEntity;
import net.torlatra.appsales.data.db.AppDatabase;

public final class DevBlacklistInsertAdapter extends EntityInsertionAdapter<DeveloperBlacklistEntity> {

    public DevBlacklistInsertAdapter(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity with id 0 is written with a NULL id. Any
        // other id is stored as given.
        return "INSERT OR ABORT INTO `devblacklist` (`id`,`devName`,`filterType`) VALUES (nullif(?, 0),?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, DeveloperBlacklistEntity entity) {
        supportSQLiteStatement.bindLong(1, (long) entity.id);
        // A null devName binds NULL, which keeps filterType at index 3.
        if (entity.devName == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, entity.devName);
        }
        supportSQLiteStatement.bindLong(3, (long) entity.filterType);
    }
}
