package unnamed

import app.sales2.SalesRepository
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import net.torlatra.appsales.R

class SearchViewModel(
    application: Application,
    repository: SalesRepository,
    val adManager: NativeAdRotator,
    analytics: FirebaseAnalytics,
    config: FirebaseRemoteConfig
) :
    BaseViewModel(application, repository, analytics) {

    val searchState = MutableLiveData(LoadState.IDLE)
    val results = BooleanLiveData(arrayListOf<SearchResultListItem>())
    val progressState = MutableLiveData(false)

    /**
     * Holds the query after trimming. Each new search resets it along with hasMore and offset.
     */
    var query = ""
    var hasMore = true
    var offset = 0
    val selectedIds = LinkedHashSet<Any>()
    var isSearching = false

    companion object {
        @JvmStatic
        fun wrapItems(items: List<App>): ArrayList<SearchResultListItem> {
            val resultItems = ArrayList<SearchResultListItem>()

            items.forEach {
                // Type 0 marks an app row and type 1 an ad row.
                resultItems.add(SearchResultListItem(0, app = it))
            }
            return resultItems
        }
    }

    /**
     * Changes items in place. Nothing is inserted for ad-free users, when no ad is loaded, or for
     * fewer than six items.
     */
    fun insertNativeAds(items: ArrayList<SearchResultListItem>) {

        if (!AdStatus.isAdFree()) {
            if (adManager.isLoaded() && items.size >= 6) {
                adManager.indexByPosition[2] = 0
                // one ad after the third item, then one every eight items
                val adPositions = if (items.size >= 3) {
                    val p = mutableListOf<Int>()

                    p.add(3)
                    // For 20 items this gives positions 3, 11 and 19.
                    for (i in 4..items.size) {
                        val adjustedIndex = i - 3
                        if (adjustedIndex != 0 && adjustedIndex % 8 == 0) {
                            p.add(i)
                        }
                    }
                    p
                } else {
                    listOf()
                }

                // positions are shifted by the number of ad slots before them
                adPositions.forEachIndexed { ii, pos ->

                    val ad = adManager.nextAd(2)
                    // When nextAd returns null, that slot gets no ad.
                    if (ad != null) {
                        items.add(
                            pos + ii,
                            SearchResultListItem(1, nativeAd = ad)
                        )
                    }
                }
            }
        }
    }

    fun search(q: String) {
        // While a search is running, this call does nothing, so the running query is not replaced.
        if (searchState.value == LoadState.SEARCHING) {
            return
        }

        // Trimming and collapsing whitespace come before the length check. For example, "  ab  c "
        // becomes "ab c", which is 4 characters and passes.
        val filteredQ = q.trim().replace("\\s+".toRegex(), " ")
        if (filteredQ.length < 3) {
            showToast(R.string.toast_min_char_count, 3)
            return
        }

        // Old results are cleared and paging is reset before the request, so searchApps always
        // starts at offset 0.
        results.value = arrayListOf()
        searchState.value = LoadState.SEARCHING
        query = filteredQ
        hasMore = true
        offset = 0

        FirebasePerformance.getInstance()
        val trace: Trace = Trace.create("load_search_result")
        trace.start()

        // Both wrappers around the search request get the trace that was started above.
        val tracedSearch = nr0(
            nr0(
                repository.searchApps(offset, filteredQ),
                RxFunctionAdapter(CapturedCallback(trace, 13), 24),
                2
            ),
            RxFunctionAdapter(CapturedCallback(trace, 12), 12),
            0
        )
        val supplier = fa0(SearchSupplier(this), 2)
        val computation = yn0.b
        wx.n(TimeUnit.SECONDS, "unit is null")
        wx.n(computation, "scheduler is null")
        val delayed = fa0(as0(supplier, computation, 1), 4).d(yn0.d)
        // both sources are combined into one result
        val combined = lr0.e(tracedSearch, delayed, RxFunctionAdapter(ResultCombiner(17), 13)).d(yn0.c)
        val mainThread = h2.a()
        val observer = cc(
            2,
            RxFunctionAdapter(SearchResultCallback(this, 0), 14),
            RxFunctionAdapter(SearchResultCallback(this, 1), 15)
        )
        // A NullPointerException is rethrown unchanged. Any other failure during subscription is
        // wrapped with the message "subscribeActual failed".
        try {
            combined.b(tr0(observer, mainThread))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw jl.f(e, "subscribeActual failed", e)
        }
        disposables.a(observer)
    }

    fun updateWatchState(packageName: String, watched: Boolean) {
        // Throws if results holds null.
        val currentList = results.value!!
        // Only app rows are matched, and only the first row with this package name is replaced. If
        // no row matches, nothing changes.
        val appItemIndex = currentList.indexOfFirst {
            it.type == 0 && it.app?.packageName == packageName
        }
        if (appItemIndex != -1) {
            val app = currentList.getOrNull(appItemIndex)?.app
            if (app != null) {
                // A new item replaces the old one with only the watched flag changed, and the same
                // list is assigned back to results.
                currentList[appItemIndex] =
                    SearchResultListItem(
                        0,
                        App(app.packageName, app.title, app.developer, app.rating, app.iconUrl, watched)
                    )
                results.value = currentList
            }
        }
    }
}
