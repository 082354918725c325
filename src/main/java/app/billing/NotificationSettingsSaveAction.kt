/*
 * Runs on OK in the notification settings dialog and reads the selection back from the dialog's
 * chip adapter. Only when it differs from the values captured at dialog creation does it persist
 * the settings, unhide categories newly enabled for pushes, flag a client update, refresh the push
 * token and update analytics. The constructor values must match those the adapter was built with,
 * or the change check compares against the wrong state.
 */
package app.billing

import app.notifications.categories.CategoryChipAdapter
import app.util.AnalyticsUtils
import dialogs.MaterialDialog
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity
import dialoglists.RecyclerViewAccess

class NotificationSettingsSaveAction internal constructor(
    private val saleEnabled: Boolean,
    private val watchlistEnabled: Boolean,
    private val enabledCategories: List<Long>,
    private val activity: MainActivity
) : Function1<MaterialDialog, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(dialog: MaterialDialog) {
        // The cast expects the CategoryChipAdapter installed when the dialog was built; any other
        // adapter throws ClassCastException here.
        val recyclerAdapter =
            RecyclerViewAccess.getAdapter(dialog) as CategoryChipAdapter
        // ids 0 and 1 in the chip list stand for the sale and watchlist switches
        val nowEnableSale = recyclerAdapter.enabledCategories.contains(0L)
        val nowEnableWl =
            recyclerAdapter.enabledCategories.contains(1L)
        // Copying leaves the adapter's list intact. Each remove takes out only the first 0 or 1 by
        // value, so [0, 5, 12] becomes [5, 12].
        val nowEnableCategories: MutableList<Long> = ArrayList(
            recyclerAdapter.enabledCategories
        )
        nowEnableCategories.remove(0L)
        nowEnableCategories.remove(1L)

        // The category check uses list equality, so the same ids in a different order count as a
        // change and trigger a full save.
        if ((nowEnableSale != saleEnabled) || (nowEnableWl != watchlistEnabled) || (nowEnableCategories != enabledCategories)) {
            val repository = activity.viewModel.repository
            repository.sharedPrefs.preferences.putBoolean("notifysales", nowEnableSale)
            repository.sharedPrefs.preferences.putBoolean("notifywl", nowEnableWl)
            repository.sharedPrefs.preferences.putString(
                "push_categories",
                nowEnableCategories.joinToString(",")
            )

            // start filter refresh
            var filtersChanged = false
            // Any category enabled for pushes is removed from the hidden list. For example, hidden
            // [3, 7, 9] with pushes for [7] stores "3,9" and marks filters changed, while no
            // overlap leaves the hidden list untouched.
            if (!nowEnableCategories.isEmpty()) {
                val allFilteredCats = repository.getHiddenCategories()
                val catsToRemove: MutableList<Long> = ArrayList()
                for (l in allFilteredCats) {
                    if (nowEnableCategories.contains(l)) {
                        catsToRemove.add(l)
                    }
                }
                if (!catsToRemove.isEmpty()) {
                    val newFilter: MutableList<Long> = ArrayList(allFilteredCats)
                    newFilter.removeAll(catsToRemove)
                    repository.sharedPrefs.preferences.putString(
                        "filteredcategories",
                        newFilter.joinToString(",")
                    )
                    repository.clearHighlightTimestamps()
                    filtersChanged = true
                }
            }
            // This flag is set for every saved change, not only when the filters changed.
            repository.sharedPrefs.setClientUpdateRequired(true)
            if (filtersChanged) {
                activity.viewModel.postStatus(R.string.toast_filter_categories_updated)
                val analytics = activity.viewModel.analytics

                val updatedHiddenCategoriesCount = activity.viewModel.repository.getHiddenCategories().size
                analytics?.setUserProperty(
                    "hidden_cat_count",
                    updatedHiddenCategoriesCount.toString()
                )

                // The status message and the full my-apps reload happen only when filters changed,
                // but the token refresh below runs for any saved change.
                activity.viewModel.myAppsFullReloadRequired.value = true
            }

            activity.viewModel.refreshFcmToken()
// end filter refresh

// start analytics
            if (!nowEnableSale && saleEnabled) {
                val analytics = activity.analytics
                analytics?.logEvent("hot_sale_notification_disabled", null)
            }
            if (!nowEnableWl && watchlistEnabled) {
                val analytics = activity.analytics
                analytics?.logEvent("watchlist_notification_disabled", null)
            }
            if (!nowEnableCategories.isEmpty() && enabledCategories.isEmpty()) {
                val analytics = activity.analytics
                analytics?.logEvent("category_notification_enabled", null)
            } else if (!enabledCategories.isEmpty() && nowEnableCategories.isEmpty()) {
                val analytics = activity.analytics
                analytics?.logEvent("category_notification_disabled", null)
            }

            // These user flags record the new state on every saved change, and the category count
            // excludes the removed 0 and 1.
            var eventValue = nowEnableSale
            AnalyticsUtils.setAnalyticsFlag(activity.analytics, "push_sale", eventValue)
            eventValue = nowEnableWl
            AnalyticsUtils.setAnalyticsFlag(activity.analytics, "push_watchlist", eventValue)
            AnalyticsUtils.setAnalyticsInt(
                activity.analytics,
                "pushenabled_cat",
                nowEnableCategories.size
            )
// end analytics
        }
    }
}
