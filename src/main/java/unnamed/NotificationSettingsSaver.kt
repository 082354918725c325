package unnamed

import com.google.firebase.messaging.FirebaseMessaging
import java.util.ArrayList
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity

class NotificationSettingsSaver(val notifySales: Boolean, val notifyWatchlist: Boolean, val categories: List<Long>, val activity: MainActivity) : Function3<Boolean, Boolean, ArrayList<Long>, Unit> {
    override fun invoke(pushSales: Boolean, pushWatchlist: Boolean, pushCategories: ArrayList<Long>) {
        // The list comparison is element by element in order, so the same categories in a
        // different order still count as a change.
        if (pushSales == notifySales && pushWatchlist == notifyWatchlist && pushCategories == categories) return

        val viewModel = activity.viewModel
        val repository = viewModel.repository
        repository.sharedPrefs.store.putBoolean("notifysales", pushSales)
        repository.sharedPrefs.store.putBoolean("notifywl", pushWatchlist)
        repository.sharedPrefs.store.putString("push_categories", pushCategories.joinToString(","))

        var clearCategoryTimestamps = false
        // Categories newly enabled for push are removed from the hidden filter. The sales
        // timestamps are then cleared, so deals are fetched again.
        if (pushCategories.isNotEmpty()) {
            val filterCategories = repository.filterCategories.toMutableList()
            val newCategories = ArrayList<Long>()
            filterCategories.forEach { if (pushCategories.contains(it)) newCategories.add(it) }
            if (newCategories.isNotEmpty()) {
                filterCategories.removeAll(newCategories)
                repository.sharedPrefs.store.putString("filteredcategories", filterCategories.joinToString(","))
                repository.clearHighlightTimestamps()
                clearCategoryTimestamps = true
            }
        }

        // Written once, after every value above has been set.
        repository.sharedPrefs.writePreferences(true)

        if (clearCategoryTimestamps) {
            viewModel.messages.value = viewModel.getString(R.string.toast_filter_categories_updated)
            viewModel.analytics.setUserProperty("hidden_cat_count", repository.filterCategories.size.toString())
            viewModel.fetchDealsLiveData.value = true
        }
        FirebaseMessaging.getInstance().token.addOnCompleteListener(TokenCompleteListener(viewModel, 7))

        // Logged only when a setting goes from on to off, or when categories go between empty and
        // non-empty.
        if (!pushSales && notifySales) activity.analytics?.logEvent("hot_sale_notification_disabled", null)
        if (!pushWatchlist && notifyWatchlist) activity.analytics?.logEvent("watchlist_notification_disabled", null)
        if (pushCategories.isNotEmpty() && categories.isEmpty()) activity.analytics?.logEvent("category_notification_enabled", null)
        else if (categories.isNotEmpty() && pushCategories.isEmpty()) activity.analytics?.logEvent("category_notification_disabled", null)

        activity.analytics.logBooleanEvent("push_sale", pushSales)
        activity.analytics.logBooleanEvent("push_watchlist", pushWatchlist)
        activity.analytics.logIntEvent("pushenabled_cat", pushCategories.size)
    }
}
