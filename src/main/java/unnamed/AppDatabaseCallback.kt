package unnamed

import androidx.room.RoomDatabase

/**
 * The database's open callback, registered by AppDatabase.getInstance.
 */
class AppDatabaseCallback : RoomDatabase.Callback()
