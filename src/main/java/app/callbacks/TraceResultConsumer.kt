/*
 * Routes one callback value to one of seven handlers, chosen by the integer kind fixed at
 * construction. Each handler casts owner, payload and the value to the types that kind expects,
 * then updates the owner's state and analytics. Kinds 1 and 2 treat the value as a successful
 * result; every other kind treats it as a Throwable. Trace payloads are stopped as failed on
 * errors and as successful for kind 2.
 */
package app.callbacks

import app.sales3.SalesListViewModel
import app.sales3.SaleItem
import app.util.AnalyticsUtils
import app.watchlist.model.AppDetails
import api.results.GetActiveSalesResult
import api.results.WatchListResult
import com.google.firebase.perf.metrics.Trace
import functions.Consumer
import net.torlatra.appsales.R
import net.torlatra.appsales.firebase.fcm.MyFirebaseMessagingService
import net.torlatra.appsales.ui.detail.AppDetailViewModel
import net.torlatra.appsales.ui.main.sales.activesales.ActiveSalesViewModel
import net.torlatra.appsales.ui.main.sales.highlights.HighLightsViewModel
import net.torlatra.appsales.ui.main.sales.nowfree.NowFreeSalesViewModel
import net.torlatra.appsales.ui.main.watchlist.WatchListViewModel
import net.torlatra.appsales.ui.settings.SettingsViewModel
import tracing.TraceUtils

/**
 * Result or error callback shared by several owners; [kind] selects
 * how [owner], [payload] and the received value are interpreted.
 */
class TraceResultConsumer
constructor(
        val kind: Int,
        val owner: Any,
        val payload: Any
) : Consumer {

    // Watch-list failure shortcut: fixes kind to 5, with the view model as owner and the trace as
    // payload.
    constructor(
            trace: Trace,
            viewModel: WatchListViewModel
    ) : this(5, viewModel, trace)

    // Each branch does all of its casts before its first side effect, so a kind paired with the
    // wrong owner, payload or value type throws ClassCastException without touching any state.
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                val service = owner as MyFirebaseMessagingService
                val trace = payload as Trace
                val throwable = value as Throwable

                AnalyticsUtils.logAppError(
                        service.firebaseAnalytics,
                        "updateClientFcm",
                        throwable.message
                )

                TraceUtils.stopTrace(trace, false)
            }
            1 -> {
                val viewModel = owner as AppDetailViewModel
                val appDetails = payload as AppDetails
                val result = value as WatchListResult

                // The string's format arguments are the app name, the watch-list count and the
                // label, in that order.
                viewModel.postFormattedError(
                        R.string.toast_app_added_to_wl,
                        appDetails.name,
                        result.count,
                        result.label
                )

                viewModel.hasPendingRequest = false

                viewModel.repository.notifyWatchListChanged()

                AnalyticsUtils.logAddToWatchlist(
                        viewModel.analytics,
                        appDetails.packageName,
                        viewModel.source
                )

                // Uses the same result.count as the message above, so the analytics value matches
                // what the user was shown.
                AnalyticsUtils.setAnalyticsInt(
                        viewModel.analytics,
                        "watchlist_count",
                        result.count
                )
            }
            2 -> {
                val viewModel = owner as ActiveSalesViewModel
                val trace = payload as Trace
                val result = value as GetActiveSalesResult

                // The map is cleared here and refilled from result.groupedSales below, so entries
                // from an earlier load do not survive.
                viewModel.dismissedSalesByDeveloper.clear()

                val items = SalesListViewModel.toListItems(result.activeSales)
                // Ads are inserted before the loader item is appended, so the loader always ends
                // the list.
                viewModel.insertNativeAds(items)

                // more pages may follow: append a loader item
                if (!result.fromDb && items.isNotEmpty()) {
                    // The emptiness check runs before this append, so an empty result stays empty
                    // and is handled by the state choice below.
                    items.add(SaleItem(-1))
                }

                viewModel.itemsLiveData.value = items

                viewModel.undoing = result.fromDb

                viewModel.dismissedSalesByDeveloper.putAll(result.groupedSales)

                viewModel.lastUpdateTime = result.lastId

                viewModel.isRefreshing.value = false

                // Example: with no ads inserted, 3 items from the network become 4 with the loader
                // and give LOADED; no items from the database give EMPTY; no items from the
                // network give LOADING and trigger reloadData below.
                viewModel.stateLiveData.value = when {
                    !items.isEmpty() ->
                        SalesListViewModel.LoadState.LOADED
                    result.fromDb ->
                        SalesListViewModel.LoadState.EMPTY
                    else ->
                        SalesListViewModel.LoadState.LOADING
                }

                // Only an empty network result retries; an empty database result stays EMPTY.
                if (items.isEmpty() && !result.fromDb)
                    viewModel.reloadData()

                TraceUtils.stopTrace(trace, true)
            }
            3 -> {
                val viewModel = owner as HighLightsViewModel
                val trace = payload as Trace
                val throwable = value as Throwable

                AnalyticsUtils.logAppError(
                        viewModel.analytics,
                        "registerClient",
                        throwable.message
                )

                TraceUtils.stopTrace(trace, false)
            }
            4 -> {
                val viewModel = owner as NowFreeSalesViewModel
                val trace = payload as Trace
                val throwable = value as Throwable

                viewModel.postError(R.string.toast_loading_failed)

                viewModel.isDismissing = false

                AnalyticsUtils.logAppError(
                        viewModel.analytics,
                        "getNowFreeSales",
                        throwable.message
                )

                TraceUtils.stopTrace(trace, false)
            }
            5 -> {
                val trace = payload as Trace
                val viewModel = owner as WatchListViewModel
                val throwable = value as Throwable

                // Unlike the other failure branches, the trace is stopped before the UI updates,
                // so its duration excludes them.
                TraceUtils.stopTrace(trace, false)

                viewModel.loading.value = false

                viewModel.postError(R.string.toast_loading_failed)

                AnalyticsUtils.logAppError(
                        viewModel.analytics,
                        "getWatchList",
                        throwable.message
                )
            }
            else -> {
                // Any kind outside 0 to 5 lands here, so the payload must be the voucher code as a
                // String.
                val viewModel = owner as SettingsViewModel
                val code = payload as String
                val throwable = value as Throwable

                viewModel.showUnknownError(throwable)

                viewModel.voucherCodeLiveData.value = code

                viewModel.loadingLiveData.value = false
            }
        }
    }
}
