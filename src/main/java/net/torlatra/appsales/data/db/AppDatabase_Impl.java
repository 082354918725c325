/*
 * Implements the app's Room database over five tables: dismissed apps, developer blacklist
 * entries, and watchlist, hot sale and category sale notifications. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates, drops and validates these tables at schema version 6, and
 * the SQLite helper factory from the configuration builds the real helper around it.
 * createInvalidationTracker registers the same five tables so observers hear of writes, and
 * clearAllTables empties them in one transaction. Each DAO getter builds its implementation on
 * first call, passing this database, and returns that same instance afterwards.
 */
package net.torlatra.appsales.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.data.dao.CategorySaleDao;
import app.data.dao.CategorySaleDaoImpl;
import app.data.dao.DevBlacklistDao;
import app.data.dao.DevBlacklistDaoImpl;
import app.data.dao.DismissedAppDao;
import app.data.dao.DismissedAppDaoImpl;
import app.data.dao.HotSaleDao;
import app.data.dao.HotSaleDaoImpl;
import app.data.dao.WatchlistDao;
import app.data.dao.WatchlistDaoImpl;

/**
 * Concrete database that the superclass's DAO accessors resolve to; it owns the schema SQL, the
 * validation rules and one lazily built instance of each DAO.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
    // DAO instances are created lazily by the getters below.
    public volatile DismissedAppDaoImpl _dismissedAppDao;

    public volatile DevBlacklistDaoImpl _developerBlacklistDao;

    /**
     * Holds the WatchlistDaoImpl that watchlistDao() returns, despite the field's name.
     */
    public volatile WatchlistDaoImpl _appSaleDao;

    public volatile HotSaleDaoImpl _hotSaleDao;

    public volatile CategorySaleDaoImpl _categorySaleDao;

    /**
     * Called by Room once per database instance; the helper it returns opens the file and routes
     * create, open and upgrade events into the delegate below.
     */
    @NonNull
    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
        // The 6 is the schema version. On open, Room checks the hash stored in room_master_table
        // against the two strings passed after this delegate, which lets it spot a schema that
        // changed without a version bump.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
            // Runs only for a fresh database file, and on destructive migration after
            // dropAllTables.
            @Override
            public final void createAllTables(SupportSQLiteDatabase _db) {
                // Every id is an AUTOINCREMENT key, so SQLite never reuses an id after its row is
                // deleted. iconUrl is the only nullable column, here and in every other table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `dismissedapp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT NOT NULL, `name` TEXT NOT NULL, `developerName` TEXT NOT NULL, `iconUrl` TEXT, `insertTime` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `devblacklist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `devName` TEXT NOT NULL, `filterType` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `watchlistnotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `insertTime` INTEGER NOT NULL, `name` TEXT NOT NULL, `packageName` TEXT NOT NULL, `iconUrl` TEXT, `price` REAL NOT NULL, `regularPrice` REAL NOT NULL, `countryId` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `hotsalenotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activeSaleId` INTEGER NOT NULL, `insertTime` INTEGER NOT NULL, `name` TEXT NOT NULL, `developerName` TEXT NOT NULL, `packageName` TEXT NOT NULL, `iconUrl` TEXT, `price` REAL NOT NULL, `regularPrice` REAL NOT NULL, `countryId` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `categorysalenotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activeSaleId` INTEGER NOT NULL, `insertTime` INTEGER NOT NULL, `name` TEXT NOT NULL, `developerName` TEXT NOT NULL, `packageName` TEXT NOT NULL, `iconUrl` TEXT, `price` REAL NOT NULL, `regularPrice` REAL NOT NULL, `countryId` TEXT NOT NULL, `categoryId` INTEGER NOT NULL)");
                // Room's bookkeeping table, kept apart from the entity tables and left alone by
                // dropAllTables and clearAllTables.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed key 42 keeps a single row, so rerunning this
                // method updates the stored hash and never adds a second one. The value must equal
                // the first hash passed to RoomOpenHelper below, or the next open fails the
                // identity check.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b9844d255ea5a89d0351be2b4600043c')");
            }

            // Used when no migration path fits and destructive fallback is allowed; all five
            // entity tables are dropped, so their data is lost before createAllTables rebuilds
            // them.
            @Override
            public final void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `dismissedapp`");
                _db.execSQL("DROP TABLE IF EXISTS `devblacklist`");
                _db.execSQL("DROP TABLE IF EXISTS `watchlistnotification`");
                _db.execSQL("DROP TABLE IF EXISTS `hotsalenotification`");
                _db.execSQL("DROP TABLE IF EXISTS `categorysalenotification`");
                // mCallbacks is the superclass's list of registered RoomDatabase callbacks and may
                // be null when none were added, hence the check here and in onCreate and onOpen.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Only forwards the event; the tables already exist because createAllTables runs
            // before this.
            @Override
            public final void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Storing the database and starting the invalidation tracker come before the user
            // callbacks, so a callback that queries or observes in onOpen finds both ready.
            @Override
            public final void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs before any migration step, so migrations do not trip the sync triggers that
            // Room keeps for full-text tables.
            @Override
            public final void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public final void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Runs after creation or migration and compares each table, in the order created, with
            // its expected shape; the first mismatch returns a failed result holding both
            // descriptions, and Room refuses to open the database.
            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column gives name, SQL type, not-null flag, place in the primary key (1
                // marks the sole key column, 0 none), default value and origin. The map capacity
                // matches the column count, here 6.
                final HashMap<String, TableInfo.Column> _columnsDismissedApp = new HashMap<String, TableInfo.Column>(6);
                _columnsDismissedApp.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDismissedApp.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDismissedApp.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDismissedApp.put("developerName", new TableInfo.Column("developerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Passing false for not-null must agree with the nullable iconUrl in the CREATE
                // statement, or the comparison fails on a freshly made table.
                _columnsDismissedApp.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDismissedApp.put("insertTime", new TableInfo.Column("insertTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Empty sets state that the entity defines no foreign keys and no indices.
                final HashSet<TableInfo.ForeignKey> _foreignKeysDismissedApp = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDismissedApp = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDismissedApp = new TableInfo("dismissedapp", _columnsDismissedApp, _foreignKeysDismissedApp, _indicesDismissedApp);
                // Reads the live schema through SQLite table info, so the result reflects the file
                // as migrated, not the entity code.
                final TableInfo _existingDismissedApp = TableInfo.read(_db, "dismissedapp");
                if (!_infoDismissedApp.equals(_existingDismissedApp)) {
                    // The message names the table and its entity class, then prints Expected and
                    // Found, so a bad migration shows which columns differ.
                    return new RoomOpenHelper.ValidationResult(false, "dismissedapp(net.torlatra.appsales.data.db.entities.DismissedAppEntity).\n"
                            + " Expected:\n" + _infoDismissedApp + "\n"
                            + " Found:\n" + _existingDismissedApp);
                }
                // Three columns, matching the devblacklist CREATE statement; filterType is stored
                // as a plain INTEGER.
                final HashMap<String, TableInfo.Column> _columnsDevBlacklist = new HashMap<String, TableInfo.Column>(3);
                _columnsDevBlacklist.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDevBlacklist.put("devName", new TableInfo.Column("devName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDevBlacklist.put("filterType", new TableInfo.Column("filterType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDevBlacklist = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDevBlacklist = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDevBlacklist = new TableInfo("devblacklist", _columnsDevBlacklist, _foreignKeysDevBlacklist, _indicesDevBlacklist);
                final TableInfo _existingDevBlacklist = TableInfo.read(_db, "devblacklist");
                if (!_infoDevBlacklist.equals(_existingDevBlacklist)) {
                    return new RoomOpenHelper.ValidationResult(false, "devblacklist(net.torlatra.appsales.data.db.entities.DeveloperBlacklistEntity).\n"
                            + " Expected:\n" + _infoDevBlacklist + "\n"
                            + " Found:\n" + _existingDevBlacklist);
                }
                // Eight columns; price and regularPrice are REAL, so both are stored as floating
                // point numbers.
                final HashMap<String, TableInfo.Column> _columnsWatchListNotification = new HashMap<String, TableInfo.Column>(8);
                _columnsWatchListNotification.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchListNotification.put("insertTime", new TableInfo.Column("insertTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchListNotification.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchListNotification.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchListNotification.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchListNotification.put("price", new TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchListNotification.put("regularPrice", new TableInfo.Column("regularPrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchListNotification.put("countryId", new TableInfo.Column("countryId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWatchListNotification = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWatchListNotification = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWatchListNotification = new TableInfo("watchlistnotification", _columnsWatchListNotification, _foreignKeysWatchListNotification, _indicesWatchListNotification);
                final TableInfo _existingWatchListNotification = TableInfo.read(_db, "watchlistnotification");
                if (!_infoWatchListNotification.equals(_existingWatchListNotification)) {
                    return new RoomOpenHelper.ValidationResult(false, "watchlistnotification(net.torlatra.appsales.data.db.entities.WatchListNotificationEntity).\n"
                            + " Expected:\n" + _infoWatchListNotification + "\n"
                            + " Found:\n" + _existingWatchListNotification);
                }
                // Same columns as the watchlist table plus activeSaleId and developerName, ten in
                // all.
                final HashMap<String, TableInfo.Column> _columnsHotSaleNotification = new HashMap<String, TableInfo.Column>(10);
                _columnsHotSaleNotification.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHotSaleNotification.put("activeSaleId", new TableInfo.Column("activeSaleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHotSaleNotification.put("insertTime", new TableInfo.Column("insertTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHotSaleNotification.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHotSaleNotification.put("developerName", new TableInfo.Column("developerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHotSaleNotification.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHotSaleNotification.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHotSaleNotification.put("price", new TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHotSaleNotification.put("regularPrice", new TableInfo.Column("regularPrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHotSaleNotification.put("countryId", new TableInfo.Column("countryId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHotSaleNotification = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHotSaleNotification = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHotSaleNotification = new TableInfo("hotsalenotification", _columnsHotSaleNotification, _foreignKeysHotSaleNotification, _indicesHotSaleNotification);
                final TableInfo _existingHotSaleNotification = TableInfo.read(_db, "hotsalenotification");
                if (!_infoHotSaleNotification.equals(_existingHotSaleNotification)) {
                    return new RoomOpenHelper.ValidationResult(false, "hotsalenotification(net.torlatra.appsales.data.db.entities.HotSaleNotificationEntity).\n"
                            + " Expected:\n" + _infoHotSaleNotification + "\n"
                            + " Found:\n" + _existingHotSaleNotification);
                }
                // Eleven columns: the hot sale set plus categoryId.
                final HashMap<String, TableInfo.Column> _columnsCategorySaleNotification = new HashMap<String, TableInfo.Column>(11);
                _columnsCategorySaleNotification.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategorySaleNotification.put("activeSaleId", new TableInfo.Column("activeSaleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategorySaleNotification.put("insertTime", new TableInfo.Column("insertTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategorySaleNotification.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategorySaleNotification.put("developerName", new TableInfo.Column("developerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategorySaleNotification.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategorySaleNotification.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategorySaleNotification.put("price", new TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategorySaleNotification.put("regularPrice", new TableInfo.Column("regularPrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategorySaleNotification.put("countryId", new TableInfo.Column("countryId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategorySaleNotification.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCategorySaleNotification = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCategorySaleNotification = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCategorySaleNotification = new TableInfo("categorysalenotification", _columnsCategorySaleNotification, _foreignKeysCategorySaleNotification, _indicesCategorySaleNotification);
                final TableInfo _existingCategorySaleNotification = TableInfo.read(_db, "categorysalenotification");
                if (!_infoCategorySaleNotification.equals(_existingCategorySaleNotification)) {
                    return new RoomOpenHelper.ValidationResult(false, "categorysalenotification(net.torlatra.appsales.data.db.entities.CategorySaleNotificationEntity).\n"
                            + " Expected:\n" + _infoCategorySaleNotification + "\n"
                            + " Found:\n" + _existingCategorySaleNotification);
                }
                // Reached only when all five tables matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b9844d255ea5a89d0351be2b4600043c", "a6341cc1db09ea3b48edd39445e69c35");
        // The file name comes from the Room configuration; a null name gives an in-memory
        // database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory from the configuration decides which SQLite helper is used; this class only
        // supplies its configuration and callback.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Builds the tracker over the five entity tables; there are no full-text shadow tables and no
     * views, so both maps stay empty.
     */
    @NonNull
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only writes to tables named here reach observers, so a new entity table must be added to
        // this list as well.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "dismissedapp","devblacklist","watchlistnotification","hotsalenotification","categorysalenotification");
    }

    /**
     * Deletes every row from the five entity tables while keeping their structure and
     * room_master_table.
     */
    @Override
    public final void clearAllTables() {
        // Throws when called on the main thread, because the deletes and VACUUM below run
        // synchronously.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Deleting inside one transaction means a failure midway leaves all tables as they
            // were, and observers see a single change.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `dismissedapp`");
            _db.execSQL("DELETE FROM `devblacklist`");
            _db.execSQL("DELETE FROM `watchlistnotification`");
            _db.execSQL("DELETE FROM `hotsalenotification`");
            _db.execSQL("DELETE FROM `categorysalenotification`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction sits in finally so the transaction closes even when a DELETE throws;
            // without setTransactionSuccessful having run, it rolls back.
            super.endTransaction();
            // A full checkpoint copies the write-ahead log back into the main file, so the VACUUM
            // that follows can rebuild the file and return the freed space.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped when an outer
            // transaction is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Each DAO maps to an empty list, so none of them requires a type converter to be supplied.
     */
    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(DismissedAppDao.class, Collections.emptyList());
        _typeConvertersMap.put(DevBlacklistDao.class, Collections.emptyList());
        _typeConvertersMap.put(WatchlistDao.class, Collections.emptyList());
        _typeConvertersMap.put(HotSaleDao.class, Collections.emptyList());
        _typeConvertersMap.put(CategorySaleDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    /**
     * Returns an empty set: no auto-migration needs a spec class.
     */
    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    /**
     * No auto-migrations exist, so version changes depend on migrations added when the database is
     * built, or on destructive fallback.
     */
    @Override
    public final List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList(new Migration[0]);
    }

    /**
     * Double-checked locking: the volatile field lets the fast path skip the lock once set, and
     * the second check inside the lock stops two threads from each building a DAO. The other four
     * getters work the same way.
     */
    @Override
    public final DismissedAppDao dismissedAppDao() {
        if (_dismissedAppDao != null) {
            return _dismissedAppDao;
        } else {
            synchronized(this) {
                // A thread that waited on the lock may find the DAO already built by another
                // thread and then returns that instance.
                if(_dismissedAppDao == null) {
                    _dismissedAppDao = new DismissedAppDaoImpl(this);
                }
                return _dismissedAppDao;
            }
        }
    }

    @Override
    public final DevBlacklistDao devBlacklistDao() {
        if (_developerBlacklistDao != null) {
            return _developerBlacklistDao;
        } else {
            synchronized(this) {
                if(_developerBlacklistDao == null) {
                    _developerBlacklistDao = new DevBlacklistDaoImpl(this);
                }
                return _developerBlacklistDao;
            }
        }
    }

    /**
     * Returns the instance stored in _appSaleDao, which is a WatchlistDaoImpl.
     */
    @Override
    public final WatchlistDao watchlistDao() {
        if (_appSaleDao != null) {
            return _appSaleDao;
        } else {
            synchronized(this) {
                if(_appSaleDao == null) {
                    _appSaleDao = new WatchlistDaoImpl(this);
                }
                return _appSaleDao;
            }
        }
    }

    /**
     * Same lazy, locked creation as dismissedAppDao, over _hotSaleDao.
     */
    @Override
    public final HotSaleDao hotSaleDao() {
        if (_hotSaleDao != null) {
            return _hotSaleDao;
        } else {
            synchronized(this) {
                if(_hotSaleDao == null) {
                    _hotSaleDao = new HotSaleDaoImpl(this);
                }
                return _hotSaleDao;
            }
        }
    }

    /**
     * Same lazy, locked creation, over _categorySaleDao; every getter locks on this database
     * object, so they wait on each other only during first creation.
     */
    @Override
    public final CategorySaleDao categorySaleDao() {
        if (_categorySaleDao != null) {
            return _categorySaleDao;
        } else {
            synchronized(this) {
                if(_categorySaleDao == null) {
                    _categorySaleDao = new CategorySaleDaoImpl(this);
                }
                return _categorySaleDao;
            }
        }
    }
}
