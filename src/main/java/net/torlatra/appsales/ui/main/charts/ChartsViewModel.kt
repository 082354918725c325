/*
 * Loads ranked watch-list charts for three day ranges from SalesRepository with RxJava, running
 * requests on the io scheduler and delivering results on the main thread. loadCharts fetches page
 * 0 of all ranges together and drives the shared loadingState. refreshPage reloads one range's
 * first page, and loadNextPage requests the page number stored in pages. The per-position arrays
 * and LiveData share RANGES' indexing. refreshing and pageLoading guard each position against
 * overlapping requests, and every subscription is added to disposables.
 */
package net.torlatra.appsales.ui.main.charts

import android.app.Application
import androidx.lifecycle.MutableLiveData
import api.results.GetWatchListChartResult
import app.charts.ChartLoadFailedHandler
import app.charts.ChartLoadFailedToastHandler
import app.charts.ChartLoadSucceededHandler
import app.charts.ChartsTraceErrorConsumer
import app.charts.ChartsTraceListener
import app.charts.ChartsTraceStartConsumer
import app.consent.BaseViewModel
import app.sales2.SalesRepository
import app.watchlist.model.WatchListChartApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.AnalyticsLogger
import util.trace.TraceUtils

/**
 * The apps most added to watch lists, one ranked list per page: 48 hours, 30 days and 1 year.
 * Each page keeps its own rows, page count and flags; a trailing null row marks that more pages
 * remain.
 */
class ChartsViewModel(application: Application, repository: SalesRepository, firebaseAnalytics: FirebaseAnalytics) :
    BaseViewModel(application, repository, firebaseAnalytics) {

    enum class UiState { LOADING, SHOW_LIST, SHOW_ERROR }

    val loadingState = MutableLiveData<UiState>()
    val charts = Array(3) { MutableLiveData<ArrayList<WatchListChartApp?>>() }
    val pages = IntArray(3)
    val endReached = BooleanArray(3)
    val pageLoading = BooleanArray(3)
    val refreshing = Array(3) { MutableLiveData(false) }

    /** Loads the first page of every range; the tab shows its lists only when all three arrived. */
    fun loadCharts() {
        // A call made while the combined load runs is ignored; SHOW_LIST or SHOW_ERROR releases
        // the guard.
        if (loadingState.value == UiState.LOADING) return
        loadingState.value = UiState.LOADING

        val trace = FirebasePerformance.getInstance().newTrace("load_charts")
        val requests = RANGES.map { repository.getWatchListChartByRange(it, 0) }
        // zip waits for all three requests, and a single failure fails the whole load, so no range
        // is shown without the others.
        val observer = Single.zip(requests) { results -> results.map { it as GetWatchListChartResult } }
            .doOnSubscribe(ChartsTraceStartConsumer(trace, 0))
            .doOnSuccess(ChartsTraceListener(trace, 0))
            .doOnError(ChartsTraceErrorConsumer(trace, 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ results ->
                results.forEachIndexed { position, result -> showFirstPage(position, result) }
                repository.sharedPrefs.prefs.putLong(System.currentTimeMillis(), "uts_ch")
                loadingState.value = UiState.SHOW_LIST
            }, {
                loadingState.value = UiState.SHOW_ERROR
                AnalyticsLogger.logAppError(analytics, "getWatchListChartByRange", it.message)
            })
        disposables.add(observer)
    }

    fun refresh() = loadCharts()

    /** Pull to refresh of one page: its first page again, replacing the rows. */
    fun refreshPage(position: Int) {
        // A refresh of the same position is skipped while one is in flight. Success resets the
        // flag here; failures are handed to ChartLoadFailedToastHandler with the position and
        // trace.
        if (refreshing[position].value == true) return
        refreshing[position].value = true

        val trace = FirebasePerformance.getInstance().newTrace("refresh_chart")
        // Unlike loadCharts, this trace is started directly and then stopped as successful on the
        // success path.
        trace.start()
        val observer = repository.getWatchListChartByRange(RANGES[position], 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                showFirstPage(position, result)
                refreshing[position].value = false
                TraceUtils.stopTrace(trace, true)
            }, ChartLoadFailedToastHandler(this, position, trace))
        disposables.add(observer)
    }

    /** The next page of one range, appended to its rows. */
    fun loadNextPage(position: Int) {
        // These checks stop the same page from being requested twice and prevent appending during
        // a refresh that will replace the rows.
        if (endReached[position] || pageLoading[position] || refreshing[position].value == true) return
        pageLoading[position] = true

        val trace = FirebasePerformance.getInstance().newTrace("load_next_chart")
        trace.start()
        // pages holds the next page to request; showFirstPage sets it to 1 once page 0 is shown.
        val observer = repository.getWatchListChartByRange(RANGES[position], pages[position])
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ChartLoadSucceededHandler(this, position, trace), ChartLoadFailedHandler(this, position, trace))
        disposables.add(observer)
    }

    private fun showFirstPage(position: Int, result: GetWatchListChartResult) {
        // A fresh list is built from the results, so observers receive a new instance rather than
        // a mutated one.
        val rows = ArrayList<WatchListChartApp?>(result.charts)
        if (!result.endReached) {
            // For example, 20 results with endReached false give 21 entries, the last one null.
            rows.add(null)
        }
        // Clearing pageLoading here lets loadNextPage run again after a refresh has replaced the
        // rows.
        pages[position] = 1
        endReached[position] = result.endReached
        pageLoading[position] = false
        charts[position].value = rows
    }

    companion object {
        /** Days each page covers, in page order. */
        val RANGES = intArrayOf(2, 30, 365)
    }
}
