/*
 * Runs a bound blacklist query and maps its first row to an entity, or returns null when there is
 * no row. It is the callable behind the DAO's single-entry lookup by name and filter.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

import app.cache.db.DeveloperBlacklistEntity;

public final class DevBlacklistLookupCallable implements Callable<DeveloperBlacklistEntity> {
    public final RoomSQLiteQuery query;
    public final DevBlacklistDaoImpl dao;

    public DevBlacklistLookupCallable(DevBlacklistDaoImpl dao, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = dao;
        query = roomSQLiteQuery;
    }

    @Override
    public DeveloperBlacklistEntity call() {
        Cursor cursor = DBUtil.query(dao.database, this.query, false, null);
        try {
            // getColumnIndexOrThrow throws when the result lacks one of these columns.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int devNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "devName");
            int filterTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filterType");
            DeveloperBlacklistEntity developerBlacklistEntity = null;
            // Only the first row is read, and any further matching rows are ignored.
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(idIndex);
                String devName = cursor.isNull(devNameIndex) ? null : cursor.getString(devNameIndex);
                // The constructor order is id, filterType, devName, unlike the column order.
                developerBlacklistEntity = new DeveloperBlacklistEntity(id, cursor.getInt(filterTypeIndex), devName);
            }
            return developerBlacklistEntity;
        } finally {
            cursor.close();
        }
    }

    /**
     * The release waits for garbage collection, so the query stays bound for every call().
     */
    @Override
    public final void finalize() {
        query.release();
    }
}
