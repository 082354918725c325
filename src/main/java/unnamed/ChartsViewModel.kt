/*
 * Loads chart data off the main thread, saves it through the repository, and reports progress
 * through chartLoadState. The three-slot arrays hold visibility, selection, index and item-list
 * state for each chart, and start as false, 0 or an empty list.
 */
package unnamed

import app.sales2.SalesRepository
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import unnamed.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import unnamed.Schedulers

class ChartsViewModel(
    application: Application, repository: SalesRepository, firebaseAnalytics: FirebaseAnalytics
) : BaseChartsViewModel(application, repository, firebaseAnalytics) {

    val chartLoadState = MutableLiveData<ChartLoadState>()
    val mChartVisibilities = arrayOf(
        MutableLiveData<Boolean>(false),
        MutableLiveData<Boolean>(false),
        MutableLiveData<Boolean>(false)
    )
    val chartSelectState = arrayOf(false, false, false)
    val mChartIndices = arrayOf(0, 0, 0)
    val mChartItems = arrayOf(
        MutableLiveData<ArrayList<AppListItem>>(ArrayList()),
        MutableLiveData<ArrayList<AppListItem>>(ArrayList()),
        MutableLiveData<ArrayList<AppListItem>>(ArrayList())
    )
    val chartSelected = arrayOf(false, false, false)

    fun loadCharts() {
        // A call made while a load is LOADING returns at once, so fetches never overlap. After
        // ERROR or LOADED_OK, a new attempt can start.
        if (chartLoadState.value == ChartLoadState.LOADING) return
        chartLoadState.value = ChartLoadState.LOADING

        // The trace starts on subscribe and stops on success or error. saveCharts runs before the
        // stop, so the trace covers both the fetch and the save.
        val t = FirebasePerformance.getInstance().newTrace("load_charts")
        val hooks = RxHooks.create()
        val chartsApi = repository.getChartsApi()
        // The subscription is added to disposables so it is disposed along with the model. The
        // fetch and save run on the io scheduler, and the state is set on the main thread, as
        // MutableLiveData.value requires.
        disposables.add(
            HookedSingle(
                Single.fromCallable { chartsApi.fetchCharts() }
                    .map { response -> response.charts }
                    .doOnSuccess { repository.saveCharts(it) }
                    .doOnSubscribe { t.start() }
                    .doOnSuccess { t.stop() }
                    .doOnError { t.stop() },
                hooks
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    chartLoadState.value = ChartLoadState.LOADED_OK
                }, {
                    chartLoadState.value = ChartLoadState.ERROR
                })
        )
    }
}
