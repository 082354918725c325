/*
 * Opens the app's database using the messaging service as context on each get() and wraps it in a
 * new holder.
 */
package app.callbacks

import app.data.sync.AppDatabaseHolder
import net.torlatra.appsales.data.db.AppDatabase
import net.torlatra.appsales.firebase.fcm.MyFirebaseMessagingService
import javax.inject.Provider

class FcmDatabaseProvider(
        val service: MyFirebaseMessagingService
) : Provider<AppDatabaseHolder> {
    override fun get(): AppDatabaseHolder {
        val database = AppDatabase.getInstance(service)
        return AppDatabaseHolder(database)
    }
}
