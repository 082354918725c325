/*
 * Handles the confirm action of a premium purchase dialog by reading which radio button in the
 * binding is checked. The second radio starts the activity's one-time purchase. Otherwise the
 * first radio selects primarySku and any other state selects secondarySku. A billing flow for that
 * SKU is then launched through the activity's BillingClient, after the source is stored and a
 * subscribe event is logged.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.google.firebase.analytics.ktx.logEvent

import app.dialog.MaterialDialog
import app.util.AnalyticsUtils

import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity
import app.databinding.ScrollRadioBinding

class PurchaseDialogHandler(
        private val binding: ScrollRadioBinding,
        private val activity: MainActivity,
        private val primarySku: SkuDetails,
        private val secondarySku: SkuDetails,
        private val source: String
) : (MaterialDialog) -> Unit {
    /**
     * The dialog argument is not used; only the binding's radio state decides the path.
     */
    override fun invoke(dialog: MaterialDialog) {
        when {
            binding.secondRadio.isChecked -> activity.launchOneTimePurchase()
            else -> {
                val skuDetails = if (binding.firstRadio.isChecked) primarySku else secondarySku
                // If the client is not ready, no flow starts and only a message is shown, so
                // purchaseSource and analytics stay untouched.
                if (!activity.billingClient.isReady) {
                    activity.showMessage(R.string.error_billing_service_not_setup)
                } else {
                    activity.purchaseSource = source
                    activity.analytics.logEvent("premium_dialog_subscribe") {
                        param("sku", skuDetails.sku)
                        param("source", source)
                    }
                    val flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .build()
                    val result = activity.billingClient.launchBillingFlow(activity, flowParams)
                    // A non-OK response code is only logged as an error; the user sees no message
                    // from this handler.
                    if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                        AnalyticsUtils.logError(activity.analytics, "BillingClient", "launchBillingFlow error: ${result.responseCode}")
                    }
                }
            }
        }
    }
}
