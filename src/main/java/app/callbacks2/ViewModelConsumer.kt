/*
 * Applies results and errors from asynchronous calls to the view model chosen by kind. Kinds 0 and
 * 1 merge a page of active sales into the sales and highlights lists, and kind 2 merges a page of
 * watch list apps. Any other kind undoes a failed add to the watch list on the search screen. The
 * extra field carries what each kind needs, a Trace for the paging kinds and the app for the error
 * kind, and is cast without checks. apply is a separate check used with a settings view model.
 */
package app.callbacks2

import app.util.AnalyticsUtils
import com.google.firebase.perf.metrics.Trace
import api.results.GetActiveSalesResult
import api.results.GetWatchListResult
import app.consent.BaseViewModel
import app.sales3.SalesListViewModel
import app.sales3.SalesListViewModel.LoadState
import app.sales3.SaleItem
import app.watchlist.model.SearchResultApp
import app.watchlist.WatchListItem
import net.torlatra.appsales.ui.main.sales.activesales.ActiveSalesViewModel
import net.torlatra.appsales.ui.main.sales.highlights.HighLightsViewModel
import net.torlatra.appsales.ui.main.watchlist.WatchListViewModel
import net.torlatra.appsales.ui.search.SearchViewModel
import net.torlatra.appsales.ui.settings.SettingsViewModel
import tracing.TraceUtils

class ViewModelConsumer(
    val viewModel: BaseViewModel,
    val extra: Any,
    val kind: Int
) : n3.c_2<Any?>, n3.d<Any?, Any?> {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> run {
                val viewModel = viewModel as ActiveSalesViewModel
                val trace = extra as Trace
                val apiResponse = o as GetActiveSalesResult
                // A set ignoreResults drops the page, clearing only the loading flag so the list,
                // paging state and trace stay untouched.
                if (viewModel.ignoreResults) {
                    viewModel.isLoading = false
                    return
                }
                val items =
                    viewModel.listItems.value!!
                val lastItem = items.lastOrNull()
                // The trailing placeholder of type -1 is removed before appending so that it ends
                // up after the new items, not in the middle.
                if (lastItem != null && lastItem.type == -1) {
                    items.removeAt(items.size - 1)
                }
                val allItemList = SalesListViewModel.toListItems(apiResponse.activeSales)
                // Finds the index of the last item of type 2 by walking backwards; after
                // previous(), nextIndex() is that item's own index.
                var lastDateHeaderIndex = -1
                val listIterator = items.listIterator(items.size)
                while (listIterator.hasPrevious()) {
                    val item = listIterator.previous()
                    if (item.type == 2) {
                        lastDateHeaderIndex = listIterator.nextIndex()
                        break
                    }
                }
                if (lastDateHeaderIndex != -1) {
                    // Passes how many items follow that item, so ads in the new items are placed
                    // relative to what is already shown; for example, 12 items with it at index 8
                    // gives 3.
                    viewModel.insertNativeAdsUpTo(allItemList, items.size - 1 - lastDateHeaderIndex)
                }
                items.addAll(allItemList)
                // Without such an item, the whole list, new items included, is handed to
                // insertNativeAds.
                if (lastDateHeaderIndex == -1) {
                    viewModel.insertNativeAds(items)
                }
                // No placeholder is added for an empty page, so an empty page never leaves a
                // loading row behind.
                if (!apiResponse.endReached && !apiResponse.activeSales.isEmpty()) {
                    items.add(SaleItem(-1))
                }
                viewModel.listItems.value = items
                viewModel.isLoading = false
                viewModel.endReached = apiResponse.endReached
                viewModel.groupedSales.putAll(apiResponse.groupedSales)
                viewModel.lastId = apiResponse.lastId
                // An empty page shows the empty state only when the end is reached and nothing is
                // listed; otherwise reloadData() is called to fetch again.
                if (apiResponse.activeSales.isEmpty()) {
                    if (viewModel.endReached && items.isEmpty()) {
                        viewModel.loadState.value = LoadState.EMPTY
                    } else {
                        viewModel.reloadData()
                    }
                } else {
                    viewModel.loadState.value = LoadState.LOADED
                }
                TraceUtils.stopTrace(trace, true)
            }

            1 -> run {
                // Same steps as kind 0, applied to the highlights view model and its own list,
                // paging fields and grouped sales.
                val viewModel = viewModel as HighLightsViewModel
                val trace = extra as Trace
                val apiResponse = o as GetActiveSalesResult
                if (viewModel.ignoreResults) {
                    viewModel.isLoading = false
                    return
                }
                val items =
                    viewModel.listItems.value!!
                val lastItem = items.lastOrNull()
                if (lastItem != null && lastItem.type == -1) {
                    items.removeAt(items.size - 1)
                }
                val allItemList = SalesListViewModel.toListItems(apiResponse.activeSales)
                var lastDateHeaderIndex = -1
                val listIterator = items.listIterator(items.size)
                while (listIterator.hasPrevious()) {
                    val item = listIterator.previous()
                    if (item.type == 2) {
                        lastDateHeaderIndex = listIterator.nextIndex()
                        break
                    }
                }
                if (lastDateHeaderIndex != -1) {
                    viewModel.insertNativeAdsUpTo(allItemList, items.size - 1 - lastDateHeaderIndex)
                }
                items.addAll(allItemList)
                if (lastDateHeaderIndex == -1) {
                    viewModel.insertNativeAds(items)
                }
                if (!apiResponse.endReached && !apiResponse.activeSales.isEmpty()) {
                    items.add(SaleItem(-1))
                }
                viewModel.listItems.value = items
                viewModel.isLoading = false
                viewModel.endReached = apiResponse.endReached
                viewModel.groupedSales.putAll(apiResponse.groupedSales)
                viewModel.lastId = apiResponse.lastId
                if (apiResponse.activeSales.isEmpty()) {
                    if (viewModel.endReached && items.isEmpty()) {
                        viewModel.loadState.value = LoadState.EMPTY
                    } else {
                        viewModel.reloadData()
                    }
                } else {
                    viewModel.loadState.value = LoadState.LOADED
                }
                TraceUtils.stopTrace(trace, true)
            }

            2 -> run {
                val viewModel = viewModel as WatchListViewModel
                val trace = extra as Trace
                val res = o as GetWatchListResult
                val items: MutableList<WatchListItem> =
                    viewModel.listItems.value!!
                // Here the list is read before the ignoreResults check, but an ignored page still
                // leaves it unchanged.
                if (viewModel.ignoreResults) {
                    viewModel.isLoading = false
                    return
                }

                // Remove the Placeholder item
                if (items.isNotEmpty() && items.get(items.size - 1).type == -1) {
                    items.removeAt(items.size - 1)
                }

                val watchlistApps = res.watchlistApps
                val itemsTemp = ArrayList<WatchListItem>()
                // Holds the priceChange of the previous app, starting from the last app already
                // listed so a page that continues the same group gets no second header; -1 means
                // no previous app.
                var backgroundColor = -1
                if (!items.isEmpty()) {
                    val lastItem = items.lastOrNull()
                    if (lastItem?.watchlistApp != null) {
                        backgroundColor =
                            lastItem.watchlistApp!!.priceChange
                    }
                }

                // Add a header whenever the price change group differs from the previous app
                for (watchlistApp in watchlistApps) {
                    // For example, with the last listed app at priceChange 2 and new apps at 2, 2,
                    // 0, only one header is added, placed before the app with 0.
                    if (backgroundColor == -1 || backgroundColor != watchlistApp.priceChange) {
                        val header = WatchListItem(
                            WatchListViewModel.mapActionCode(watchlistApp.priceChange),
                            null
                        )
                        itemsTemp.add(header)
                    }
                    // Apps with priceChange 0 get item type 1, and all others get type 0.
                    val item = if (watchlistApp.priceChange == 0) {
                        WatchListItem(1, watchlistApp)
                    } else {
                        WatchListItem(0, watchlistApp)
                    }
                    itemsTemp.add(item)
                    backgroundColor = watchlistApp.priceChange
                }
                // The placeholder is added after the new items, which keeps it last in the list.
                if (!res.isEndReached) {
                    val placeholder = WatchListItem(-1, null)
                    itemsTemp.add(placeholder)
                }
                items.addAll(itemsTemp)

                // Check to disable loading more data
                viewModel.endReached = res.isEndReached

                // Update the LiveData
                viewModel.listItems.value = items
                viewModel.isLoading = false
                // pageCount is advanced only here, after a page has been merged.
                viewModel.pageCount += 1
                TraceUtils.stopTrace(trace, true)
            }

            else ->  run {
                val viewModel = viewModel as SearchViewModel
                val result = extra as SearchResultApp
                val throwable = o as Throwable
                // On failure, the search screen's watch list state for the package is turned back
                // off and the package is no longer treated as pending.
                BaseViewModel.postUnknownError(viewModel, throwable)
                viewModel.updateWatchlistState(result.packageName, false)
                viewModel.pendingWatchlistApps.remove(result.packageName)
                AnalyticsUtils.logAppError(
                    viewModel.analytics,
                    "addAppToWatchlist",
                    throwable.message
                )
            }
        }
    }

    /**
     * Checks a count before the flow continues. Zero throws NoRenreNiaFoundException, and 250 or
     * more posts true to isLargeExport. In every other case extra is returned unchanged, so o only
     * gates the flow and never reaches the result.
     */
    override fun apply(o: Any?): Any? {
        val viewModel = viewModel as SettingsViewModel
        val result = extra as k3.p_2<*>
        val integer = o as Int
        if (integer == 0) throw SettingsViewModel.NoRenreNiaFoundException()
        if (integer >= 250) viewModel.isLargeExport.postValue(true)
        return result
    }
}
