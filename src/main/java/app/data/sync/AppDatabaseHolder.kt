package app.data.sync

import net.torlatra.appsales.data.db.AppDatabase

/**
 * Lets the database be passed as the untyped owner of BlacklistSyncTask.
 */
class AppDatabaseHolder(val database: AppDatabase)
