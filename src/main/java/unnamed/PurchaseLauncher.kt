package unnamed

import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.internal.NavControllerImpl
import com.google.android.gms.internal.play_billing.zzca
import com.google.firebase.analytics.ParametersBuilder
import kotlin.jvm.internal.Ref
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity

/**
 * Type 0 starts a premium purchase from MainActivity. Any other type forwards the arguments to
 * NavControllerImpl.o.
 */
class PurchaseLauncher(
        val type: Int,
        val first: Any?,
        val second: Any?,
        val third: Any?,
        val fourth: Any?
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                val activity = first as MainActivity
                val productDetailsMonthly = second as ProductDetails?
                val productDetailsAnnualSubs = third as ProductDetails?
                val source = fourth as String?
                val premiumType = p1 as Int
                // premiumType 2 shows a rewarded ad, 0 buys the monthly product, and any other
                // value buys the annual one.
                if (premiumType == 2) {
                    activity.showRewardedAdDialog()
                } else {
                    val productDetails = if (premiumType == 0) productDetailsMonthly else productDetailsAnnualSubs

                    val billingClient = activity.billingClient
                    // checkConnection runs only when the client is not ready yet.
                    if (billingClient.isReady || billingClient.checkConnection()) {
                        activity.purchaseSource = source
                        val analytics = activity.firebaseAnalytics
                        // Throws if the chosen product details were never loaded.
                        val productId = productDetails!!.productId
                        val params = ParametersBuilder().a
                        params.putString("sku", productId)
                        params.putString("source", source)
                        analytics.a(params, "premium_dialog_subscribe")
                        // Takes the first subscription offer. With no subscription offers it falls
                        // back to an empty string, which the check below rejects.
                        val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: ""
                        val builder = ProductDetailsParamsBuilder(1, false)
                        builder.productDetails = productDetails
                        // Whenever the check below passes, this one-time token is overwritten, so
                        // only the subscription token reaches the builder.
                        productDetails.oneTimePurchaseOfferDetails?.offerToken?.let { productToken ->
                            builder.offerToken = productToken
                        }
                        if (TextUtils.isEmpty(offerToken)) {
                            Checks.fail("offerToken can not be empty")
                            // Failures return null, while the normal path returns Unit.
                            return null
                        }
                        builder.offerToken = offerToken
                        val paramsList = ArrayList<ProductDetailsParams?>(listOf(ProductDetailsParams(builder)))
                        // The list is built from one non-null entry, so this check and the null
                        // check below never fire.
                        if (paramsList.isEmpty()) {
                            Checks.fail("Details of the products must be provided.")
                            return null
                        }
                        for (item in paramsList) {
                            if (item == null) {
                                Checks.fail("ProductDetailsParams cannot be null.")
                                return null
                            }
                        }
                        val flowParams = BillingFlowParams()
                        // True only when the product JSON has a non-empty packageName.
                        flowParams.hasPackageName = paramsList[0]!!.productDetails.parsedJson.optString("packageName").isNotEmpty()
                        // No old purchase token/id and no external transaction id are set here
                        val hasOldPurchase = if (TextUtils.isEmpty(null) && TextUtils.isEmpty(null)) 0 else 1
                        val noExternalId = TextUtils.isEmpty(null)
                        if (hasOldPurchase != 0 && !noExternalId) {
                            Checks.fail("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
                            return null
                        }
                        flowParams.updateParams = UpdateParams(16)
                        flowParams.extraParams = ArrayList<Any?>()
                        flowParams.productDetailsParamsList = zzca.r(paramsList)
                        val billingResult = activity.billingClient.launchBillingFlow(activity, flowParams)

                        // A non-zero response code is only logged. The user sees no message.
                        if (billingResult.responseCode != 0) {
                            AnalyticsLogger.logAppError(activity.firebaseAnalytics, "BillingClient", "launchBillingFlow error: ${billingResult.responseCode}")
                        }
                    } else {
                        // The client is not ready and reconnecting failed, so only a short toast
                        // is shown.
                        val message = activity.getString(R.string.error_billing_service_not_setup)
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                    }
                }
                return Unit
            }
            else -> {
                return NavControllerImpl.o(first as Ref.BooleanRef, second as NavControllerImpl, third as NavDestination,
                        fourth as Bundle, p1 as NavBackStackEntry)
            }
        }
    }
}
