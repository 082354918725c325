/*
 * Runs a bound watchlist query and turns every row into a WatchListNotificationEntity, keeping the
 * order the cursor returns them in. An empty result gives an empty list. It is the callable behind
 * the DAO's latest-notifications read.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.cache.db.WatchListNotificationEntity;

public final class WatchlistQueryCallable implements Callable<List<WatchListNotificationEntity>> {
    public final RoomSQLiteQuery query;
    public final WatchlistDaoImpl dao;

    public WatchlistQueryCallable(WatchlistDaoImpl dao, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = dao;
        query = roomSQLiteQuery;
    }

    @Override
    public List<WatchListNotificationEntity> call() {
        Cursor cursor = DBUtil.query(dao.database, this.query, false, null);
        try {
            // Columns are looked up by name. getColumnIndexOrThrow throws if the query's result
            // lacks any of the eight columns, which means a narrower SELECT fails here.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int insertTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "insertTime");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
            int iconUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iconUrl");
            int priceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "price");
            int regularPriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "regularPrice");
            int countryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryId");
            // Pre-sized to the cursor's row count, so the list does not grow while it is filled.
            ArrayList<WatchListNotificationEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int id = cursor.getInt(idIndex);
                long insertTime = cursor.getLong(insertTimeIndex);
                // Declared inside the loop and set only when countryId is not NULL, so one row's
                // value never carries over to the next row.
                String countryId = null;
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String packageName = cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex);
                String iconUrl = cursor.isNull(iconUrlIndex) ? null : cursor.getString(iconUrlIndex);
                double price = cursor.getDouble(priceIndex);
                double regularPrice = cursor.getDouble(regularPriceIndex);
                if (!cursor.isNull(countryIdIndex)) {
                    countryId = cursor.getString(countryIdIndex);
                }
                // Arguments follow the column order, from id through countryId.
                arrayList.add(new WatchListNotificationEntity(id, insertTime, name, packageName, iconUrl, price, regularPrice, countryId));
            }
            return arrayList;
        } finally {
            // Closed in finally even if reading a row throws.
            cursor.close();
        }
    }

    /**
     * Releasing the query only at garbage collection keeps its LIMIT binding valid for every
     * subscription that reruns call().
     */
    @Override
    public final void finalize() {
        query.release();
    }
}
