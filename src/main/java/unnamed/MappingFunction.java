/*
 * Function over an ArrayMap that runs one of two static RawWorkInfoDao_Impl helpers, bound to a
 * DAO and a SQLite connection fixed at construction. Kind 0 uses d and any other kind uses e.
 */
package unnamed;

import androidx.collection.ArrayMap;
import androidx.sqlite.SQLiteConnection;
import androidx.work.impl.model.RawWorkInfoDao_Impl;

import kotlin.jvm.functions.Function1;

public final class MappingFunction implements Function1 {
    public final int kind;
    public final RawWorkInfoDao_Impl dao;
    public final SQLiteConnection connection;

    public MappingFunction(RawWorkInfoDao_Impl rawWorkInfoDao_Impl, SQLiteConnection sQLiteConnection, int i) {
        this.kind = i;
        this.dao = rawWorkInfoDao_Impl;
        this.connection = sQLiteConnection;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        SQLiteConnection sQLiteConnection = this.connection;
        RawWorkInfoDao_Impl rawWorkInfoDao_Impl = this.dao;
        // The cast happens before the switch, so a non-ArrayMap argument fails whatever the kind.
        ArrayMap it = (ArrayMap) obj;
        switch (i) {
            case 0:
                return RawWorkInfoDao_Impl.d(rawWorkInfoDao_Impl, sQLiteConnection, it);
            default:
                return RawWorkInfoDao_Impl.e(rawWorkInfoDao_Impl, sQLiteConnection, it);
        }
    }
}
