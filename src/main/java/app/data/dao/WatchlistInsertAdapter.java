/*
 * Maps a watchlist notification entity onto the eight placeholders of an INSERT OR ABORT
 * statement. The binding indices follow the column list: id, insertTime, name, packageName,
 * iconUrl, price, regularPrice, countryId.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cache.db.WatchListNotificationEntity;
import net.torlatra.appsales.data.db.AppDatabase;

public final class WatchlistInsertAdapter extends EntityInsertionAdapter<WatchListNotificationEntity> {

    public WatchlistInsertAdapter(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public String createQuery() {
        // nullif stores an id of 0 as NULL, so an entity with id 0 gets a NULL id and any other id
        // is kept. A constraint conflict aborts the insert with an exception.
        return "INSERT OR ABORT INTO `watchlistnotification` (`id`,`insertTime`,`name`,`packageName`,`iconUrl`,`price`,`regularPrice`,`countryId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, WatchListNotificationEntity entity) {
        supportSQLiteStatement.bindLong(1, (long) entity.id);
        supportSQLiteStatement.bindLong(2, entity.insertTime);
        // Each nullable string binds NULL when absent, so every later value keeps its fixed index.
        if (entity.name == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, entity.name);
        }
        if (entity.packageName == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, entity.packageName);
        }
        if (entity.iconUrl == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, entity.iconUrl);
        }
        // Both prices are bound as doubles at indices 6 and 7.
        supportSQLiteStatement.bindDouble(6, entity.price);
        supportSQLiteStatement.bindDouble(7, entity.regularPrice);
        if (entity.countryId == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, entity.countryId);
        }
    }
}
