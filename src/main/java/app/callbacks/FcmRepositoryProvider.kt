/*
 * Builds a new settings store on the messaging service each time get() is called.
 */
package app.callbacks

import app.prefs.DealSettingsStore
import net.torlatra.appsales.firebase.fcm.MyFirebaseMessagingService
import javax.inject.Provider

class FcmRepositoryProvider(
        val service: MyFirebaseMessagingService
) : Provider<DealSettingsStore> {
    override fun get() = DealSettingsStore(service)
}
