package unnamed

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import androidx.fragment.app.FragmentResultListener
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.impl.WorkDatabase
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.internal.StaticLayoutBuilderConfigurer
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import net.torlatra.appsales.ui.main.watchlist.WatchListFragment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ScheduledFuture

/**
 * One adapter serving many single-method interfaces. kind picks the target type in accept and
 * execute; other methods cast target to a fixed type, so a mismatched target throws
 * ClassCastException.
 */
class CallbackAdapter(val target: Any, val kind: Int) : ValueConsumer, StaticLayoutBuilderConfigurer, Interpolator,
    SynchronizationGuard.CriticalSection<Any?>, Continuation<Any?, Any?>, PopupMenu.OnMenuItemClickListener,
    FragmentResultListener, SwipeRefreshLayout.OnRefreshListener, OnCompleteListener<Any?>,
    SupportSQLiteOpenHelper.Factory
{

    override fun accept(value: Any?) {
        when (kind) {
            // Kinds not listed, including 3 to 11, fall through to ResultCallback.
            0, 1, 2 -> (target as SettingsViewModelCallback).invoke(value)
            12, 19 -> (target as ValueCallback).invoke(value)
            13, 14, 15, 17, 20, 21, 23 -> (target as WatchListHandler).invoke(value)
            16, 18, 22 -> (target as WatchListTraceHandler).invoke(value)
            else -> (target as ResultCallback).invoke(value)
        }
    }

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        return WorkDatabase.a(target as Context, configuration)
    }

    override fun e(task: Task<Any?>): Any? {
        target as CountDownLatch
        Utils.a
        target.countDown()
        return null
    }

    // Kinds other than 5, 6 and 7 treat target as a WorkInitializer and return null.
    override fun execute(): Any? {
        when (kind) {
            5 -> return (target as ClientHealthMetricsStore).e()
            6 -> return (target as EventStore).o()
            7 -> (target as Uploader).i.a()
            else -> {
                val initializer = target as WorkInitializer
                for (context in initializer.b.E()) {
                    initializer.c.a(context, 1)
                }
            }
        }
        return null
    }

    override fun g(task: Task<Any?>) {
        target as ScheduledFuture<*>
        // cancel(false) leaves an already running task uninterrupted.
        target.cancel(false)
    }

    override fun getInterpolation(progress: Float): Float {
        return Transition.d(target as String?, progress)
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        target as WatchListFragment
        val id_appName = result.getString("packagename")

        // A result without a package name is ignored and leaves the timestamp untouched.
        if (id_appName == null) {
            return
        }

        // The item is removed only when the result reports it unwatched, but "uts_wl" is stamped
        // either way.
        if (!result.getBoolean("is_watched")) {
            target.getViewModel2().removeItemById(id_appName)
        }

        val prefs = target.getViewModel2().repository.sharedPrefs
        prefs.store.putLong(System.currentTimeMillis(), "uts_wl")
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        target as HighlightViewHolder

        val adapter = target.callback

        // -1 is RecyclerView.NO_POSITION (the row is being removed or not yet bound). Returning
        // false leaves the click unconsumed.
        if (target.bindingAdapterPosition == -1) return false

        val app: NewAppModel? =
            (adapter.items[target.bindingAdapterPosition] as WatchListItem).watchlistApp

        // A null app still consumes the click by returning true.
        if (app != null) {
            adapter.onItemAction.invoke(
                app,
                target.bindingAdapterPosition,
                item.itemId
            )
        }

        return true
    }

    override fun onRefresh() {
        target as WatchlistViewModel

        val isRefreshing = target.refreshing

        // Both the loading flag and the refreshing LiveData must be clear, so overlapping
        // refreshes are dropped.
        if (target.loading || isRefreshing.value == true) return
        target.loading = true

        isRefreshing.value = true

        FirebasePerformance.getInstance()
        val loadWLTrace = Trace.create("load_watchlist")

        loadWLTrace.start()

        val single = target.repository.fetchWatchList(0, -1)
            .subscribeOn(AppSchedulers.background)
        val mainScheduler = MainThreadSchedulers.mainThread()
        // Handlers use kinds 21 and 22, so accept routes them to WatchListHandler and
        // WatchListTraceHandler.
        val observer = CallbackObserver(
            2,
            CallbackAdapter(WatchListHandler(target, 5), 21),
            CallbackAdapter(WatchListTraceHandler(target, loadWLTrace, 2), 22)
        )
        try {
            // A NullPointerException is rethrown unchanged; any other failure is wrapped before
            // propagating.
            single.subscribe(ObserveOnObserver(observer, mainScheduler))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw CommonUtils.wrapFailure(e, "subscribeActual failed", e)
        }

        // Tracked in target.disposables, so disposing that collection stops the subscription.
        target.disposables.add(observer)
    }
}
