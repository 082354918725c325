package net.torlatra.appsales.ui.detail

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.firebase.analytics.FirebaseAnalytics
import app.consent.BaseViewModel
import chart.ChartEntry
import disposables.DisposableUtils
import handlers.ChartData
import mainthread.MainScheduler
import app.watchlist.model.AppDetails
import observers.CallbackSingleObserver
import app.repo.PackageRequest
import app.repo.ResponseMapper
import app.sales2.SalesRepository
import schedulers.BackgroundSchedulers
import single.CreatedSingle
import single.MappedSingle
import single.ObservedSingle
import util.SalesViewModel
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
    var hasPendingRequest = false
    val hasDiscount = SalesViewModel<Boolean>(false)
    lateinit var source: String
    var isLoaded = false

    val isLoadingHistory = SalesViewModel<Boolean>(false)

    /**
     * This reloads the current package only when alerts turn on while hasPendingRequest is set.
     * With no details loaded it does nothing.
     */
    val repositoryObserver = Observer<Boolean> { enabled ->
        if (enabled == true && hasPendingRequest) {
            details.value?.let { loadAppDetails(it.packageName, source) }
        }
    }

    init {
        // observeForever has no lifecycle owner, so onCleared must remove it.
        repository.alertsEnabledState.observeForever(repositoryObserver)
    }

    fun loadAppDetails(packageName: String, source: String) {
        this.source = source
        loadState.value = LoadState.LOADING
        val api = repository.getEndpointApi()
        val csid = repository.csid
        val countryId = repository.countryId
        val appDetailsSingle = MappedSingle(
            CreatedSingle(PackageRequest(packageName, countryId, csid, api)),
            ResponseMapper(0)
        )
        val observer = CallbackSingleObserver<AppDetails>(
            { details ->
                this.details.value = details
                loadState.value = LoadState.LOADED
            },
            {
                loadState.value = LoadState.ERROR
            }
        )
        // The request runs on IO. Results arrive on the main thread, where LiveData.value must be
        // set.
        ObservedSingle(appDetailsSingle.subscribeOn(BackgroundSchedulers.IO), MainScheduler.mainThread())
            .subscribe(observer)
        DisposableUtils.addTo(observer, disposables)
    }

    val periodDays = listOf(60, 365)
    var referenceTime = -1L
    val chartData = MutableLiveData<ChartData>()
    val selectedPeriodIndex = SalesViewModel<Int>(0)

    fun selectPeriod(index: Int) {
        // The chart is rebuilt only on an actual period change with details present. A null result
        // keeps the old chart.
        if (index != selectedPeriodIndex.getValue())
            details.value?.let { d ->
                buildChartData(periodDays[index], referenceTime, d.priceHistory, d.currency)?.let { chartData.value = it }
            }
        // Index 1 is the 365-day period.
        isLoadingHistory.setValue(index == 1 && repository.alertsEnabledState.value == false)
        selectedPeriodIndex.setValue(index)
        repository.sharedPrefs.preferences.putInt(index, "ph_r")
    }

    override fun onCleared() {
        repository.alertsEnabledState.removeObserver(repositoryObserver)
        super.onCleared()
    }

    companion object {
        // One entry per day of the period, carrying the last known price forward
        fun buildChartData(days: Int, referenceTime: Long, priceHistory: List<AppDetails.AppPrice>, currency: String): ChartData? {
            // The key is whole days from referenceTime, in either direction, e.g. 36 hours gives
            // 1. For prices sharing a day, the later list entry wins.
            return HashMap<Int, Double>().apply {
                priceHistory.forEach { ap ->
                    this[TimeUnit.DAYS.convert(abs(referenceTime - ap.timestamp), TimeUnit.MILLISECONDS).toInt()] = ap.price
                }
            }.let { points ->
                var lastPrice = points.keys.filter { it > days }.minOrNull()?.let { points[it] }
                var xCounter = 0
                val entries = ArrayList<ChartEntry>()
                val monthDateFormat = SimpleDateFormat("M/yy", Locale.US)
                val cal = Calendar.getInstance()
                cal.time = Date(referenceTime)
                cal.add(Calendar.DATE, -days)
                // In the yearly view, only months whose parity differs from the start month get a
                // label, so every second month is labelled.
                val firstHalfOfYear = cal[Calendar.MONTH] % 2
                val bottomLabels = HashMap<Float, String>(HashMap())
                // This goes from oldest to newest: x 0 is days back, and x days is referenceTime.
                for (d in days downTo 0) {
                    if (points[d] != null) {
                        lastPrice = points[d]
                    }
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
                        if (days < 365 || days >= 365 && cal[Calendar.MONTH] % 2 != firstHalfOfYear)
                            bottomLabels[xCounter.toFloat()] = monthDateFormat.format(cal.time)
                    }
                    xCounter++
                }
                val lowest = entries.minByOrNull { it.y }
                val highest = entries.maxByOrNull { it.y }
                // Entries are empty when no price falls in or before the window.
                lowest ?: return null
                highest ?: return null
                val average = entries.map { it.y.toDouble() }.average()
                if (lastPrice != null)
                    // This extra point at days+1 is added after the stats are taken, so it doesn't
                    // change lowest, highest or average.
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
