/*
 * Deletes blacklist rows whose id is in a given list and whose filterType matches. The SQL is
 * built on each call because the number of placeholders depends on the list size.
 */
package app.data.dao;

import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

public final class DevBlacklistDeleteByIdsCallable implements Callable<Void> {
    public final int filterType;
    public final List ids;
    public final DevBlacklistDaoImpl dao;

    public DevBlacklistDeleteByIdsCallable(DevBlacklistDaoImpl dao, List ids, int filterType) {
        this.dao = dao;
        this.ids = ids;
        this.filterType = filterType;
    }

    @Override
    public Void call() {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM devblacklist WHERE id IN(");
        int size = ids.size();
        // For two ids, the SQL becomes "DELETE FROM devblacklist WHERE id IN(?,?) AND filterType
        // =?". The ids take indices 1 and 2, and the filter takes index 3.
        StringUtil.appendPlaceholders(builder, size);
        builder.append(") AND filterType =");
        builder.append("?");
        // Compiled fresh on each call and not shared, since the statement text varies with the
        // list length.
        SupportSQLiteStatement statement = dao.database.compileStatement(builder.toString());
        int index = 1;
        for (Integer id : (List<Integer>) ids) {
            // A null id binds SQL NULL, which IN never matches, so that entry removes nothing.
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, (long) id);
            }
            index++;
        }
        statement.bindLong(size + 1, (long) filterType);
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
        return null;
    }
}
