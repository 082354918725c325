package net.torlatra.appsales.data.db

import androidx.room.RoomDatabase
import unnamed.AppDatabaseCallback
import unnamed.CategorySaleNotificationDao
import unnamed.DevBlacklistDao
import unnamed.DismissedAppDao
import unnamed.HotSaleNotificationDao
import unnamed.Migration5To6
import unnamed.WatchListNotificationDao

/**
 * DAO accessors, one per table.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun watchlistNotificationDao(): WatchListNotificationDao
    abstract fun devBlacklistDao(): DevBlacklistDao
    abstract fun categorySaleNotificationDao(): CategorySaleNotificationDao
    abstract fun hotSaleNotificationDao(): HotSaleNotificationDao
    abstract fun dismissedAppDao(): DismissedAppDao

    companion object {
        /**
         * Volatile so a database stored by one thread is seen by every other thread reading it.
         */
        @Volatile
        var INSTANCE: AppDatabase? = null

        /**
         * Upgrades an existing database from schema version 5 to 6.
         */
        val MIGRATION_5_6 = Migration5To6(5, 6)
        val CALLBACK = AppDatabaseCallback()
    }
}
