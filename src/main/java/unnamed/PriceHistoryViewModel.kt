/*
 * Drives a price history screen. loadHistory runs a details request on the IO scheduler, and
 * callbacks on the main thread handle the success or error. selectPeriod rebuilds the chart for a
 * 60-day or 365-day window from the loaded history. buildChartData carries the last known price
 * forward day by day and labels the month starts. The repository's alert state is observed from
 * construction until onCleared.
 */
package unnamed

import app.sales2.SalesRepository
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlin.math.abs

class PriceHistoryViewModel(application: Application, repository: SalesRepository, analytics: FirebaseAnalytics) : BaseViewModel(application, repository, analytics) {

    val periodDays = listOf(60, 365)

    val loadState = MutableLiveData(DetailUiState.LOADING)
    val historyData = MutableLiveData<AppDetails>()
    val saleFlag = BooleanLiveData(false)
    val hintVisible = BooleanLiveData(false)
    val chartData = MutableLiveData<ChartData?>()
    val selectedPeriod = BooleanLiveData(0)

    val observer = ObserverAdapter(this, 0)
    var query: String? = null
    var loaded = false
    var showHints = false
    var referenceTime: Long = -1

    companion object {
        @JvmStatic
        fun buildChartData(days: Int, time: Long, values: ArrayList<ChartPoint>, currency: String): ChartData? {
            val prices = HashMap<Int, Double>()
            // Keys are whole days away from time, so a point 216,000,000 ms old maps to day 2;
            // several points on the same day overwrite each other and the later one in the list
            // wins.
            values.forEach { prices[abs(time - it.timestamp).div(86400000L).toInt()] = it.price }

            // Seeds the line with the price of the nearest day older than the window, so a 60-day
            // chart with points at days 90 and 30 starts at the day-90 price.
            val strPrice = prices.keys.filter { it > days }.minOrNull()?.let { prices[it] }

            var price = strPrice
            val data = ArrayList<ChartEntry>()
            val axisLabels = HashMap<Float, String>()
            val sdf = SimpleDateFormat("M/yy", Locale.US)
            val refCal = Calendar.getInstance()
            refCal.time = Date(time)
            refCal.add(Calendar.DATE, -days)
            // For windows of 365 days or more, only months whose parity differs from the start
            // month get labels, so every other month is labelled.
            val startMonth = refCal.get(Calendar.MONTH) % 2

            for (i in 0..days) {
                // i=0 is the oldest day. The carried price is replaced wherever a day has its own
                // point, and days before any known price add no entry.
                prices[days - i]?.let { price = it }
                price?.let { data.add(ChartEntry(i, it.toFloat())) }

                val currCal = Calendar.getInstance()
                currCal.time = Date(time)
                currCal.add(Calendar.DATE, -(days - i))
                if (currCal.get(Calendar.DAY_OF_MONTH) == 1 && (days < 365 || (days >= 365 && currCal.get(Calendar.MONTH) % 2 != startMonth))) {
                    axisLabels[i.toFloat()] = sdf.format(currCal.time)
                }
            }

            // With no entries the chart is null; the minimum, maximum and average leave out the
            // extra point appended below.
            val minimum = data.minByOrNull { it.value }?.value?.toDouble() ?: return null
            val maximum = data.maxByOrNull { it.value }?.value?.toDouble() ?: return null
            val average = data.sumByDouble { it.value.toDouble() } / data.size
            // The extra entry at days+1 repeats the latest price one step past today.
            price?.let { data.add(ChartEntry(days + 1, it.toFloat())) }

            return ChartData(data, axisLabels, currency, time, days, minimum, maximum, average)
        }
    }

    init {
        // observeForever is tied to no lifecycle, so onCleared has to remove this observer.
        repository.alertsEnabledState.observeForever(observer)
    }

    fun loadHistory(country: String, query: String) {
        this.query = query
        loadState.value = DetailUiState.LOADING
        val api = repository.api
        val sessionId = repository.csid
        val filter = repository.searchFilter
        val request = DetailsRequest(api, country, filter, sessionId)
        val source = CallableSource(request, 2)
        val mapper = MapperFunction(ResponseMapper(10), 5)
        // Runs the request on the IO scheduler and delivers the result on the main thread
        val single = MappedSource(source, mapper, 1).runOn(WorkSchedulers.IO)
        val mainScheduler = MainThread.scheduler()
        val onSuccess = ConsumerAdapter(PriceHistoryCallback(this, 3), 22)
        val onError = ConsumerAdapter(PriceHistoryCallback(this, 4), 16)
        val resultObserver = ResultObserver(2, onSuccess, onError)
        try {
            // A NullPointerException is rethrown unchanged; any other failure is wrapped with the
            // "subscribeActual failed" message.
            single.subscribeObserver(SchedulingObserver(resultObserver, mainScheduler))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw ErrorUtils.wrapFailure(e, "subscribeActual failed", e)
        }
        disposables.add(resultObserver)
    }

    fun selectPeriod(period: Int) {
        // The chart is rebuilt only when the period changes and details are loaded; a null result
        // leaves the old chart in place.
        if (period != selectedPeriod.value) {
            historyData.value?.let {
                buildChartData(periodDays[period], referenceTime, it.priceHistory, it.currency)?.let { data -> chartData.value = data }
            }
        }

        // The hint shows only for the yearly period while alerts are explicitly false; a null
        // alert state hides it.
        val shouldShowHint = period == 1 && repository.alertsEnabledState.value == false
        hintVisible.value = shouldShowHint

        selectedPeriod.value = period
        repository.sharedPrefs.store.putInt(period, "ph_r")
    }

    override fun onCleared() {
        repository.alertsEnabledState.removeObserver(observer)
        super.onCleared()
    }
}
