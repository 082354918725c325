package app.callbacks

import app.prefs.DealSettingsStore
import net.torlatra.appsales.firebase.fcm.MyFirebaseMessagingService
import javax.inject.Provider as Provider2

class FcmRepositoryProvider(
        val service: MyFirebaseMessagingService
) : Provider2<DealSettingsStore> {
    /**
     * Each call builds a new DealSettingsStore bound to the service.
     */
    override fun get() = DealSettingsStore(service)
}
