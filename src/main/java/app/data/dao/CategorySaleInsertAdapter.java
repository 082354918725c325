/*
 * Writes one category sale entity as an INSERT OR REPLACE, binding its eleven fields to
 * placeholders in the same order as the column list. Room's base class compiles the query once and
 * calls bind for each entity inserted.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cache.db.CategorySaleNotificationEntity;
import net.torlatra.appsales.data.db.AppDatabase;

public final class CategorySaleInsertAdapter extends EntityInsertionAdapter<CategorySaleNotificationEntity> {
    public CategorySaleInsertAdapter(AppDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) binds NULL instead of an id of 0, so an entity still holding the default id
        // is never written under key 0; a nonzero id is written as given and, under OR REPLACE,
        // displaces any row it clashes with.
        return "INSERT OR REPLACE INTO `categorysalenotification` (`id`,`activeSaleId`,`insertTime`,`name`,`developerName`,`packageName`,`iconUrl`,`price`,`regularPrice`,`countryId`,`categoryId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Positions are 1-based and must match the column list; null strings are bound as SQL NULL,
     * while ids, insertTime and prices are primitives bound directly.
     */
    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, CategorySaleNotificationEntity categorySaleNotificationEntity) {
        supportSQLiteStatement.bindLong(1, categorySaleNotificationEntity.id);
        supportSQLiteStatement.bindLong(2, categorySaleNotificationEntity.activeSaleId);
        supportSQLiteStatement.bindLong(3, categorySaleNotificationEntity.insertTime);
        if (categorySaleNotificationEntity.name == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, categorySaleNotificationEntity.name);
        }
        if (categorySaleNotificationEntity.developerName == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, categorySaleNotificationEntity.developerName);
        }
        if (categorySaleNotificationEntity.packageName == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, categorySaleNotificationEntity.packageName);
        }
        if (categorySaleNotificationEntity.iconUrl == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, categorySaleNotificationEntity.iconUrl);
        }
        supportSQLiteStatement.bindDouble(8, categorySaleNotificationEntity.price);
        supportSQLiteStatement.bindDouble(9, categorySaleNotificationEntity.regularPrice);
        if (categorySaleNotificationEntity.countryId == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, categorySaleNotificationEntity.countryId);
        }
        // categoryId is bound as a long here, while the query callable reads it back with getInt.
        supportSQLiteStatement.bindLong(11, categorySaleNotificationEntity.categoryId);
    }
}
