/*
 * Adds five tables in a Room migration: dismissed apps, a developer list with an integer filter
 * type, and three notification tables that each store an app, its price, its regular price and a
 * country id. Each statement uses IF NOT EXISTS, so a table that is already present keeps its
 * shape and data and the step does not fail on it.
 */
package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Brings a version 5 database to version 6 by creating the version 6 tables it lacks.
 */
class Migration5To6(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Every id uses AUTOINCREMENT, so SQLite never reuses the id of a deleted row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dismissedapp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT NOT NULL, `name` TEXT NOT NULL, `developerName` TEXT NOT NULL, `iconUrl` TEXT, `insertTime` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `devblacklist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `devName` TEXT NOT NULL, `filterType` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `watchlistnotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `insertTime` INTEGER NOT NULL, `name` TEXT NOT NULL, `packageName` TEXT NOT NULL, `iconUrl` TEXT, `price` REAL NOT NULL, `regularPrice` REAL NOT NULL, `countryId` TEXT NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `hotsalenotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activeSaleId` INTEGER NOT NULL, `insertTime` INTEGER NOT NULL, `name` TEXT NOT NULL, `developerName` TEXT NOT NULL, `packageName` TEXT NOT NULL, `iconUrl` TEXT, `price` REAL NOT NULL, `regularPrice` REAL NOT NULL, `countryId` TEXT NOT NULL)")
        // Same columns as the hot-sale table, plus an integer categoryId.
        db.execSQL("CREATE TABLE IF NOT EXISTS `categorysalenotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activeSaleId` INTEGER NOT NULL, `insertTime` INTEGER NOT NULL, `name` TEXT NOT NULL, `developerName` TEXT NOT NULL, `packageName` TEXT NOT NULL, `iconUrl` TEXT, `price` REAL NOT NULL, `regularPrice` REAL NOT NULL, `countryId` TEXT NOT NULL, `categoryId` INTEGER NOT NULL)")
    }
}
