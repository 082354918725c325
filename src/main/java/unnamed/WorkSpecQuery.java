/*
 * Adapts two static helpers of WorkSpecDao_Impl to Function1. invoke casts its argument to
 * ArrayMap and passes it, with the stored dao and connection, to N for action 0 or to j for any
 * other action.
 */
package unnamed;

import androidx.collection.ArrayMap;
import androidx.sqlite.SQLiteConnection;
import androidx.work.impl.model.WorkSpecDao_Impl;

import kotlin.jvm.functions.Function1;

public final class WorkSpecQuery implements Function1 {
    public final int action;

    public final SQLiteConnection connection;

    public final WorkSpecDao_Impl dao;

    public WorkSpecQuery(WorkSpecDao_Impl workSpecDao_Impl, SQLiteConnection sQLiteConnection, int i) {
        this.action = i;
        this.dao = workSpecDao_Impl;
        this.connection = sQLiteConnection;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.action) {
            case 0:
                // An argument that is not an ArrayMap throws ClassCastException before the helper
                // runs.
                return WorkSpecDao_Impl.N(this.dao, this.connection, (ArrayMap) obj);
            default:
                return WorkSpecDao_Impl.j(this.dao, this.connection, (ArrayMap) obj);
        }
    }
}
