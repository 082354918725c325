/*
 * Takes one outcome of the highlighted-sales load and writes it into the shared
 * HighLightsViewModel. The same class serves both RxJava callbacks, and mode decides whether the
 * value is cast to an error or to a result, so a mismatched mode throws ClassCastException. On
 * success it builds list items, adds native ads and a trailing load-more marker, and updates
 * paging and load state. Either path ends the Firebase trace, marked successful or failed.
 */
package app.highlights.callbacks

import com.google.firebase.perf.metrics.Trace
import api.results.GetActiveSalesResult
import app.sales3.SaleItem
import app.sales3.SalesListViewModel
import app.util.AnalyticsUtils
import k.TraceUtils
import n3.Consumer
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.sales.highlights.HighLightsViewModel

/**
 * Handles the result (mode other than 0) or the error (mode 0) of loading the highlighted sales.
 */
class HighlightsLoadObserver(
    private val viewModel: HighLightsViewModel,
    private val trace: Trace,
    private val mode: Int
) : Consumer<Any?> {

    override fun accept(t: Any?) {
        when (mode) {
            0 -> onError(t as Throwable)
            else -> onSuccess(t as GetActiveSalesResult)
        }
    }

    private fun onSuccess(activeSalesResult: GetActiveSalesResult) {
        val activeSales = activeSalesResult.activeSales
        val sales = SalesListViewModel.toListItems(activeSales)
        // Ads are inserted before the load-more marker is appended, so the marker stays last.
        viewModel.insertNativeAds(sales)

        // Add load more item
        if (activeSalesResult.endReached.not() && !sales.isEmpty()) {
            // No marker is added to an empty list, which lets the emptiness checks below see a
            // truly empty result.
            sales.add(SaleItem(-1))
        }
        viewModel.itemsLiveData.value = sales
        viewModel.endReached = activeSalesResult.endReached
        viewModel.dismissedSalesByDeveloper.putAll(activeSalesResult.groupedSales)
        // The result's lastId is kept as lastUpdateTime for the next request.
        viewModel.lastUpdateTime = activeSalesResult.lastId
        viewModel.isRefreshing.value = false
        // Example: an empty list with endReached false gives LOADING, and the check below then
        // calls reloadData; an empty list with endReached true gives EMPTY.
        viewModel.stateLiveData.value =
            if (sales.isEmpty()) {
                if (activeSalesResult.endReached) SalesListViewModel.LoadState.EMPTY
                else SalesListViewModel.LoadState.LOADING
            } else {
                SalesListViewModel.LoadState.LOADED
            }
        if (sales.isEmpty() && activeSalesResult.endReached.not()) {
            viewModel.reloadData()
        }
        TraceUtils.stopTrace(trace, true)
    }

    private fun onError(e: Throwable) {
        viewModel.postError(R.string.toast_loading_failed)
        // Only loadingSales is cleared on failure; the list, state and isRefreshing stay as they
        // were.
        viewModel.loadingSales = false

        AnalyticsUtils.logAppError(viewModel.analytics, "getFilteredActiveSales", e.message)
        TraceUtils.stopTrace(trace, false)
    }
}
