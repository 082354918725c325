/*
 * Deletes every dismissedapp row whose packageName is in a given list, as the Callable behind
 * DismissedAppDaoImpl.deleteByPackageNames. It builds one IN clause with a placeholder per list
 * entry and binds the entries in order. It then runs the delete inside a transaction on the DAO's
 * database.
 */
package app.data.dao;

import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

public final class DeleteByPackagesCallable implements Callable<Void> {
    public final DismissedAppDaoImpl dao;

    public DeleteByPackagesCallable(DismissedAppDaoImpl dao, List<String> names) {
        this.dao = dao;
        this.names = names;
    }

    public final List<String> names;

    @Override
    public Void call() {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM dismissedapp WHERE packageName IN (");
        // For three names this appends ?,?,? so the statement reads IN (?,?,?), matching the three
        // binds below.
        StringUtil.appendPlaceholders(builder, this.names.size());
        builder.append(")");

        String sql = builder.toString();
        SupportSQLiteStatement stmt = this.dao.database.compileStatement(sql);

        // SQLite parameter indexes start at 1. A null entry binds NULL, which an IN comparison
        // never matches, so it removes nothing.
        int index = 1;
        for (String n : this.names) {
            if (n == null) {
                stmt.bindNull(index);
            } else {
                stmt.bindString(index, n);
            }
            index++;
        }

        // The transaction opens only after compiling and binding. If the update throws,
        // endTransaction in finally runs without setTransactionSuccessful and rolls the delete
        // back.
        this.dao.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return null;
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
