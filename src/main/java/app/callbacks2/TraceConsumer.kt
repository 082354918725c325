/*
 * Handles the outcome of background loads, picked by kind. Kinds 0 and 1 are failure paths for the
 * active sales and watch list screens, and every other kind takes a page of search results. Each
 * path casts viewModel and the incoming object to the types that kind expects, so a mismatched
 * kind fails with a ClassCastException. The failure paths post a toast message, clear the loading
 * flag, log the error message and stop the trace as failed. The search path merges the page into
 * the shown list and stops the trace as successful.
 */
package app.callbacks2

import app.util.AnalyticsUtils
import com.google.firebase.perf.metrics.Trace
import api.results.FindAppsResult
import app.consent.BaseViewModel
import app.search.SearchResultListItem
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.sales.activesales.ActiveSalesViewModel
import net.torlatra.appsales.ui.main.watchlist.WatchListViewModel
import net.torlatra.appsales.ui.search.SearchViewModel
import tracing.TraceUtils

class TraceConsumer(
    val viewModel: BaseViewModel,
    val trace: Trace,
    val kind: Int
) :
    n3.c_2<Any?> {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> run {
                val salesViewModel = viewModel as ActiveSalesViewModel
                val error = o as Throwable
                salesViewModel.postError(R.string.toast_loading_failed)
                salesViewModel.isLoading = false
                AnalyticsUtils.logAppError(
                    salesViewModel.analytics,
                    "getUnfilteredActiveSales",
                    error.message
                )
                TraceUtils.stopTrace(trace, false)
            }

            1 -> run {
                val watchListViewModel = viewModel as WatchListViewModel
                val error = o as Throwable
                watchListViewModel.isLoading = false
                watchListViewModel.postError(R.string.toast_loading_failed)
                AnalyticsUtils.logAppError(watchListViewModel.analytics, "getWatchList", error.message)
                TraceUtils.stopTrace(trace, false)
            }

            else -> {
                val viewModel = viewModel as SearchViewModel
                val t = trace
                val res = o as FindAppsResult
                // The current list is edited in place and then assigned back to listItems at the
                // end so observers see the change; the non-null assertion requires the list to be
                // set before a page arrives.
                val items = viewModel.listItems.value!!

                // Remove the Placeholder item
                if (!items.isEmpty() && items.last().type == -1) {
                    items.removeAt(items.size - 1)
                }
                val allItemList =
                    SearchViewModel.toListItems(res.searchResult)
                // Scans backwards for the last item of type 1, the type this code gives native ad
                // items; after previous(), nextIndex() is that item's own index.
                var lastIndex = -1
                val listIterator = items.listIterator(items.size)
                while (listIterator.hasPrevious()) {
                    if (listIterator.previous().type == 1) {
                        lastIndex = listIterator.nextIndex()
                        break
                    }
                }

                // Insert more native ads
                if (lastIndex != -1) {
                    // Items already shown after that last ad; for example, 10 items with the ad at
                    // index 6 gives 3.
                    val itemsAfterHeader = items.size - 1 - lastIndex
                    if (!viewModel.repository.isPremium && viewModel.nativeAdManager.isAvailable()) {
                        val count = allItemList.size
                        val adPositions: List<Int> = if (count == 0) {
                            emptyList()
                        } else {
                            // Positions keep ads 8 items apart across pages. offset is capped at
                            // 8, and i runs from 0 to count inclusive, kept where i plus offset is
                            // a nonzero multiple of 8. With 3 items since the last ad and 10 new
                            // items, offset 3 yields [5]; with offset 8 it yields [0, 8].
                            val offset = minOf(8, itemsAfterHeader)
                            val positions = ArrayList<Int>()
                            if (count >= 0) {
                                var i = 0
                                while (true) {
                                    val index = i + offset
                                    if (index != 0 && index % 8 == 0) {
                                        positions.add(i)
                                    }
                                    if (i == count) {
                                        break
                                    }
                                    i++
                                }
                            }
                            positions
                        }
                        var i = 0
                        for (position in adPositions) {
                            val nativeAd = viewModel.nativeAdManager.getNativeAd(2)
                            if (nativeAd != null) {
                                // Adding i shifts each position by the number of earlier positions
                                // handled, since every insert pushes later items one place down.
                                allItemList.add(position + i, SearchResultListItem(1, nativeAd = nativeAd))
                            }
                            i++
                        }
                    }
                }
                items.addAll(allItemList)
                // With no ad in the list yet, the view model places ads over the whole list, new
                // items included.
                if (lastIndex == -1) {
                    viewModel.insertNativeAds(items)
                }

                // Add placeholder at the end of the list
                if (!res.endReached) {
                    val placeholder = SearchResultListItem(-1)
                    items.add(placeholder)
                }

                // Update the LiveData
                viewModel.pageCount += 1
                viewModel.endReached = res.endReached
                viewModel.isLoading = false
                viewModel.listItems.value = items
                TraceUtils.stopTrace(t, true)
            }
        }
    }
}
