/*
 * Saves the filter edits held by the host fragment's view model once the bottom sheet is fully
 * hidden. Each filter group is written only when it is non-null and its hash differs from the
 * snapshot in initialHashes. Groups are written through the repository or its filter-manager
 * store, and some also record analytics values. A changed developer list is saved asynchronously:
 * the work runs on the IO scheduler, results are observed on the UI scheduler, and the
 * subscription joins the view model's disposables. filtersSaved is set to null only when something
 * changed and no developer save was started.
 */
package unnamed

import android.content.SharedPreferences
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import net.torlatra.appsales.R

/**
 * Keeps no state of its own; the fragment is held only so its view model can be read when the
 * sheet state changes.
 */
class FilterSheetCallback(val host: FilterBottomSheetFragment) : BottomSheetBehavior.BottomSheetCallback() {
    override fun b(bottomSheet: View) {}

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Dragging, settling, collapsed and expanded states are all ignored, so nothing is saved
        // until the sheet is fully hidden.
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            val viewModel = host.viewModel
            val developers = viewModel.developers
            val repository = viewModel.repository
            val hashes = viewModel.initialHashes
            val analytics = viewModel.analytics
            // Only filters whose hash differs from the stored one are saved.
            var changed = false

            val highlight = viewModel.highlightFilter
            if (highlight != null && hashes["highlight"] != highlight.hashCode()) {
                val minDiscount = highlight.minDiscount
                val minDownloads = highlight.minDownloads
                val minWatchCount = highlight.minWatchCount
                val minRating = highlight.minRating
                val hideIap = highlight.hideIap
                val hideAds = highlight.hideAds
                // The store's putInt takes the value before the key, unlike putBoolean. minRating
                // bypasses the store and goes straight into its SharedPreferences as the raw bits
                // of a Double, so it has to be read back with Double.fromBits.
                val store = repository.filterManager.store
                store.putInt(minDiscount, "discount")
                store.putInt(minDownloads, "downloads")
                store.putInt(minWatchCount, "watchcount")
                (store.prefs as SharedPreferences).edit().putLong("minrating", minRating.toRawBits()).apply()
                store.putBoolean("hideappswithiap", hideIap)
                store.putBoolean("hideappswithads", hideAds)
                // The changed flag and the reset of uts_hl to 0 happen only on this path, when the
                // highlight group was actually saved.
                repository.filterManager.setChanged(true)
                repository.filterManager.store.putLong(0L, "uts_hl")
                // Analytics values are read from the filter again rather than from the locals; the
                // rating is sent as its decimal string, so 4.5 becomes "4.5".
                AnalyticsHelper.setIntProperty(analytics, "filter_discount", highlight.minDiscount)
                AnalyticsHelper.setIntProperty(analytics, "filter_min_downloads", highlight.minDownloads)
                AnalyticsHelper.setIntProperty(analytics, "filter_min_watchcount", highlight.minWatchCount)
                AnalyticsHelper.setStringProperty(analytics, "filter_min_rating", highlight.minRating.toString())
                AnalyticsHelper.setBooleanProperty(analytics, "filter_hide_iap", highlight.hideIap)
                AnalyticsHelper.setBooleanProperty(analytics, "filter_hide_ads", highlight.hideAds)
                changed = true
            }

            val appTypeFilter = viewModel.appTypeFilter
            if (appTypeFilter != null && hashes["highlight"] != appTypeFilter.hashCode()) {
                val hideIap = appTypeFilter.hideIap
                val hideAds = appTypeFilter.hideAds
                val store = repository.filterManager.store
                // These keys differ from hideappswithiap and hideappswithads, so this group keeps
                // its own IAP and ad settings apart from the highlight group.
                store.putBoolean("nf_hiap", hideIap)
                store.putBoolean("nf_had", hideAds)
                repository.filterManager.store.putLong(0L, "uts_nf")
                changed = true
            }

            val extraFilter = viewModel.extraFilter
            if (extraFilter != null && hashes["highlight"] != extraFilter.hashCode()) {
                repository.saveExtraFilter(extraFilter.first, extraFilter.second, extraFilter.third)
                changed = true
            }

            val hiddenCategories = viewModel.hiddenCategories
            if (hiddenCategories != null && hashes["cat"] != hiddenCategories.hashCode()) {
                // The repository gets a fresh ArrayList copy of the set. The Boolean it returns
                // decides whether the push-category count is also recorded and the toast shown.
                val pushChanged = repository.saveHiddenCategories(viewModel.filterType, ArrayList(hiddenCategories))
                val size = hiddenCategories.size
                val measurement = analytics.a
                // Counts are passed as strings, so 3 hidden categories are sent as "3".
                measurement.l(null, "hidden_cat_count", size.toString(), false)
                if (pushChanged) {
                    measurement.l(null, "pushenabled_cat", repository.pushEnabledCategories.size.toString(), false)
                    viewModel.showToast(R.string.toast_push_categories_updated)
                }
                changed = true
            }

            val keywords = viewModel.keywords
            if (keywords != null && hashes["kw"] != keywords.hashCode()) {
                repository.saveKeywords(viewModel.filterType, keywords)
                val size = keywords.size
                analytics.a.l(null, "keyword_count", size.toString(), false)
                changed = true
            }

            // When no "dev" hash was snapshotted, developersChanged stays false and developer
            // edits are not saved here.
            var developersChanged = false
            if (hashes.containsKey("dev")) {
                developersChanged = hashes["dev"] != developers.hashCode()
                if (developersChanged) {
                    // FilterAction 0 handles success and FilterAction 1 handles errors, both
                    // delivered on the UI scheduler.
                    val single = repository.saveDevelopers(viewModel.filterType, developers.z())
                        .subscribeOn(AppSchedulers.io)
                    val scheduler = UiScheduler.get()
                    val onSuccess = ActionAdapter(FilterAction(viewModel, 0), 19)
                    val onError = ActionAdapter(FilterAction(viewModel, 1), 20)
                    val observer = CallbackObserver(2, onSuccess, onError)
                    try {
                        // A NullPointerException propagates unchanged; any other throwable from
                        // subscribeActual is wrapped by RxExceptions.subscribeFailure.
                        single.subscribeActual(ObserveOnObserver(observer, scheduler))
                    } catch (e: NullPointerException) {
                        throw e
                    } catch (e: Throwable) {
                        throw RxExceptions.subscribeFailure(e, "subscribeActual failed", e)
                    }
                    viewModel.disposables.add(observer)
                }
            }

            // For example, if only keywords changed, then changed is true and developersChanged is
            // false, so filtersSaved is set now. If developers changed, it is not set here.
            if (changed && !developersChanged) {
                viewModel.filtersSaved.value = null
            }
        }
    }
}
