/*
 * Starts a subscription purchase, or opens the rewarded-ad dialog, when called with the chosen
 * premium option. For type 0 the constructor slots carry the MainActivity, the monthly and annual
 * ProductDetails, and a source label, and the call argument picks the plan. Any other type throws.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity

/**
 * Type 0 starts a premium purchase from MainActivity. Any other type was the navigation library's
 * own navigate lambda (private in NavControllerImpl; the library runs it itself).
 */
class PurchaseLauncher(
        val type: Int,
        val first: Any?,
        val second: Any?,
        val third: Any?,
        val fourth: Any?
) : Function1<Any?, Any?> {
    /**
     * p1 must be an Int. A value of 2 opens the rewarded-ad dialog, 0 picks the monthly details,
     * and any other value, such as 1, picks the annual details.
     */
    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                val activity = first as MainActivity
                val productDetailsMonthly = second as ProductDetails?
                val productDetailsAnnualSubs = third as ProductDetails?
                val source = fourth as String?
                val premiumType = p1 as Int
                if (premiumType == 2) {
                    activity.showRewardedAdDialog()
                } else {
                    val productDetails = if (premiumType == 0) productDetailsMonthly else productDetailsAnnualSubs

                    val billingClient = activity.billingClient
                    // purchaseSource is stored and the analytics event is logged only when the
                    // billing client is ready.
                    if (billingClient.isReady) {
                        activity.purchaseSource = source
                        val analytics = activity.firebaseAnalytics
                        // This throws NullPointerException if the chosen plan's details are null,
                        // by which point purchaseSource has already been set.
                        val productId = productDetails!!.productId
                        val params = Bundle()
                        params.putString("sku", productId)
                        params.putString("source", source)
                        analytics.logEvent("premium_dialog_subscribe", params)
                        // The first subscription offer's token is used. Details with no
                        // subscription offers leave an empty string, which the check below rejects
                        // with IllegalArgumentException.
                        val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: ""
                        val builder = BillingFlowParams.ProductDetailsParams.newBuilder()
                        // setProductDetails also takes a one-time offer's token; the subscription
                        // token set below overwrites it.
                        builder.setProductDetails(productDetails)
                        if (TextUtils.isEmpty(offerToken)) {
                            throw IllegalArgumentException("offerToken can not be empty")
                        }
                        builder.setOfferToken(offerToken)
                        val paramsList = ArrayList<BillingFlowParams.ProductDetailsParams?>(listOf(builder.build()))
                        if (paramsList.isEmpty()) {
                            throw IllegalArgumentException("Details of the products must be provided.")
                        }
                        for (item in paramsList) {
                            if (item == null) {
                                throw IllegalArgumentException("ProductDetailsParams cannot be null.")
                            }
                        }
                        // The builder checks the packageName, old-purchase and external-id rules.
                        val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList.filterNotNull()).build()
                        val billingResult = activity.billingClient.launchBillingFlow(activity, flowParams)

                        // Any code other than 0 (BillingResponseCode.OK) is only logged as an app
                        // error, and no message is shown to the user.
                        if (billingResult.responseCode != 0) {
                            AnalyticsLogger.logAppError(activity.firebaseAnalytics, "BillingClient", "launchBillingFlow error: ${billingResult.responseCode}")
                        }
                    } else {
                        // The client is not ready, so only a short toast is shown.
                        val message = activity.getString(R.string.error_billing_service_not_setup)
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                    }
                }
                return Unit
            }
            else -> {
                // Any type other than 0 throws, with the type in the message.
                throw UnsupportedOperationException("PurchaseLauncher type $type")
            }
        }
    }
}
