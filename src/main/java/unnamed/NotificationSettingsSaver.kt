/*
 * Applies the push notification choices the user returns and compares them with the values
 * captured at construction. When anything has changed, it writes the prefs, unhides any newly
 * pushed categories, marks the client for update and requests the messaging token through the view
 * model. It then logs analytics for each switch that was turned off and for categories going from
 * none to some or back.
 */
package unnamed

import com.google.firebase.messaging.FirebaseMessaging
import java.util.ArrayList
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity

class NotificationSettingsSaver(val notifySales: Boolean, val notifyWatchlist: Boolean, val categories: List<Long>, val activity: MainActivity) : Function3<Boolean, Boolean, ArrayList<Long>, Unit> {
    override fun invoke(pushSales: Boolean, pushWatchlist: Boolean, pushCategories: ArrayList<Long>) {
        // Nothing is written or logged when all three match; the category check is list equality,
        // so the same ids in another order count as a change.
        if (pushSales == notifySales && pushWatchlist == notifyWatchlist && pushCategories == categories) return

        val viewModel = activity.viewModel
        val repository = viewModel.repository
        repository.sharedPrefs.prefs.putBoolean("notifysales", pushSales)
        repository.sharedPrefs.prefs.putBoolean("notifywl", pushWatchlist)
        repository.sharedPrefs.prefs.putString("push_categories", pushCategories.joinToString(","))

        var clearCategoryTimestamps = false
        if (pushCategories.isNotEmpty()) {
            // A category can't be both hidden and pushed: hidden [3,5] with pushed [5] leaves
            // hidden [3] and clears the highlight timestamps.
            val filterCategories = repository.getHiddenCategories().toMutableList()
            val newCategories = ArrayList<Long>()
            filterCategories.forEach { if (pushCategories.contains(it)) newCategories.add(it) }
            if (newCategories.isNotEmpty()) {
                filterCategories.removeAll(newCategories)
                repository.sharedPrefs.prefs.putString("filteredcategories", filterCategories.joinToString(","))
                repository.clearHighlightTimestamps()
                clearCategoryTimestamps = true
            }
        }

        repository.sharedPrefs.isClientUpdateRequired = true

        // The toast, the hidden-count property and the deal refetch happen only when the hidden
        // list actually shrank.
        if (clearCategoryTimestamps) {
            viewModel.statusMessage.value = viewModel.getString(R.string.toast_filter_categories_updated)
            viewModel.analytics.setUserProperty("hidden_cat_count", repository.getHiddenCategories().size.toString())
            viewModel.fetchDealsLiveData.value = true
        }
        FirebaseMessaging.getInstance().token.addOnCompleteListener(app.listeners.MultiCallback(7, viewModel))

        if (!pushSales && notifySales) activity.firebaseAnalytics.logEvent("hot_sale_notification_disabled", null)
        if (!pushWatchlist && notifyWatchlist) activity.firebaseAnalytics.logEvent("watchlist_notification_disabled", null)
        // Category events fire only on a change between empty and non-empty, not when the contents
        // change between two non-empty lists.
        if (pushCategories.isNotEmpty() && categories.isEmpty()) activity.firebaseAnalytics.logEvent("category_notification_enabled", null)
        else if (categories.isNotEmpty() && pushCategories.isEmpty()) activity.firebaseAnalytics.logEvent("category_notification_disabled", null)

        // These three are logged on every save that changed something, unlike the transition
        // events above.
        AnalyticsLogger.logBooleanEvent(activity.firebaseAnalytics, "push_sale", pushSales)
        AnalyticsLogger.logBooleanEvent(activity.firebaseAnalytics, "push_watchlist", pushWatchlist)
        AnalyticsLogger.logIntEvent(activity.firebaseAnalytics, "pushenabled_cat", pushCategories.size)
    }
}
