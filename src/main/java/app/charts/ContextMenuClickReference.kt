/*
 * Acts as a two-argument function, bound to the fragment, that takes an app and a menu item id and
 * handles a chart row's context menu choice. The details item opens the app's details with
 * "charts" as the source. The share item runs only while the fragment is attached to an activity:
 * it shares the app and logs an app_share event with the package name and source. Other ids are
 * ignored.
 */
package app.charts

import app.watchlist.model.WatchListChartApp
import com.google.firebase.analytics.logEvent
import unnamed.AppUtils
import kotlin.jvm.internal.FunctionReferenceImpl
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.charts.ChartsFragment

class ContextMenuClickReference(val fragment: ChartsFragment): FunctionReferenceImpl(2,fragment,
    ChartsFragment::class.java, "onContextMenuClick",
       "onContextMenuClick(Lnet/torlatra/appsales/data/objects/WatchListChartApp;I)V", 0), Function2<WatchListChartApp, Int, Any?> {
    override fun invoke(app: WatchListChartApp, menuItemId: Int) {
        run {
            when (menuItemId) {
                R.id.action_view_details -> fragment.openDetails(app.packageName, "charts")
                R.id.action_share -> {
                    fragment.activity?.let {
                        AppUtils.shareApp(it, app.packageName, app.name)
                        fragment.firebaseAnalytics.logEvent("app_share") {
                            param("packagename", app.packageName)
                            param("source", "charts")

                        }
                    }
                }
            }
        }
    }
}
