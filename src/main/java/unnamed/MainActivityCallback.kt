/*
 * Serves as the callback for several activity events, and the constructor's kind picks the
 * behaviour where one interface method has more than one use. Permission results, rewarded-ad
 * rewards, billing acknowledgements, purchase queries and drawer selections all go through this
 * class. Each of them either updates the view model's repository preferences or talks to the
 * activity, and most also log an analytics event. Only onActivityResult and onPurchasesQueried
 * look at kind; the other methods behave the same for every instance.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.MenuItem
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.launch
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity

class MainActivityCallback(private val activity: MainActivity, private val kind: Int) :
    ActivityResultCallback<Any?>, OnUserEarnedRewardListener,
    NavigationView.OnNavigationItemSelectedListener {
    /**
     * Kinds 0 and 1 cast the result to Boolean, so they must be attached to a launcher that
     * returns a Boolean. Any other kind ignores the result and checks the permission again.
     */
    override fun onActivityResult(o: Any?) {
        when (kind) {
            0 -> {
                val granted = o as Boolean

                if (granted) {
                    activity.showNotificationSettingsDialog()
                } else {
                    // If no activity on the device handles the notification-settings intent, this
                    // falls back to the app-details settings page for this package.
                    val openSettings = {
                        var intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        if (intent.resolveActivity(activity.packageManager) == null) {
                            intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            intent.data = Uri.fromParts("package", activity.packageName, null)
                        }
                        activity.startActivity(intent)
                    }
                    // The dialog has only a positive button, so dismissing it opens nothing.
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(R.string.dialog_notification_permission_required_title)
                        .setMessage(R.string.dialog_notification_permission_required_text)
                        .setPositiveButton(R.string.open_settings) { _, _ ->
                            openSettings()
                        }
                        .create()
                        .show()
                    activity.firebaseAnalytics.logEvent("noti_perm_missing_displayed", null)
                }
            }

            1 -> {
                val granted = o as Boolean
                val viewModel = activity.viewModel
                // The request is recorded as made whatever the outcome, and the outcome is logged
                // as the string "true" or "false".
                viewModel.repository.sharedPrefs.prefs.putBoolean("not_per_req", true)
                val analytics = viewModel.analytics
                val params = android.os.Bundle()
                params.putString("granted", granted.toString())
                analytics.logEvent("notification_permission_requested", params)
            }

            else -> {
                // POST_NOTIFICATIONS became a runtime permission in API 33, so older devices count
                // as granted automatically. A result of 0 is PackageManager.PERMISSION_GRANTED.
                val status = if (Build.VERSION.SDK_INT < 33)
                    PermissionStatus.GRANTED_AUTO
                else if (ContextCompat.checkSelfPermission(
                        activity,
                        "android.permission.POST_NOTIFICATIONS"
                    ) == 0
                )
                    PermissionStatus.GRANTED
                else
                    PermissionStatus.REJECTED
                // Both GRANTED and GRANTED_AUTO open the settings dialog, and a rejection does
                // nothing.
                if (status != PermissionStatus.REJECTED)
                    activity.showNotificationSettingsDialog()
            }
        }
    }

    override fun onUserEarnedReward(reward: RewardItem) {
        val repository = activity.viewModel.repository
        // 1440 and 10080 are one day and one week in minutes.
        val minutes = minOf(repository.affiliateMinutesLeft + 1440, 10080)
        repository.sharedPrefs.prefs.putInt(minutes, "af_m_l")
        val preferences = repository.sharedPrefs
        val now = System.currentTimeMillis()
        // The time of the reward is stored next to the new minute count.
        preferences.prefs.putLong(now, "af_i_t")
        repository.alertsEnabledState.postValue(true)
        activity.firebaseAnalytics.logEvent("reward_video_completed", null)
    }

    /**
     * Response code 0 is BillingResponseCode.OK. Only a success clears the acknowledgement flag; a
     * failure logs the code and leaves the flag set.
     */
    fun onPremiumAcknowledged(result: BillingResult) {
        if (result.responseCode == 0) {
            activity.viewModel.repository.sharedPrefs.prefs.putBoolean(
                "premium_ack_required",
                false
            )
            activity.firebaseAnalytics.logEvent("premium_purchase_acknowledged", null)
            return
        }
        val params = android.os.Bundle()
        params.putLong("error_code", result.responseCode.toLong())
        activity.firebaseAnalytics.logEvent("premium_purchase_acknowledge_failed", params)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The drawer closes at once, while the item is handled in lifecycleScope and so is
        // cancelled if the activity is destroyed. Returning false means the item is not shown as
        // selected.
        activity.binding.drawerLayout.close()
        activity.lifecycleScope.launch {
            activity.handleNavigationItem(item)
        }
        return false
    }

    fun onPurchasesQueried(result: BillingResult, purchases: List<Purchase>) {
        when (kind) {
            // A purchase counts as premium when any of its products is in Markers.premiumSkus. The
            // first premium purchase that is not yet acknowledged is passed to consumePurchase,
            // and the method returns.
            5 -> {
                val isResponseCodeOk = result.responseCode == 0
                if (isResponseCodeOk) {
                    val purchase = purchases.firstOrNull { purchase ->
                        Markers.premiumSkus.any { it in purchase.products } &&
                            !purchase.isAcknowledged
                    }
                    if (purchase != null) {
                        activity.consumePurchase(purchase.purchaseToken)
                        return
                    }
                    // The flag is cleared only when the query succeeded and no unacknowledged
                    // premium purchase was found.
                    activity.viewModel.repository.sharedPrefs.prefs.putBoolean(
                        "premium_ack_required",
                        false
                    )
                } else
                    AnalyticsLogger.logAppError(activity.firebaseAnalytics, "BillingClient", "QueryPurchases failed: ${result.responseCode}")
            }
            else -> {
                val isResponseCodeOk = result.responseCode == 0
                if (isResponseCodeOk) {
                    // The first premium purchase in list order is validated, using its first
                    // product. A null or empty order id becomes "".
                    val mostRecentPurchase = purchases.filter { purchase ->
                        Markers.premiumSkus.any { it in purchase.products }
                    }.firstOrNull()
                    mostRecentPurchase?.run {
                        activity.viewModel.validatePurchase(
                            purchaseToken,
                            products.first(),
                            orderId.takeIf { !TextUtils.isEmpty(it) } ?: "",
                            isAcknowledged,
                            null
                        )
                    }
                } else
                    AnalyticsLogger.logAppError(activity.firebaseAnalytics, "BillingClient", "QueryPurchases failed: ${result.responseCode}")
            }
        }
    }
}
