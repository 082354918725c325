/*
 * Function1 that hands a stored query string, argument list and DAO, together with the
 * SQLiteConnection it receives, to a static WorkSpecDao_Impl helper. The type code picks the
 * helper: 0 selects n, 1 selects Q, and any other value selects E.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.work.impl.model.WorkSpecDao_Impl;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class WorkQueryFunction implements Function1 {
    public final int type;
    public final String query;
    public final List args;
    public final WorkSpecDao_Impl dao;

    public WorkQueryFunction(String str, List list, WorkSpecDao_Impl workSpecDao_Impl, int i) {
        this.type = i;
        this.query = str;
        this.args = list;
        this.dao = workSpecDao_Impl;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.type;
        WorkSpecDao_Impl workSpecDao_Impl = this.dao;
        List list = this.args;
        String str = this.query;
        // The argument is cast before the switch, so an input that is not a connection throws
        // ClassCastException whatever the type code is.
        SQLiteConnection connection = (SQLiteConnection) obj;
        switch (i) {
            case 0:
                return WorkSpecDao_Impl.n(str, list, workSpecDao_Impl, connection);
            case 1:
                return WorkSpecDao_Impl.Q(str, list, workSpecDao_Impl, connection);
            default:
                return WorkSpecDao_Impl.E(str, list, workSpecDao_Impl, connection);
        }
    }
}
