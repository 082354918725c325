/*
 * One callback class serves unrelated results, with type and the two untyped fields deciding how
 * each is read. As a consent info update listener, it treats target as BaseActivity and secondary
 * as ConsentInformation, then either finishes through ConsentFormListener at once or loads and
 * shows a consent form. As a Consumer, type 1 fills a NowFreeSalesViewModel from a sales result
 * and stops a trace, and any other type updates a SearchViewModel after an app leaves the watch
 * list. Callers must pair each type with matching target, secondary and data types, since every
 * cast is unchecked.
 */
package app.consent

import com.google.android.gms.internal.consent_sdk.zzay
import com.google.android.gms.internal.consent_sdk.zzbg
import com.google.android.gms.internal.consent_sdk.zzbh
import com.google.android.gms.internal.consent_sdk.zzbs
import com.google.android.gms.internal.consent_sdk.zzc
import com.google.android.gms.internal.consent_sdk.zzct
import com.google.android.gms.internal.consent_sdk.zzi
import com.google.android.ump.ConsentInformation
import com.google.firebase.perf.metrics.Trace

import tracing.TraceUtils
import functions.Consumer
import api.results.GetActiveSalesResult
import api.results.WatchListResult
import app.sales3.SalesListViewModel
import app.sales3.SaleItem
import app.util.AnalyticsUtils
import app.watchlist.model.SearchResultApp

import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.sales.nowfree.NowFreeSalesViewModel
import net.torlatra.appsales.ui.search.SearchViewModel

class ConsentCallback(
    val type: Int,
    val target: Any,
    val secondary: Any) :
    ConsentInformation.OnConsentInfoUpdateSuccessListener, Consumer<Any?> {

    /**
     * type is ignored here, so any instance passed to the consent update call must hold a
     * BaseActivity and a ConsentInformation.
     */
    override fun onConsentInfoUpdateSuccess() {
        val host = target as BaseActivity
        val consentInfo = secondary as ConsentInformation
        val formListener = ConsentFormListener(host, consentInfo)
        when {
            // When this check passes, the dismiss handler runs with no error, which initialises
            // ads only if ad requests are allowed.
            zzc.a(host).b().a() -> formListener.onConsentFormDismissed(null)
            else -> {
                // load the consent form and show it, or report that none can be built
                val formLoader = zzc.a(host).c()
                zzct.a()
                val successListener = zzbg(host, formListener)
                val failureListener = zzbh(formListener)
                zzct.a()
                val form = formLoader.c.get() as zzbs?
                if (form == null) {
                    failureListener.b(zzi(3, "No available form can be built.").a())
                } else {
                    val formBuilder = formLoader.a.b() as zzay
                    formBuilder.a(form)
                    formBuilder.b().a().b(successListener, failureListener)
                }
            }
        }
    }

    override fun accept(data: Any?) {
        when (type) {
            1 -> {
                val host = target as NowFreeSalesViewModel
                val trace = secondary as Trace
                val result = data as GetActiveSalesResult
                // Grouped sales are cleared before the new page fills them, so groups from earlier
                // results do not remain.
                host.groupedSales.clear()
                val salesList = SalesListViewModel.toListItems(result.activeSales)
                host.insertNativeAds(salesList)
                // SaleItem(-1) is appended as a trailing entry only when more results exist and
                // the list is not empty.
                if (!result.endReached && salesList.isNotEmpty()) {
                    salesList.add(SaleItem(-1))
                }
                host.itemsLiveData.value = salesList
                host.endReached = result.endReached
                host.groupedSales.putAll(result.groupedSales)
                host.lastId = result.lastId
                host.isRefreshing.value = false
                // Example: an empty list with endReached true gives EMPTY, while an empty list
                // with more to load gives LOADING and triggers reloadData below.
                host.stateLiveData.value = when {
                    salesList.isNotEmpty() -> SalesListViewModel.LoadState.LOADED
                    result.endReached -> SalesListViewModel.LoadState.EMPTY
                    else -> SalesListViewModel.LoadState.LOADING
                }
                if (salesList.isEmpty() && !result.endReached) {
                    host.reloadData()
                }
                TraceUtils.stopTrace(trace, true)
            }
            else -> {
                val host = target as SearchViewModel
                val app = secondary as SearchResultApp
                val result = data as WatchListResult
                // The result's watch count and limit feed both the toast text and the
                // watchlist_count value.
                host.postFormattedMessage(R.string.toast_app_removed_from_wl, app.name, result.watchCount, result.watchLimit)
                host.watchedPackages.remove(app.packageName)
                host.repository.refreshSearch()
                AnalyticsUtils.logRemoveFromWatchlist(host.analytics, app.packageName, "search")
                AnalyticsUtils.setAnalyticsInt(host.analytics, "watchlist_count", result.watchCount)
            }
        }
    }
}
