/*
 * Bundles four callbacks into one object: a Play Billing purchases listener, an RxJava error
 * consumer, a Single source and a response mapper. Each method casts target to the single type it
 * needs (MainActivity, a view model, ApiClientHolder or SalesApiFactory). An instance therefore
 * serves only the role that matches its target, and a mismatched target ends in
 * ClassCastException. Only accept reads which.
 */
package app.repo

import app.util.AnalyticsUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import errors.showUnknownError
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import mapper.ActiveSalesMapper
import net.torlatra.appsales.data.goapi.response.GetActiveSalesResponse
import net.torlatra.appsales.ui.detail.AppDetailViewModel
import net.torlatra.appsales.ui.main.MainActivity
import net.torlatra.appsales.ui.main.sales.activesales.ActiveSalesViewModel
import app.sales.api2.SalesApiFactory
import app.sales3.LoadState
import util.SalesHelpers

internal class MultiCallback(private val which: Int, private val target: Any) :
    Consumer<Throwable>,
    SingleOnSubscribe<Any?>,
    PurchasesResponseListener,
    Function<Any, Any> {

    override fun onQueryPurchasesResponse(purchasesResult: BillingResult, purchasesList: MutableList<Purchase>) {
        val demp = target as MainActivity

        // On OK, the first purchase whose skus include any of SalesHelpers.skus and that is not
        // yet acknowledged gets acknowledged. If none matches, premium_ack_required is set to
        // false. Because apply returns its receiver, the elvis branch runs only when
        // needAcknowledge is null.
        if (purchasesResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // first premium purchase that still has to be acknowledged
            val needAcknowledge = purchasesList.firstOrNull { p ->
                val packageNameMatch = SalesHelpers.skus.any { sku ->
                    p.skus.contains(sku)
                }
                packageNameMatch && !p.isAcknowledged
            }
            needAcknowledge?.apply {
                demp.acknowledgePurchase(purchaseToken)
            } ?: demp.appComponent().repository.sharedPrefs.storage.putBoolean("premium_ack_required", false)
        } else {
            AnalyticsUtils.logAppError(
                demp.firebaseAnalytics(),
                "BillingClient",
                "QueryPurchases failed: " + purchasesResult.responseCode
            )
        }
    }

    override fun accept(t: Throwable) {
        // A which of 2 handles the error on AppDetailViewModel and logs it under reportWrongPrice.
        // Any other value puts the active sales screen into an empty ERROR state, with refreshing
        // stopped and lastUpdateTime set to -1.
        when (which) {
            2 -> {
                val vm = target as AppDetailViewModel
                vm.showUnknownError(t)
                vm.isLoading = false
                AnalyticsUtils.logAppError(
                    vm.analytics,
                    "reportWrongPrice",
                    t.message
                )
            }
            else -> {
                val vm = target as ActiveSalesViewModel
                vm.isFailed = true
                vm.isRefreshing = false
                vm.lastUpdateTime = -1
                vm.saleItems.value = ArrayList()
                vm.state.value = LoadState.Status.ERROR
                AnalyticsUtils.logAppError(
                    vm.analytics,
                    "loadActiveSales",
                    t.message
                )
            }
        }
    }

    override fun subscribe(emitter: SingleEmitter<Any?>) {
        val demp = target as ApiClientHolder
        val client = demp.client
        val json = client.GetWatchlistChartsRequest().execute()
        if (!emitter.isDisposed) {
            emitter.onSuccess(json)
        }
    }

    /**
     * Maps a GetActiveSalesResponse into a sales page using the factory's context. Any other input
     * type throws ClassCastException.
     */
    override fun apply(t: Any): Any {
        val demp = target as SalesApiFactory
        val response = t as GetActiveSalesResponse
        return ActiveSalesMapper.toSalesPage(demp.context, response)
    }

}
