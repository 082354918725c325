/*
 * Drives the app search screen. search() normalizes and checks the query, resets the paging fields
 * and requests page 0 from the repository on the IO scheduler; outcomes arrive on the main thread
 * and go to SearchAppsResultHandler. refresh() reloads page 0 of the stored query. Paging and
 * watch-list toggles are handed to function objects that receive this view model, and with it its
 * query, offset and endReached. Results live in LiveData as list items of type 0 (apps) and type 1
 * (native ads), and watch-state updates replace the matching app item in place.
 */
package net.torlatra.appsales.ui.search

import app.consent.BaseViewModel
import unnamed.NativeAdRotator
import app.sales2.SalesRepository
import app.search.LoadNextPageFunction
import app.search.SearchResultListItem
import app.search.WatchListToggleFunction
import app.watchlist.model.SearchResultApp
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.LinkedHashSet
import net.torlatra.appsales.R
import unnamed.SearchAppsResultHandler
import unnamed.SearchResultsCallback
import util.trace.TraceUtils

class SearchViewModel(
    application: Application,
    repository: SalesRepository,
    val adManager: NativeAdRotator,
    analytics: FirebaseAnalytics,
    config: FirebaseRemoteConfig
) :
    BaseViewModel(application, repository, analytics) {

    /** The screen's states, taken by ordinal: idle, searching, loaded, empty, error. */
    enum class UiState { IDLE, SEARCHING, LOADED, EMPTY, ERROR }

    /**
     * Starts IDLE; search() will not start while it is SEARCHING.
     */
    val searchState = MutableLiveData(UiState.IDLE)
    val results = MutableLiveData(arrayListOf<SearchResultListItem>())
    /**
     * refresh() sets this to true and will not start another request while it is true.
     */
    val progressState = MutableLiveData(false)

    /**
     * Holds the query after trimming. Each new search resets it along with endReached and offset.
     */
    var query = ""
    var endReached = false
    var offset = 0
    /**
     * Keeps insertion order and drops duplicates, so adding the same package name twice leaves one
     * entry in its first position.
     */
    val pendingWatchListChanges = LinkedHashSet<String>()
    var isSearching = false

    companion object {
        @JvmStatic
        fun wrapItems(items: List<SearchResultApp>): ArrayList<SearchResultListItem> {
            val resultItems = ArrayList<SearchResultListItem>()

            items.forEach {
                // Each app becomes a type-0 item; insertNativeAds adds ads later as type-1 items.
                resultItems.add(SearchResultListItem(0, app = it))
            }
            return resultItems
        }
    }

    fun insertNativeAds(items: ArrayList<SearchResultListItem>) {

        // For premium users, when no ad is loaded, or when there are fewer than six items, the
        // list is left untouched.
        if (!repository.isPremium) {
            if (adManager.isLoaded() && items.size >= 6) {
                // Writes 0 under key 2, the same key passed to nextAd below.
                adManager.indexByPosition[2] = 0
                // one ad after the third item, then one every eight items
                val adPositions = if (items.size >= 3) {
                    val p = mutableListOf<Int>()

                    p.add(3)
                    // Worked example with 20 items: i = 11 and i = 19 give adjusted indexes 8 and
                    // 16, so the positions are 3, 11 and 19.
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

                // positions are shifted by the number of ads inserted before them
                var inserted = 0
                // With positions 3, 11 and 19, ads land at indexes 3, 12 and 21. When nextAd
                // returns null, that ad is skipped and inserted is not incremented, so later ads
                // shift by one less.
                adPositions.forEach { pos ->

                    val ad = adManager.nextAd(2)
                    if (ad != null) {
                        items.add(
                            pos + inserted,
                            SearchResultListItem(1, nativeAd = ad)
                        )
                        inserted++
                    }
                }
            }
        }
    }

    fun search(q: String) {
        if (searchState.value == UiState.SEARCHING) {
            return
        }

        // Runs of whitespace collapse to one space, so "  ab   c " becomes "ab c" (4 characters)
        // and passes the three-character minimum.
        val filteredQ = q.trim().replace("\\s+".toRegex(), " ")
        if (filteredQ.length < 3) {
            showToast(R.string.toast_min_char_count, 3)
            return
        }

        // Old results are cleared and offset is set to 0 before the request, which is why the call
        // below asks for offset 0.
        results.value = arrayListOf()
        searchState.value = UiState.SEARCHING
        query = filteredQ
        endReached = false
        offset = 0

        val trace: Trace = FirebasePerformance.getInstance().newTrace("load_search_result")
        trace.start()

        // The trace started above is stopped by the request's outcome.
        repository.searchApps(offset, filteredQ)
            .doOnSuccess { TraceUtils.stopTrace(trace, true) }
            .doOnError { TraceUtils.stopTrace(trace, false) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ SearchAppsResultHandler(this, 0).invoke(it) }, { SearchAppsResultHandler(this, 1).invoke(it) })
            .also { disposables.add(it) }
    }

    /** Pull to refresh: page 0 of the current query again, shown by progressState. */
    fun refresh() {
        // This is skipped while a search or another refresh is running, so refresh itself never
        // starts a second request on top of one in flight.
        if (searchState.value != UiState.SEARCHING && progressState.value != true) {
            progressState.value = true
            // Unlike search(), this trace is not stopped here. It goes to SearchResultsCallback,
            // with kind 2 for success and 3 for failure.
            val trace = FirebasePerformance.getInstance().newTrace("load_search_result")
            trace.start()
            repository.searchApps(0, query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ SearchResultsCallback(this, trace, 2).invoke(it) }, { SearchResultsCallback(this, trace, 3).invoke(it) })
                .also { disposables.add(it) }
        }
    }

    /**
     * LoadNextPageFunction receives this view model, and with it the query, offset and endReached
     * that search() set.
     */
    fun loadNextPage() = LoadNextPageFunction(this).invoke()

    fun toggleWatchListStatus(app: SearchResultApp) = WatchListToggleFunction(this).invoke(app)

    fun updateWatchListStatus(packageName: String, watched: Boolean) = updateWatchState(packageName, watched)

    fun updateWatchState(packageName: String, watched: Boolean) {
        // Throws if results holds null; it starts as an empty list.
        val currentList = results.value!!
        val appItemIndex = currentList.indexOfFirst {
            // Only type-0 items carry an app, so ad items never match. Only the first match by
            // package name is updated, and no match leaves the list unchanged.
            it.type == 0 && it.app?.packageName == packageName
        }
        if (appItemIndex != -1) {
            val app = currentList.getOrNull(appItemIndex)?.app
            if (app != null) {
                currentList[appItemIndex] =
                    SearchResultListItem(0, app.copy(isWatched = watched))
                // Assigning the same list instance again still notifies observers; as with any
                // LiveData setValue, this must run on the main thread.
                results.value = currentList
            }
        }
    }
}
