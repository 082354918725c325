/*
 * Tells Room how to build, tear down and check the SQLite schema at version 6. The schema has five
 * tables: dismissed apps, a developer blacklist and three kinds of sale notification. Room calls
 * createAllTables on a fresh database and the pre- and post-migrate hooks around migrations. It
 * calls onValidateSchema to compare the live tables with the expected layout, and onOpen once the
 * connection is ready, where the owning database sets up its invalidation tracker.
 */
package unnamed;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import net.torlatra.appsales.data.db.AppDatabase_Impl;

public final class AppDatabaseOpenDelegate extends RoomOpenDelegate {
    /**
     * Owning database; it is used only in onOpen, which hands it the connection for its
     * invalidation tracker.
     */
    public final AppDatabase_Impl database;

    public AppDatabaseOpenDelegate(AppDatabase_Impl appDatabase_Impl) {
        // The arguments are the schema version, the identity hash and a legacy hash. The identity
        // hash must equal the value written into room_master_table in createAllTables, since Room
        // compares the stored hash with the expected one.
        super(6, "b9844d255ea5a89d0351be2b4600043c", "a6a2c6b1e18cf2cc8d7d085097db5465");
        this.database = appDatabase_Impl;
    }

    @Override // androidx.room.RoomOpenDelegate
    public final void createAllTables(SQLiteConnection connection) {
        // Throws NullPointerException when connection is null; every callback in this class opens
        // with the same guard.
        connection.getClass();
        // IF NOT EXISTS lets this run without failing on a database that already holds some of
        // these tables. Across all five tables, iconUrl is the only column allowed to be null.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `dismissedapp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT NOT NULL, `name` TEXT NOT NULL, `developerName` TEXT NOT NULL, `iconUrl` TEXT, `insertTime` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `devblacklist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `devName` TEXT NOT NULL, `filterType` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `watchlistnotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `insertTime` INTEGER NOT NULL, `name` TEXT NOT NULL, `packageName` TEXT NOT NULL, `iconUrl` TEXT, `price` REAL NOT NULL, `regularPrice` REAL NOT NULL, `countryId` TEXT NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `hotsalenotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activeSaleId` INTEGER NOT NULL, `insertTime` INTEGER NOT NULL, `name` TEXT NOT NULL, `developerName` TEXT NOT NULL, `packageName` TEXT NOT NULL, `iconUrl` TEXT, `price` REAL NOT NULL, `regularPrice` REAL NOT NULL, `countryId` TEXT NOT NULL)");
        // Has the same columns as hotsalenotification, plus categoryId.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `categorysalenotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activeSaleId` INTEGER NOT NULL, `insertTime` INTEGER NOT NULL, `name` TEXT NOT NULL, `developerName` TEXT NOT NULL, `packageName` TEXT NOT NULL, `iconUrl` TEXT, `price` REAL NOT NULL, `regularPrice` REAL NOT NULL, `countryId` TEXT NOT NULL, `categoryId` INTEGER NOT NULL)");
        // Room's bookkeeping table. The fixed row id 42 with INSERT OR REPLACE keeps exactly one
        // hash row, however often this runs.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b9844d255ea5a89d0351be2b4600043c')");
    }

    @Override // androidx.room.RoomOpenDelegate
    public final void dropAllTables(SQLiteConnection connection) {
        connection.getClass();
        // Drops only the five entity tables and leaves room_master_table in place; IF EXISTS makes
        // a missing table harmless.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `dismissedapp`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `devblacklist`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `watchlistnotification`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `hotsalenotification`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `categorysalenotification`");
    }

    @Override // androidx.room.RoomOpenDelegate
    public final void onCreate(SQLiteConnection connection) {
        // Does no work on first creation beyond the null check.
        connection.getClass();
    }

    @Override // androidx.room.RoomOpenDelegate
    public final void onOpen(SQLiteConnection connection) {
        connection.getClass();
        // Passes the open connection to the owning database so it can set up its invalidation
        // tracker.
        this.database.internalInitInvalidationTracker(connection);
    }

    @Override // androidx.room.RoomOpenDelegate
    public final void onPostMigrate(SQLiteConnection connection) {
        // Does no work after a migration.
        connection.getClass();
    }

    @Override // androidx.room.RoomOpenDelegate
    public final void onPreMigrate(SQLiteConnection connection) {
        connection.getClass();
        // Removes full-text-search sync triggers through Room's utility before a migration runs.
        DBUtil.dropFtsSyncTriggers(connection);
    }

    @Override // androidx.room.RoomOpenDelegate
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        connection.getClass();
        // Each Column gives the name, type, not-null flag, primary-key position (1 for id, 0 for
        // the rest), no default and an origin flag. The map follows the column order of the CREATE
        // statement.
        Map<String, TableInfo.Column> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        linkedHashMap.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, 1));
        linkedHashMap.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        linkedHashMap.put("developerName", new TableInfo.Column("developerName", "TEXT", true, 0, null, 1));
        linkedHashMap.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, 1));
        linkedHashMap.put("insertTime", new TableInfo.Column("insertTime", "INTEGER", true, 0, null, 1));
        // The empty sets mean the expected table has no foreign keys and no indices.
        TableInfo tableInfo = new TableInfo("dismissedapp", linkedHashMap, new LinkedHashSet(), new LinkedHashSet());
        TableInfo.Companion companion = TableInfo.Companion;
        // Reads the live layout from the connection; equals then compares the name, columns,
        // foreign keys and indices together.
        TableInfo tableInfoA = companion.read(connection, "dismissedapp");
        // Example: if a stored dismissedapp declared iconUrl NOT NULL, that Column would differ in
        // its not-null flag. Equality fails, a false result carrying both layouts is returned, and
        // the later tables are never checked.
        if (!tableInfo.equals(tableInfoA)) {
            // The message names the table and its entity class, then prints the expected and found
            // layouts.
            return new RoomOpenDelegate.ValidationResult(false, "dismissedapp(net.torlatra.appsales.data.db.entities.DismissedAppEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoA);
        }
        Map<String, TableInfo.Column> linkedHashMap2 = new LinkedHashMap<>();
        linkedHashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        linkedHashMap2.put("devName", new TableInfo.Column("devName", "TEXT", true, 0, null, 1));
        linkedHashMap2.put("filterType", new TableInfo.Column("filterType", "INTEGER", true, 0, null, 1));
        TableInfo tableInfo2 = new TableInfo("devblacklist", linkedHashMap2, new LinkedHashSet(), new LinkedHashSet());
        TableInfo tableInfoA2 = companion.read(connection, "devblacklist");
        if (!tableInfo2.equals(tableInfoA2)) {
            return new RoomOpenDelegate.ValidationResult(false, "devblacklist(net.torlatra.appsales.data.db.entities.DeveloperBlacklistEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + tableInfoA2);
        }
        // Compared with the two sale notification tables, watchlistnotification lacks activeSaleId
        // and developerName.
        Map<String, TableInfo.Column> linkedHashMap3 = new LinkedHashMap<>();
        linkedHashMap3.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        linkedHashMap3.put("insertTime", new TableInfo.Column("insertTime", "INTEGER", true, 0, null, 1));
        linkedHashMap3.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        linkedHashMap3.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, 1));
        linkedHashMap3.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, 1));
        linkedHashMap3.put("price", new TableInfo.Column("price", "REAL", true, 0, null, 1));
        linkedHashMap3.put("regularPrice", new TableInfo.Column("regularPrice", "REAL", true, 0, null, 1));
        linkedHashMap3.put("countryId", new TableInfo.Column("countryId", "TEXT", true, 0, null, 1));
        TableInfo tableInfo3 = new TableInfo("watchlistnotification", linkedHashMap3, new LinkedHashSet(), new LinkedHashSet());
        TableInfo tableInfoA3 = companion.read(connection, "watchlistnotification");
        if (!tableInfo3.equals(tableInfoA3)) {
            return new RoomOpenDelegate.ValidationResult(false, "watchlistnotification(net.torlatra.appsales.data.db.entities.WatchListNotificationEntity).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfoA3);
        }
        Map<String, TableInfo.Column> linkedHashMap4 = new LinkedHashMap<>();
        linkedHashMap4.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        linkedHashMap4.put("activeSaleId", new TableInfo.Column("activeSaleId", "INTEGER", true, 0, null, 1));
        linkedHashMap4.put("insertTime", new TableInfo.Column("insertTime", "INTEGER", true, 0, null, 1));
        linkedHashMap4.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        linkedHashMap4.put("developerName", new TableInfo.Column("developerName", "TEXT", true, 0, null, 1));
        linkedHashMap4.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, 1));
        linkedHashMap4.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, 1));
        linkedHashMap4.put("price", new TableInfo.Column("price", "REAL", true, 0, null, 1));
        linkedHashMap4.put("regularPrice", new TableInfo.Column("regularPrice", "REAL", true, 0, null, 1));
        linkedHashMap4.put("countryId", new TableInfo.Column("countryId", "TEXT", true, 0, null, 1));
        TableInfo tableInfo4 = new TableInfo("hotsalenotification", linkedHashMap4, new LinkedHashSet(), new LinkedHashSet());
        TableInfo tableInfoA4 = companion.read(connection, "hotsalenotification");
        // Any column change in a CREATE statement must be mirrored in the matching map here, or
        // validation fails on new and existing databases alike.
        if (!tableInfo4.equals(tableInfoA4)) {
            return new RoomOpenDelegate.ValidationResult(false, "hotsalenotification(net.torlatra.appsales.data.db.entities.HotSaleNotificationEntity).\n Expected:\n" + tableInfo4 + "\n Found:\n" + tableInfoA4);
        }
        Map<String, TableInfo.Column> linkedHashMap5 = new LinkedHashMap<>();
        linkedHashMap5.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        linkedHashMap5.put("activeSaleId", new TableInfo.Column("activeSaleId", "INTEGER", true, 0, null, 1));
        linkedHashMap5.put("insertTime", new TableInfo.Column("insertTime", "INTEGER", true, 0, null, 1));
        linkedHashMap5.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        linkedHashMap5.put("developerName", new TableInfo.Column("developerName", "TEXT", true, 0, null, 1));
        linkedHashMap5.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, 1));
        linkedHashMap5.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, 1));
        linkedHashMap5.put("price", new TableInfo.Column("price", "REAL", true, 0, null, 1));
        linkedHashMap5.put("regularPrice", new TableInfo.Column("regularPrice", "REAL", true, 0, null, 1));
        linkedHashMap5.put("countryId", new TableInfo.Column("countryId", "TEXT", true, 0, null, 1));
        linkedHashMap5.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, 1));
        TableInfo tableInfo5 = new TableInfo("categorysalenotification", linkedHashMap5, new LinkedHashSet(), new LinkedHashSet());
        TableInfo tableInfoA5 = companion.read(connection, "categorysalenotification");
        if (!tableInfo5.equals(tableInfoA5)) {
            return new RoomOpenDelegate.ValidationResult(false, "categorysalenotification(net.torlatra.appsales.data.db.entities.CategorySaleNotificationEntity).\n Expected:\n" + tableInfo5 + "\n Found:\n" + tableInfoA5);
        }
        // Reached only when all five tables match; the null means there is no error message.
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
