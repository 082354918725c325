/*
 * Holds one Room database for the app. getInstance builds it once with the 5-to-6 migration and a
 * callback, then returns the cached copy. The DAO accessors are abstract and come from the
 * concrete subclass.
 */
package net.torlatra.appsales.data.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.data.dao.CategorySaleDao
import app.data.dao.DevBlacklistDao
import app.data.dao.DismissedAppDao
import app.data.dao.HotSaleDao
import app.data.dao.WatchlistDao
import unnamed.AppDatabaseCallback
import unnamed.Migration5To6

abstract class AppDatabase : RoomDatabase() {
    abstract fun watchlistDao(): WatchlistDao
    abstract fun devBlacklistDao(): DevBlacklistDao
    abstract fun categorySaleDao(): CategorySaleDao
    abstract fun hotSaleDao(): HotSaleDao
    abstract fun dismissedAppDao(): DismissedAppDao

    companion object {
        /**
         * Volatile so that a thread reading it outside the lock sees an instance fully published
         * by another thread.
         */
        @Volatile
        var INSTANCE: AppDatabase? = null

        val MIGRATION_5_6 = Migration5To6(5, 6)
        val CALLBACK = AppDatabaseCallback()

        /**
         * Builds the database on first use; later calls return the same instance.
         */
        fun getInstance(context: Context): AppDatabase =
            INSTANCE ?: synchronized(this) {
                // Checked again under the lock because two threads can both pass the first null
                // check. applicationContext keeps the singleton from holding a shorter-lived
                // context.
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "appsales.db")
                    .addMigrations(MIGRATION_5_6)
                    .addCallback(CALLBACK)
                    .build()
                    .also { INSTANCE = it }
            }
    }
}
