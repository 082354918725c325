/*
 * Holds a Room database together with a DaoFactory that is created with argument 0 when the
 * provider is built.
 */
package unnamed;

import androidx.room.RoomDatabase;

public final class RoomDaoProvider implements DaoProvider {
    public final RoomDatabase database;
    public final DaoFactory dao;

    public RoomDaoProvider(RoomDatabase database) {
        this.database = database;
        dao = new DaoFactory(0);
    }

}
