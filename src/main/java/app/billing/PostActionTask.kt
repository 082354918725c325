/*
 * Runs one deferred follow-up action on a view model chosen by an integer code. The constructor
 * pairs a BaseViewModel with a task type. run() casts the target to the view model that type needs
 * and calls a private extension on it. Type 0 records initial analytics user properties, type 1
 * restores undo items, and any other value posts an unlock toast and clears the pending-purchase
 * flag.
 */
package app.billing

import android.app.Application

import app.consent.BaseViewModel
import app.filter.FilterType
import app.sales3.SalesListViewModel
import app.util.AnalyticsUtils
import app.tasks.DeferredTask

import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainViewModel
import net.torlatra.appsales.ui.settings.SettingsViewModel

class PostActionTask(private val target: BaseViewModel, private val taskType: Int) : DeferredTask {

    override fun run() {
        // The cast is not checked against taskType, so a target of another class throws
        // ClassCastException; for example, taskType 1 with a MainViewModel fails at the cast.
        when (taskType) {
            0 -> (target as MainViewModel).setInitialUserProperties()
            1 -> (target as SalesListViewModel).performPostRestoreActions()
            else -> (target as SettingsViewModel).performPostUnlockActions()
        }
    }

    /**
     * Collects filter settings, counts and the theme, then sets one analytics user property per
     * value. The blockingGet() calls wait for the repository results on the current thread, so
     * run() blocks until they return.
     */
    private fun MainViewModel.setInitialUserProperties() = also {
        val filter = repository.sharedPrefs.getSaleFilter()
        val blacklistSize = repository.getPackageNamesByFilter(FilterType.HIGHLIGHTS).blockingGet().size
        val hiddenCategoryCount = repository.getHiddenCategories().size
        val hiddenAppCount = repository.dataSource.database.dismissedAppDao().count().blockingGet()
        // The default theme integer resource is passed to repository.getTheme, so the recorded
        // value is whatever getTheme returns for that default.
        val selectedTheme = getApplication<Application>().resources.getInteger(R.integer.config_default_theme).let(repository::getTheme)

        AnalyticsUtils.setAnalyticsFlag(analytics, "push_sale", repository.isSalesNotifyEnabled)
        AnalyticsUtils.setAnalyticsFlag(analytics, "push_watchlist", repository.isWatchListNotifyEnabled)
        AnalyticsUtils.setAnalyticsInt(analytics, "filter_min_downloads", filter.minDownloads)
        AnalyticsUtils.setAnalyticsProperty(analytics, "filter_min_rating", filter.minRating.toString())
        AnalyticsUtils.setAnalyticsInt(analytics, "filter_discount", filter.minDiscount)
        AnalyticsUtils.setAnalyticsFlag(analytics, "filter_hide_iap", filter.hideAppsWithIap)
        AnalyticsUtils.setAnalyticsFlag(analytics, "filter_hide_ads", filter.hideAppsWithAds)
        AnalyticsUtils.setAnalyticsInt(analytics, "hidden_cat_count", hiddenCategoryCount)
        AnalyticsUtils.setAnalyticsInt(analytics, "keyword_count", repository.getKeywordFilterFor(FilterType.HIGHLIGHTS).size)
        AnalyticsUtils.setAnalyticsInt(analytics, "blacklist_count", blacklistSize)
        AnalyticsUtils.setAnalyticsInt(analytics, "selected_theme", selectedTheme)
        AnalyticsUtils.setAnalyticsProperty(analytics, "currency", repository.countryId)
        AnalyticsUtils.setAnalyticsFlag(analytics, "premium_user", repository.premiumState.value)
        AnalyticsUtils.setAnalyticsFlag(analytics, "logged_in", repository.loginState.value)
        AnalyticsUtils.setAnalyticsInt(analytics, "filter_min_watchcount", filter.minWatchCount)
        AnalyticsUtils.setAnalyticsFlag(analytics, "group_similar_sales", repository.isAppGroupingEnabled)
        AnalyticsUtils.setAnalyticsInt(analytics, "sale_click_count", repository.getAppClickCount())
        AnalyticsUtils.setAnalyticsInt(analytics, "hidden_app_count", hiddenAppCount)
        AnalyticsUtils.setAnalyticsInt(analytics, "pushenabled_cat", repository.pushCategoryIds.size)
        // This flag is written last, so it is stored only if none of the property calls above
        // threw.
        repository.sharedPrefs.preferences.putBoolean("userprop_initial_values_set", true)
    }

    private fun SalesListViewModel.performPostRestoreActions() = restoreUndoItems()

    private fun SettingsViewModel.performPostUnlockActions() = also {
        postToast(R.string.toast_premium_features_unlocked)
        // Cleared after the toast is posted; also makes the function return the view model itself.
        purchasePending.value = false
    }
}
