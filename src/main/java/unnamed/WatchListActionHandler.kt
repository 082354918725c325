/*
 * A function reference bound to a WatchListFragment, called with a watchlist app, its list
 * position and a menu action id. Depending on the action, it opens the details sheet, shares the
 * app and logs an app_share event, or removes the entry from the watchlist.
 */
package unnamed

import app.watchlist.model.WatchListApp
import com.google.firebase.analytics.ParametersBuilder
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.watchlist.WatchListFragment

class WatchListActionHandler(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) : Function3<WatchListApp, Int, Int, Any?>, FunctionReferenceImpl(arity, receiver, owner, name, signature, flags) {

    override fun invoke(sale: WatchListApp, position: Int, actionId: Int) {
        val packagename = sale.packageName
        val fragment = receiver as WatchListFragment
        // An action id that matches none of the branches does nothing.
        when (actionId) {
            R.id.action_view_details -> {
                fragment.showAppDetailsSheet(packagename, "watchlist", "app_detail_watchlist")
            }
            R.id.action_share -> {
                // Without an attached activity there is nothing to share from, so both the share
                // and its analytics event are skipped.
                val activity = fragment.activity ?: return
                AppUtils.shareApp(activity, packagename, sale.name)
                val analytics = fragment.firebaseAnalytics
                val bundle = ParametersBuilder().bundle
                bundle.putString("packagename", packagename)
                bundle.putString("source", "watchlist")
                analytics.logEvent("app_share", bundle)
            }
            R.id.action_remove_from_watchlist -> {
                // Removal goes by position rather than package name, so the position must match
                // the view model's current list.
                fragment.viewModel.removeAppFromWatchlist(position)
            }
        }
    }
}
