/*
 * Concrete Room database that creates each DAO lazily on first request and hands schema opening to
 * AppDatabaseOpenDelegate. It gives Room five table names to watch for changes and to wipe on
 * clear. It also reports that no DAO needs type converters and that there are no automatic
 * migrations, so schema upgrades depend on the migrations the builder adds.
 */
package net.torlatra.appsales.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegateMarker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import kotlin.reflect.KClass
import unnamed.AppDatabaseOpenDelegate
import unnamed.CategorySaleNotificationDao
import unnamed.CategorySaleNotificationDao_Impl
import unnamed.DevBlacklistDao
import unnamed.DevBlacklistDao_Impl
import unnamed.DismissedAppDao
import unnamed.DismissedAppDao_Impl
import unnamed.HotSaleNotificationDao
import unnamed.HotSaleNotificationDao_Impl
import unnamed.WatchListNotificationDao
import unnamed.WatchListNotificationDao_Impl

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO is built at most once, on the first call of its accessor, through Kotlin's
   * synchronized lazy, and every DAO receives this database.
   */
  private val _watchListNotificationDao: Lazy<WatchListNotificationDao> = lazy {
    WatchListNotificationDao_Impl(this)
  }

  private val _devBlacklistDao: Lazy<DevBlacklistDao> = lazy {
    DevBlacklistDao_Impl(this)
  }

  private val _categorySaleNotificationDao: Lazy<CategorySaleNotificationDao> = lazy {
    CategorySaleNotificationDao_Impl(this)
  }

  private val _hotSaleNotificationDao: Lazy<HotSaleNotificationDao> = lazy {
    HotSaleNotificationDao_Impl(this)
  }

  private val _dismissedAppDao: Lazy<DismissedAppDao> = lazy {
    DismissedAppDao_Impl(this)
  }

  public override fun createOpenDelegate(): RoomOpenDelegateMarker = AppDatabaseOpenDelegate(this)

  /**
   * Observers of any of these tables are notified after writes; the empty maps mean there are no
   * shadow tables and no views.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, shadowTablesMap, viewTables, "dismissedapp",
        "devblacklist", "watchlistnotification", "hotsalenotification", "categorysalenotification")
  }

  /**
   * Lists the same five tables as the tracker, so clearing and change tracking must be kept in
   * step when a table is added.
   */
  public override fun clearAllTables(): Unit {
    super.performClear(false, "dismissedapp", "devblacklist", "watchlistnotification",
        "hotsalenotification", "categorysalenotification")
  }

  /**
   * Every DAO maps to an empty list, so Room requires no converter instance for any of them when
   * the database is built.
   */
  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(WatchListNotificationDao::class, emptyList())
    _typeConvertersMap.put(DevBlacklistDao::class, emptyList())
    _typeConvertersMap.put(CategorySaleNotificationDao::class, emptyList())
    _typeConvertersMap.put(HotSaleNotificationDao::class, emptyList())
    _typeConvertersMap.put(DismissedAppDao::class, emptyList())
    return _typeConvertersMap
  }

  /**
   * Empty, so no automatic migration spec is expected.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list whatever specs are passed in.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns its lazily built DAO, so repeated calls give the same object.
   */
  public override fun watchlistNotificationDao(): WatchListNotificationDao =
      _watchListNotificationDao.value

  public override fun devBlacklistDao(): DevBlacklistDao = _devBlacklistDao.value

  public override fun categorySaleNotificationDao(): CategorySaleNotificationDao =
      _categorySaleNotificationDao.value

  public override fun hotSaleNotificationDao(): HotSaleNotificationDao = _hotSaleNotificationDao.value

  public override fun dismissedAppDao(): DismissedAppDao = _dismissedAppDao.value

  companion object {
    const val version: Int = 0
  }
}
