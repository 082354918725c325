/*
 * Function object that runs one database operation chosen by op, passing arg as the bound
 * parameter or helper argument. Ops 0 to 2 delegate to AutoClosingSupportSQLiteDatabase helpers on
 * a SupportSQLiteDatabase; ops 3 to 7 run prepared statements on a SQLiteConnection against the
 * devblacklist and dismissedapp tables; op 8 and every other value delegate to WorkSpecDao_Impl.
 * Each statement prepared here is closed both on return and when an exception is thrown.
 */
package unnamed;

import androidx.room.support.AutoClosingRoomOpenHelper;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.work.impl.model.WorkSpecDao_Impl;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SqlAction implements Function1 {
    public final int op;
    public final int arg;

    /**
     * Parameter order is arg first, op second: new SqlAction(2, 6) counts the devblacklist rows
     * whose filterType is 2.
     */
    public SqlAction(int arg, int op) {
        this.op = op;
        this.arg = arg;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int op = this.op;
        int arg = this.arg;
        switch (op) {
            case 0:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.k(arg, (SupportSQLiteDatabase) obj);
            case 1:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.n(arg, (SupportSQLiteDatabase) obj);
            case 2:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.q(arg, (SupportSQLiteDatabase) obj);
            case 3:
                SQLiteConnection sQLiteConnection = (SQLiteConnection) obj;
                sQLiteConnection.getClass();
                // Yields the device names for the filter type sorted by name, or an empty list
                // when none match.
                SQLiteStatement prepare = sQLiteConnection.prepare("SELECT devName FROM devblacklist WHERE filterType =? ORDER BY devName");
                // The finally block closes the statement whether binding and stepping succeed or
                // throw.
                try {
                    prepare.bindLong(1, arg);
                    ArrayList arrayList = new ArrayList();
                    while (prepare.step()) {
                        arrayList.add(prepare.getText(0));
                    }
                    return arrayList;
                } finally {
                    prepare.close();
                }
            case 4:
                SQLiteConnection sQLiteConnection2 = (SQLiteConnection) obj;
                sQLiteConnection2.getClass();
                SQLiteStatement prepare2 = sQLiteConnection2.prepare("DELETE FROM devblacklist WHERE filterType =?");
                try {
                    prepare2.bindLong(1, arg);
                    // A single step runs the delete; Unit is returned rather than a count of
                    // removed rows.
                    prepare2.step();
                    prepare2.close();
                    return Unit.INSTANCE;
                } catch (Throwable th) {
                    prepare2.close();
                    throw th;
                }
            case 5:
                SQLiteConnection sQLiteConnection3 = (SQLiteConnection) obj;
                sQLiteConnection3.getClass();
                SQLiteStatement prepare3 = sQLiteConnection3.prepare("SELECT * FROM devblacklist WHERE filterType =? ORDER BY devName");
                try {
                    prepare3.bindLong(1, arg);
                    // Columns are looked up by name once, so their order in SELECT * does not
                    // matter; a missing column throws before any row is read.
                    int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(prepare3, "id");
                    int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare3, "devName");
                    int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare3, "filterType");
                    ArrayList arrayList2 = new ArrayList();
                    while (prepare3.step()) {
                        // Constructor arguments go in the order id, filterType, devName, which
                        // differs from the column lookup order above.
                        arrayList2.add(new DevBlacklistEntry((int) prepare3.getLong(columnIndexOrThrow), (int) prepare3.getLong(columnIndexOrThrow3), prepare3.getText(columnIndexOrThrow2)));
                    }
                    return arrayList2;
                } finally {
                    prepare3.close();
                }
            case 6:
                SQLiteConnection sQLiteConnection4 = (SQLiteConnection) obj;
                sQLiteConnection4.getClass();
                SQLiteStatement prepare4 = sQLiteConnection4.prepare("SELECT count(*) FROM devblacklist WHERE filterType =?");
                try {
                    prepare4.bindLong(1, arg);
                    // count(*) gives 0 when nothing matches, so three matching rows give Integer
                    // 3; null comes back only if no row or a NULL value is returned.
                    return (prepare4.step() && !prepare4.isNull(0)) ? Integer.valueOf((int) prepare4.getLong(0)) : null;
                } finally {
                    prepare4.close();
                }
            case 7:
                SQLiteConnection sQLiteConnection5 = (SQLiteConnection) obj;
                sQLiteConnection5.getClass();
                // Deletes the dismissedapp row whose id equals arg; here arg is a row id, not a
                // filter type.
                SQLiteStatement prepare5 = sQLiteConnection5.prepare("DELETE FROM dismissedapp WHERE id = ?");
                try {
                    prepare5.bindLong(1, arg);
                    prepare5.step();
                    prepare5.close();
                    return Unit.INSTANCE;
                } catch (Throwable th2) {
                    prepare5.close();
                    throw th2;
                }
            case 8:
                return WorkSpecDao_Impl.l(arg, (SQLiteConnection) obj);
            // Any op outside 0 to 8 lands here, including negatives.
            default:
                return WorkSpecDao_Impl.X(arg, (SQLiteConnection) obj);
        }
    }
}
