/*
 * Keeps one AppDatabase reference; the sales repository reaches its DAOs through it.
 */
package unnamed;

import net.torlatra.appsales.data.db.AppDatabase;

public final class DatabaseHolder {
    public final AppDatabase database;

    public DatabaseHolder(AppDatabase database) {
        this.database = database;
    }
}
