/*
 * Writes one hot sale entity as an INSERT OR REPLACE over ten columns, binding its fields in
 * column-list order; unlike the category variant, it has no categoryId. Room's base class calls
 * bind for each insert.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cache.db.HotSaleNotificationEntity;
import net.torlatra.appsales.data.db.AppDatabase;

public final class HotSaleInsertAdapter extends EntityInsertionAdapter<HotSaleNotificationEntity> {
    public HotSaleInsertAdapter(AppDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) binds NULL instead of an id of 0, so the default id is never written as key
        // 0; a nonzero id is written as given and, under OR REPLACE, displaces any row it clashes
        // with.
        return "INSERT OR REPLACE INTO `hotsalenotification` (`id`,`activeSaleId`,`insertTime`,`name`,`developerName`,`packageName`,`iconUrl`,`price`,`regularPrice`,`countryId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Positions are 1-based and must match the column list; null strings become SQL NULL, while
     * ids, insertTime and prices are primitives bound directly.
     */
    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, HotSaleNotificationEntity hotSaleNotificationEntity) {
        supportSQLiteStatement.bindLong(1, hotSaleNotificationEntity.id);
        supportSQLiteStatement.bindLong(2, hotSaleNotificationEntity.activeSaleId);
        supportSQLiteStatement.bindLong(3, hotSaleNotificationEntity.insertTime);
        if (hotSaleNotificationEntity.name == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, hotSaleNotificationEntity.name);
        }
        if (hotSaleNotificationEntity.developerName == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, hotSaleNotificationEntity.developerName);
        }
        if (hotSaleNotificationEntity.packageName == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, hotSaleNotificationEntity.packageName);
        }
        if (hotSaleNotificationEntity.iconUrl == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, hotSaleNotificationEntity.iconUrl);
        }
        // Prices go in as doubles and are read back with getDouble by the query callable.
        supportSQLiteStatement.bindDouble(8, hotSaleNotificationEntity.price);
        supportSQLiteStatement.bindDouble(9, hotSaleNotificationEntity.regularPrice);
        if (hotSaleNotificationEntity.countryId == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, hotSaleNotificationEntity.countryId);
        }
    }
}
