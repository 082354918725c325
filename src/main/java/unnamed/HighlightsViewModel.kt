package unnamed

import app.sales2.SalesRepository
import app.filter.FilterType
import android.app.Application
import android.content.SharedPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class HighlightsViewModel constructor(application: Application, repository: SalesRepository, adRotator: NativeAdRotator, analytics: FirebaseAnalytics, remoteConfig: FirebaseRemoteConfig) : AppListViewModel(application, repository, adRotator, analytics, remoteConfig) {
    /**
     * Refresh results go here; fetchApps posts to highlights1 instead.
     */
    val highlights: MessageLiveData<Any> = MessageLiveData()
    val highlights2: MessageLiveData<Any> = MessageLiveData()
    val highlights1: MessageLiveData<Any> = MessageLiveData()

    override fun setup() {
        val currentTime = System.currentTimeMillis()
        // getLastUpdateTime reads this key back and returns 0 until setup has run once.
        repository.sharedPrefs.getTimestamps().saveTimestamp(currentTime, "uts_hl")
    }

    override fun getLastUpdateTime(): Long {
        return (repository.sharedPrefs.getTimestamps().sharedPreferences as SharedPreferences).getLong("uts_hl", 0L)
    }

    override fun getDismissType(): FilterType {
        return FilterType.HIGHLIGHTS
    }

    override fun getAdSlot(): Int {
        return 0
    }

    override fun onRefresh() {
        // Skips while a full load (canUndo) or another refresh (canRedo) is running, or while
        // isEmptyCheck is set.
        if (this.isEmptyCheck || this.canUndo || this.canRedo) {
            return
        }
        // Cleared in both callbacks, so a failed refresh does not block the next one.
        this.canRedo = true
        run {
            run {
                val traceName = "load_next_highlights"
                val trace = FirebasePerformance.getInstance().newTrace(traceName)
                trace.start()
                val single = repository.fetchHighlights(lastSelectedId).d(yn0.c)
                val scheduler = h2.a()
                val observer = cc(2,
                    { apps ->
                        highlights.value = apps
                        canRedo = false
                        trace.stop()
                    },
                    { _ ->
                        trace.stop()
                        canRedo = false
                    }
                )
                // Subscribes with the result delivered on the scheduler from h2.a()
                try {
                    single.b(tr0(observer, scheduler))
                } catch (e: NullPointerException) {
                    throw e
                } catch (e: Throwable) {
                    throw jl.f(e, "subscribeActual failed", e)
                }
                this.disposables.a(observer)
                Unit
            }
        }
    }

    override fun fetchApps(isEmptyCheck: Boolean, ignoredApps: List<IgnoredApp>) {
        // canUndo marks a full load in flight, so a second call returns without reloading.
        if (this.canUndo || this.loadingBlocked.value == true) {
            return
        }
        this.canUndo = true
        // Clears the list and shows loading unless this is an empty check on a non-empty list. The
        // !! only runs when isEmptyCheck is true, and throws if appList has no value.
        if (!isEmptyCheck || this.appList.value!!.isEmpty()) {
            this.appList.value = ArrayList()
            this.viewState.value = LoadState.LOADING
        }
        run {
            val traceName = "load_highlights"
            val trace = FirebasePerformance.getInstance().newTrace(traceName)
            val wrapperArg = fg.f()
            val traced = nr0(
                nr0(
                    nr0(repository.fetchHighlights(-1L), { _ -> trace.start() }, 1),
                    { _ -> trace.stop() }, 2
                ),
                { _ -> trace.stop() }, 0
            )
            val zipped = lr0.e(traced, loadAdditionalData(), { apps, extra -> Pair(apps, extra) })
            val single = vg(zipped, wrapperArg).d(yn0.c)
            val scheduler = h2.a()
            val observer = cc(2,
                { result ->
                    highlights1.value = result
                    // Reset on error too, so fetchApps can run again.
                    canUndo = false
                },
                { _ ->
                    canUndo = false
                }
            )
            // Subscribes with the result delivered on the scheduler from h2.a()
            try {
                single.b(tr0(observer, scheduler))
            } catch (e: NullPointerException) {
                throw e
            } catch (e: Throwable) {
                throw jl.f(e, "subscribeActual failed", e)
            }
            this.disposables.a(observer)
            Unit
        }
    }
}
