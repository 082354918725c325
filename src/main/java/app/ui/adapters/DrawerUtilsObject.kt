package app.ui.adapters

import gdpr.ConfigHandle

/**
 * The consent dialog's handles of the ad, crash and analytics networks. AppSalesApplication sets
 * them only when remote config selects the GDPR dialog.
 */
object DrawerUtils {
    var adMobNetwork: ConfigHandle? = null
    var firebaseCrashNetwork: ConfigHandle? = null
    var firebaseAnalyticsNetwork: ConfigHandle? = null
}
