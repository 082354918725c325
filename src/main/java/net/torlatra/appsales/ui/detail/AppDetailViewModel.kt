/*
 * Holds the state of an app detail screen as LiveData: load state, app details, watch state and
 * price chart data. loadAppDetails fetches on an IO thread and, back on the main thread, stores
 * the app and watch flag, records the server timestamp as referenceTime and builds the chart for
 * the selected period. A failed load sets hasPendingRequest, so the observer registered in init
 * reloads once alertsEnabledState turns true. Watch toggling and price reports follow the same
 * scheduling pattern, and buildChartData turns the price history into one point per day. onCleared
 * removes the observer, because it was added without a lifecycle owner.
 */
package net.torlatra.appsales.ui.detail

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.github.mikephil.charting.data.Entry as ChartEntry
import com.google.firebase.analytics.FirebaseAnalytics
import androidx.core.os.bundleOf
import app.consent.BaseViewModel
import unnamed.AnalyticsLogger.logAppError
import handlers.ChartData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.watchlist.model.AppDetails
import app.sales2.SalesRepository
import net.torlatra.appsales.R
import net.torlatra.appsales.data.exception.AppSalesApiClientException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class AppDetailViewModel(
    application: Application,
    repository: SalesRepository,
    firebaseAnalytics: FirebaseAnalytics,
) : BaseViewModel(application, repository, firebaseAnalytics) {

    enum class LoadState { LOADING, LOADED, ERROR, APP_NOT_FOUND }

    val loadState = MutableLiveData(LoadState.LOADING)
    val details = MutableLiveData<AppDetails>()
    /**
     * Set true by a failed load and false by a successful one; the repository observer only
     * reloads while it is true.
     */
    var hasPendingRequest = false
    val watched = MutableLiveData(false)
    /**
     * Stops toggleWatchState from starting overlapping requests; both the success and the error
     * callback clear it.
     */
    var isWatchRequestRunning = false
    /**
     * Every reader first needs details.value, which is only set after loadAppDetails has assigned
     * this.
     */
    lateinit var source: String
    /**
     * Set by reportWrongPrice on its first call, even when no details exist yet, so every later
     * call returns at once.
     */
    var isLoaded = false

    /**
     * True only while the 365-day period (index 1) is selected and alertsEnabledState is false.
     */
    val isLoadingHistory = MutableLiveData(false)

    /**
     * A retry reads the package name from details.value, so it needs details from an earlier
     * successful load.
     */
    val repositoryObserver = Observer<Boolean> { enabled ->
        if (enabled == true && hasPendingRequest) {
            details.value?.let { loadAppDetails(it.packageName, source) }
        }
    }

    init {
        repository.alertsEnabledState.observeForever(repositoryObserver)
    }

    fun loadAppDetails(packageName: String, source: String) {
        this.source = source
        loadState.value = LoadState.LOADING
        val observer = repository.getAppDetails(packageName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (app, isWatched, serverTimestamp) ->
                hasPendingRequest = false
                // Must be set before buildChartData, because day offsets are measured from this
                // server time.
                referenceTime = serverTimestamp
                details.value = app
                watched.value = isWatched
                loadState.value = LoadState.LOADED
                val index = selectedPeriodIndex.value ?: 0
                isLoadingHistory.value = index == 1 && repository.alertsEnabledState.value == false
                // A null result (no usable price points) leaves the previous chart in place.
                buildChartData(periodDays[index], referenceTime, app.priceHistory, app.currency)?.let { chartData.value = it }
            }, { error ->
                hasPendingRequest = true
                // Only an AppSalesApiClientException with errorCode 115 gives APP_NOT_FOUND; every
                // other failure gives ERROR.
                loadState.value =
                    if (error is AppSalesApiClientException && error.errorCode == 115) LoadState.APP_NOT_FOUND
                    else LoadState.ERROR
                logAppError(analytics, "getAppDetails", error.message)
            })
        disposables.add(observer)
    }

    /** Adds the app to the watch list, or removes it, unless a request is still running. */
    fun toggleWatchState() {
        val app = details.value ?: return
        if (isWatchRequestRunning) return
        // The flag and the watched value change before the request is sent, so the button flips
        // at once.
        val add = watched.value != true
        isWatchRequestRunning = true
        watched.value = add
        val request = if (add) repository.addAppToWatchList(app.packageName) else repository.removeAppFromWatchList(app.packageName)
        disposables.add(request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                isWatchRequestRunning = false
                statusMessage.setValue(getString(if (add) R.string.toast_app_added_to_wl else R.string.toast_app_removed_from_wl,
                    app.name, result.appCount, result.appLimit))
                analytics.logEvent(if (add) "app_add_to_watchlist" else "app_remove_from_watchlist", bundleOf("packagename" to app.packageName, "source" to source))
            }, { error ->
                isWatchRequestRunning = false
                // Undoes the early flip so the button matches the server state again.
                watched.value = !add
                showError(R.string.error_code_unknown, error)
                logAppError(analytics, if (add) "addAppToWatchlist" else "removeAppFromWatchlist", error.message)
            }))
    }

    /** Reports the shown price as wrong; only once per view model. */
    fun reportWrongPrice() {
        // report only once
        if (isLoaded) return
        // The flag is set before the details check, so a call made before loading also uses up the
        // single report.
        isLoaded = true
        val app = details.value ?: return
        disposables.add(repository.reportWrongPrice(app.packageName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                postStatus(R.string.toast_wrong_price_reported)
                analytics.logEvent("app_report_wrong_price", bundleOf("packagename" to app.packageName, "source" to source))
            }, { error ->
                showError(R.string.error_code_unknown, error)
                logAppError(analytics, "reportWrongPrice", error.message)
            }))
    }

    /**
     * selectedPeriodIndex indexes this list: 0 gives 60 days, 1 gives 365; other indexes would
     * throw.
     */
    val periodDays = listOf(60, 365)
    /**
     * Stays -1 until the first successful load.
     */
    var referenceTime = -1L
    val chartData = MutableLiveData<ChartData>()
    val selectedPeriodIndex = MutableLiveData(0)

    fun selectPeriod(index: Int) {
        // The chart is rebuilt only when the index changes, but the history flag and the stored
        // preference update on every call.
        if (index != selectedPeriodIndex.value)
            details.value?.let { d ->
                buildChartData(periodDays[index], referenceTime, d.priceHistory, d.currency)?.let { chartData.value = it }
            }
        isLoadingHistory.value = index == 1 && repository.alertsEnabledState.value == false
        selectedPeriodIndex.value = index
        repository.sharedPrefs.prefs.putInt(index, "ph_r")
    }

    override fun onCleared() {
        repository.alertsEnabledState.removeObserver(repositoryObserver)
        super.onCleared()
    }

    companion object {
        // One entry per day of the period, carrying the last known price forward
        fun buildChartData(days: Int, referenceTime: Long, priceHistory: List<AppDetails.AppPrice>, currency: String): ChartData? {
            // Maps day offset from referenceTime to price; abs makes later timestamps count too,
            // and when two prices share a day the later one in the list wins.
            return HashMap<Int, Double>().apply {
                priceHistory.forEach { ap ->
                    this[TimeUnit.DAYS.convert(abs(referenceTime - ap.timestamp), TimeUnit.MILLISECONDS).toInt()] = ap.price
                }
            }.let { points ->
                var lastPrice = points.keys.filter { it > days }.minOrNull()?.let { points[it] }
                // x runs from 0 at the oldest day up to days at referenceTime.
                var xCounter = 0
                val entries = ArrayList<ChartEntry>()
                val monthDateFormat = SimpleDateFormat("M/yy", Locale.US)
                val cal = Calendar.getInstance()
                cal.time = Date(referenceTime)
                cal.add(Calendar.DATE, -days)
                // Holds the parity of the start month's 0-based index; 365-day charts label only
                // months of the other parity, which is every second month.
                val firstHalfOfYear = cal[Calendar.MONTH] % 2
                val bottomLabels = HashMap<Float, String>()
                // Visits days+1 days, from the oldest to referenceTime inclusive.
                for (d in days downTo 0) {
                    if (points[d] != null) {
                        lastPrice = points[d]
                    }
                    // Days before any known price get no entry, so the first x can be above 0.
                    if (lastPrice != null) {
                        entries.add(
                            ChartEntry(
                                xCounter.toFloat(),
                                lastPrice.toFloat()
                            )
                        )
                    }
                    cal.time = Date(referenceTime)
                    cal.add(Calendar.DATE, -d)
                    if (cal[Calendar.DAY_OF_MONTH] == 1) {
                        // Shorter periods label every first of the month; for example, a 365-day
                        // chart starting in March (index 2) labels only months with an odd index.
                        if (days < 365 || days >= 365 && cal[Calendar.MONTH] % 2 != firstHalfOfYear)
                            bottomLabels[xCounter.toFloat()] = monthDateFormat.format(cal.time)
                    }
                    xCounter++
                }
                val lowest = entries.minByOrNull { it.y }
                val highest = entries.maxByOrNull { it.y }
                // With no entries at all, there is no chart, and the callers keep their old
                // chartData.
                lowest ?: return null
                highest ?: return null
                // The average is taken per day, so a price that lasts longer weighs more.
                val average = entries.map { it.y.toDouble() }.average()
                // The extra point at days+1 repeats the final price after lowest, highest and
                // average are computed, so it does not change them.
                if (lastPrice != null)
                    entries.add(
                        ChartEntry(
                            (days + 1).toFloat(),
                            lastPrice.toFloat()
                        )
                    )
                return ChartData(
                    entries, bottomLabels, currency, referenceTime,
                    days, lowest.y.toDouble(), highest.y.toDouble(),
                    average
                )
            }
        }
    }
}
