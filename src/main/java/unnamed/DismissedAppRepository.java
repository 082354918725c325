/*
 * Finds which of the given package names are stored in the dismissedapp table and returns the
 * matching names as a reactive single built by RxRoom.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.room.util.StringUtil;

import java.util.List;

public final class DismissedAppRepository implements DismissedAppDao {
    public final RoomDatabase database;
    public final DaoFactory rowMapper = new DaoFactory(2);

    public DismissedAppRepository(RoomDatabase database) {
        this.database = database;
    }

    public final SingleQuery queryPackages(List packages) {
        StringBuilder sBuilder = ToStringHelper.newBuilder("SELECT packageName FROM dismissedapp WHERE packageName IN(");
        // Adds one placeholder per list element, so three packages give "IN(?,?,?)" and an empty
        // list gives "IN()".
        StringUtil.appendPlaceholders(sBuilder, packages.size());
        sBuilder.append(")");

        String sql = sBuilder.toString();

        QueryCallable callable = new QueryCallable(1, sql, packages);
        RxRoom.Companion companion = RxRoom.Companion;

        return companion.createSingle(database, true, false, callable);
    }
}
