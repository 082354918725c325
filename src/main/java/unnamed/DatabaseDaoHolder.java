/*
 * Holds a Room database together with a DAO factory created with the fixed argument 1.
 */
package unnamed;

import androidx.room.RoomDatabase;

public final class DatabaseDaoHolder implements DatabaseProvider {
    public final DaoFactory dao;
    public final RoomDatabase database;

    public DatabaseDaoHolder(RoomDatabase database) {
        this.database = database;
        this.dao = new DaoFactory(1);
    }
}
