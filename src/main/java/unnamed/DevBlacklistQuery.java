/*
 * Runs one database operation on the SQLiteConnection passed to invoke, chosen by variant. Variant
 * 0 reads a single devblacklist row matching devName and filterType, and variant 1 deletes the
 * matching rows. Variants 2 to 5 pass the same name, type and connection to static helpers on
 * Room-generated DAO classes. The two-argument constructor always sets variant 4.
 */
package unnamed;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.work.impl.model.SystemIdInfoDao_Impl;
import androidx.work.impl.model.WorkSpecDao_Impl;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DevBlacklistQuery implements Function1 {

    /**
     * Selects the branch in invoke; any value above 4 takes the default branch.
     */
    public final int variant;
    public final String devName;
    public final int filterType;

    public DevBlacklistQuery(String devName, int filterType, int variant) {
        this.filterType = filterType;
        this.devName = devName;
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                String name = this.devName;
                int type = this.filterType;
                SQLiteConnection connection = (SQLiteConnection) obj;
                SQLiteStatement statement = connection.prepare("SELECT * FROM devblacklist WHERE devName=? AND filterType =?");
                try {
                    statement.bindText(1, name);
                    statement.bindLong(2, (long) type);
                    // Column indices are resolved before stepping, so a missing column throws even
                    // when no row matches.
                    int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                    int devNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "devName");
                    int filterTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "filterType");
                    // Only the first matching row is read; when step returns false there is no
                    // match, and the lookup yields null instead of throwing.
                    if (!statement.step()) {
                        return null;
                    } else {
                        // The constructor takes id, then filterType, then the devName text, which
                        // differs from the column order; both longs are narrowed to int.
                        return new BlacklistEntry((int) statement.getLong(idIndex), (int) statement.getLong(filterTypeIndex), statement.getText(devNameIndex));
                    }
                } finally {
                    // The finally block closes the statement on every path, including the early
                    // null return and any bind or column error.
                    statement.close();
                }
            case 1:
                String deleteName = this.devName;
                int deleteType = this.filterType;
                SQLiteConnection deleteConnection = (SQLiteConnection) obj;
                SQLiteStatement deleteStatement = deleteConnection.prepare("DELETE FROM devblacklist WHERE devName =? AND filterType =?");
                try {
                    deleteStatement.bindText(1, deleteName);
                    deleteStatement.bindLong(2, (long) deleteType);
                    // One step executes the delete; the affected-row count is never read, so Unit
                    // is returned whether or not a row matched.
                    deleteStatement.step();
                    return Unit.INSTANCE;
                } finally {
                    deleteStatement.close();
                }
            case 2:
                return SystemIdInfoDao_Impl.a(this.devName, this.filterType, (SQLiteConnection) obj);
            case 3:
                return SystemIdInfoDao_Impl.b(this.devName, this.filterType, (SQLiteConnection) obj);
            case 4:
                return WorkSpecDao_Impl.z(this.devName, this.filterType, (SQLiteConnection) obj);
            default:
                return WorkSpecDao_Impl.B(this.devName, this.filterType, (SQLiteConnection) obj);
        }
    }

    /**
     * Puts filterType before devName, unlike the other constructor, and fixes the variant so
     * invoke goes to WorkSpecDao_Impl.z.
     */
    public DevBlacklistQuery(int filterType, String devName) {
        this.variant = 4;
        this.filterType = filterType;
        this.devName = devName;
    }
}
