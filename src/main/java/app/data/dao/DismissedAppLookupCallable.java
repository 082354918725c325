/*
 * Runs a bound dismissed-app query and maps its first row to a DismissedAppEntity, returning null
 * when the query yields no rows. Columns are found by name, and the cursor is closed in a finally
 * block whether mapping succeeds or throws.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

import app.cache.db.DismissedAppEntity;

public final class DismissedAppLookupCallable implements Callable<DismissedAppEntity> {
    public final RoomSQLiteQuery query;
    public final DismissedAppDaoImpl dao;

    public DismissedAppLookupCallable(DismissedAppDaoImpl dao, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = dao;
        query = roomSQLiteQuery;
    }

    @Override
    public DismissedAppEntity call() {
        // Defaults to null and is overwritten only when the row's iconUrl column is not NULL.
        String iconUrl = null;
        Cursor cursor = DBUtil.query(dao.database, this.query, false, null);
        try {
            // getColumnIndexOrThrow throws when the result lacks any of these six columns, so a
            // query that selects only some of them fails here.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int developerNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "developerName");
            int iconUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iconUrl");
            int insertTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "insertTime");
            DismissedAppEntity dismissedAppEntity = null;
            // Only the first row is mapped, and any later rows are ignored.
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(idIndex);
                String packageName = cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String developerName = cursor.isNull(developerNameIndex) ? null : cursor.getString(developerNameIndex);
                if (!cursor.isNull(iconUrlIndex)) {
                    iconUrl = cursor.getString(iconUrlIndex);
                }
                // insertTime is read as a long, while id is read as an int.
                dismissedAppEntity = new DismissedAppEntity(id, packageName, name, developerName, iconUrl, cursor.getLong(insertTimeIndex));
            }
            return dismissedAppEntity;
        } finally {
            cursor.close();
        }
    }

    /**
     * The query is released only when this callable is garbage-collected, so repeated call()
     * invocations reuse the same bindings.
     */
    @Override
    public final void finalize() {
        query.release();
    }
}
