/*
 * Routes callbacks from RxJava, popup menus, fragment results and swipe-to-refresh to one target
 * object. Each handler casts target to the type it needs, and only accept reads kind. A fragment
 * result can drop an app from the watch list view model and always stamps a stored time. A menu
 * click forwards an action for the clicked watch-list app to the holder's adapter. A refresh
 * starts a traced watch-list fetch on the io scheduler and delivers its outcome on the main
 * thread.
 */
package unnamed

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.FragmentResultListener
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.watchlist.WatchListItem
import app.watchlist.model.WatchListApp
import com.google.firebase.perf.FirebasePerformance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import net.torlatra.appsales.ui.main.watchlist.WatchListFragment
import net.torlatra.appsales.ui.main.watchlist.WatchListViewModel
import util.trace.TraceUtils

/**
 * One adapter serving several single-method interfaces. kind picks the target type in accept;
 * other methods cast target to a fixed type, so a mismatched target throws
 * ClassCastException.
 */
class CallbackAdapter(val target: Any, val kind: Int) : Consumer<Any?>, PopupMenu.OnMenuItemClickListener,
    FragmentResultListener, SwipeRefreshLayout.OnRefreshListener
{

    override fun accept(value: Any?) {
        when (kind) {
            // Kinds not listed, including 3 to 11, fall through to the last branch.
            0, 1, 2 -> (target as SettingsViewModelCallback).invoke(value)
            12, 19 -> (target as (Any?) -> Any?).invoke(value)
            13, 14, 15, 17, 20, 21, 23 -> (target as WatchListHandler).invoke(value)
            16, 18, 22 -> (target as (Any?) -> Any?).invoke(value)
            else -> (target as (Any?) -> Any?).invoke(value)
        }
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        target as WatchListFragment
        // Without a package name the result is ignored entirely, including the timestamp below.
        val id_appName = result.getString("packagename")

        if (id_appName == null) {
            return
        }

        // getBoolean defaults to false, so a result lacking is_watched also removes the app.
        if (!result.getBoolean("is_watched")) {
            target.viewModel.removeByPackage(id_appName)
        }

        val prefs = target.viewModel.repository.sharedPrefs
        // Written for every result that names a package, whether watched or not.
        prefs.prefs.putLong(System.currentTimeMillis(), "uts_wl")
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        target as HighlightViewHolder

        val adapter = target.callback

        // -1 is RecyclerView.NO_POSITION, meaning the holder is no longer bound; the click is then
        // reported as unhandled.
        if (target.bindingAdapterPosition == -1) return false

        // The item at that position must be a WatchListItem; a null app still consumes the click.
        val app: WatchListApp? =
            (adapter.items[target.bindingAdapterPosition] as WatchListItem).watchlistApp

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
        target as WatchListViewModel

        val isRefreshing = target.loading

        // A load already flagged by loadStarted, or shown as true in loading, makes this refresh a
        // no-op.
        if (target.loadStarted || isRefreshing.value == true) return
        target.loadStarted = true

        isRefreshing.value = true

        FirebasePerformance.getInstance()
        val loadWLTrace = FirebasePerformance.getInstance().newTrace("load_watchlist")

        loadWLTrace.start()

        // The page goes to WatchListHandler kind 5; the trace stops either way, and a failure goes
        // to WatchListHandler kind 1.
        val observer = target.repository.fetchWatchList(0, -1L)
            .doOnSuccess { TraceUtils.stopTrace(loadWLTrace, true) }
            .doOnError { TraceUtils.stopTrace(loadWLTrace, false) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ WatchListHandler(target, 5).invoke(it) }, { WatchListHandler(target, 1).invoke(it) })

        target.disposables.add(observer)
    }
}
