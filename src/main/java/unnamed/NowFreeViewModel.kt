package unnamed

import app.sales2.SalesRepository
import app.filter.FilterType
import android.app.Application
import android.content.SharedPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import unnamed.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import unnamed.Schedulers

class NowFreeViewModel(
    application: Application, repository: SalesRepository, nativeAdRotator: NativeAdRotator,
    firebaseAnalytics: FirebaseAnalytics, firebaseRemoteConfig: FirebaseRemoteConfig
) : AppListViewModel(application, repository, nativeAdRotator, firebaseAnalytics, firebaseRemoteConfig) {

    override val dismissType: FilterType
        get() = FilterType.NOW_FREE

    override fun getAdSlot(): Int {
        return 3
    }

    override fun onRefresh() {
        // onRefresh loads the next page. It returns while the first load (canUndo) or another page
        // load (canRedo) is running. Both callbacks clear canRedo, so a failed page does not block
        // later refreshes.
        if (isEmptyCheck || canUndo || canRedo) return
        canRedo = true

        val t = FirebasePerformance.getInstance().newTrace("load_next_now_free")
        t.start()

        disposables.add(
            repository.fetchNowFreeSales(lastSelectedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    lastSelectedId = it.second
                    // Copies the list so LiveData gets a new instance. The !! relies on appItems
                    // having been set, which fetchApps always does first.
                    val items = ArrayList(appItems.value!!)
                    items.addAll(it.first)
                    appItems.value = items
                    canRedo = false
                    t.stop()
                }, {
                    canRedo = false
                    t.stop()
                })
        )
    }

    override fun fetchApps(reset: Boolean, currentList: List<AppListItem>) {
        // canUndo guards the first load. Both callbacks clear it, so an error still allows a
        // retry.
        if (canUndo || refreshing.value == true) return
        canUndo = true

        // On a first load, or when nothing is shown, the list is cleared and LOADING is shown. A
        // reset that already has items keeps them on screen until the new list replaces them.
        if (!reset || (appItems.value!!.isEmpty())) {
            // on load
            appItems.value = mutableListOf()
            loadingState.value = LoadingState.LOADING
        }

        val t = FirebasePerformance.getInstance().newTrace("load_now_free")
        val hooks = RxHooks.create()
        // zip emits only when both the sales fetch and adDelayFlowable finish. The ad flag is
        // dropped and only the sales pair is kept.
        disposables.add(
            HookedSingle(
                Single.zip(
                    repository.fetchNowFreeSales(-1)
                        .doOnSubscribe { t.start() }
                        .doOnSuccess { t.stop() }
                        .doOnError { t.stop() },
                    adDelayFlowable(),
                    BiFunction<Pair<MutableList<AppListItem>, Long>, Boolean, Pair<MutableList<AppListItem>, Long>> { sales, _ ->
                        sales
                    }),
                hooks
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    lastSelectedId = it.second
                    // Ads are appended after all sales, so they appear at the end of the list.
                    it.first.addAll(latestAds)
                    appItems.value = it.first
                    loadingState.value = LoadingState.LOADED_OK
                    canUndo = false
                }, {
                    loadingState.value = LoadingState.ERROR
                    canUndo = false
                })
        )
    }

    override fun getLastUpdateTime(): Long {
        // Reads the key written by setup. It returns 0 if setup never ran.
        return (repository.sharedPrefs.storage.sharedPreferences as SharedPreferences).getLong("uts_nf", 0L)
    }

    override fun setup() {
        // Stores the current time under "uts_nf", which getLastUpdateTime reads.
        val currentTimeMillis = System.currentTimeMillis()
        repository.sharedPrefs.storage.putLong(currentTimeMillis, "uts_nf")
    }
}
