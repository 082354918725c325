/*
 * Runs the bound latest-rows query and turns each cursor row into a category sale entity,
 * returning them in cursor order as an ArrayList. Column positions are looked up once by name
 * before the loop. The cursor is closed in finally, and the pooled query object goes back to Room
 * only when this callable is finalized.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.cache.db.CategorySaleNotificationEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class CategorySaleQueryCallable implements Callable<Object> {
    public final CategorySaleDaoImpl owner;
    public final RoomSQLiteQuery query;

    public CategorySaleQueryCallable(CategorySaleDaoImpl owner, RoomSQLiteQuery query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public Object call() {
        // false asks DBUtil not to copy the cursor into memory, and null passes no cancellation
        // signal.
        final Cursor query = DBUtil.query(this.owner.database, this.query, false, null);
        try {
            // getColumnIndexOrThrow throws if a column is missing, so a schema without it fails
            // before any row is read instead of reading the wrong column.
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "activeSaleId");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "insertTime");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "name");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "developerName");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "packageName");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "iconUrl");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "price");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "regularPrice");
            final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "countryId");
            final int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "categoryId");
            // Sized to the row count; an empty result gives an empty list, never null.
            final ArrayList list = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // Numeric columns are read without null checks, unlike the text columns below.
                final long long1 = query.getLong(columnIndexOrThrow);
                final long long2 = query.getLong(columnIndexOrThrow2);
                final long long3 = query.getLong(columnIndexOrThrow3);
                String string;
                // Nullable text columns are checked with isNull so that a SQL NULL stays a Java
                // null in the entity.
                if (query.isNull(columnIndexOrThrow4)) {
                    string = null;
                }
                else {
                    string = query.getString(columnIndexOrThrow4);
                }
                String string2;
                if (query.isNull(columnIndexOrThrow5)) {
                    string2 = null;
                }
                else {
                    string2 = query.getString(columnIndexOrThrow5);
                }
                String string3;
                if (query.isNull(columnIndexOrThrow6)) {
                    string3 = null;
                }
                else {
                    string3 = query.getString(columnIndexOrThrow6);
                }
                String string4;
                if (query.isNull(columnIndexOrThrow7)) {
                    string4 = null;
                }
                else {
                    string4 = query.getString(columnIndexOrThrow7);
                }
                final double double1 = query.getDouble(columnIndexOrThrow8);
                final double double2 = query.getDouble(columnIndexOrThrow9);
                String string5;
                if (query.isNull(columnIndexOrThrow10)) {
                    string5 = null;
                }
                else {
                    string5 = query.getString(columnIndexOrThrow10);
                }
                // Arguments follow the entity constructor's order, which matches the column order
                // looked up above; categoryId is read as an int.
                list.add(new CategorySaleNotificationEntity(long1, long2, long3, string, string2, string3, string4, double1, double2, string5, query.getInt(columnIndexOrThrow11)));
            }
            return list;
        }
        finally {
            query.close();
        }
    }

    /**
     * The query is released here rather than at the end of call, so the same bound query survives
     * repeated subscriptions to the Single; it returns to the pool only when garbage collection
     * finalizes this callable.
     */
    @Override
    public final void finalize() {
        this.query.release();
    }
}
