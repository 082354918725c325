/*
 * Shows a tabbed bottom sheet for editing one filter type's settings and saves any changed
 * settings when it closes. onCreate clears the shared view model's cached values, starts an
 * asynchronous load of the developer blacklist and wires a ViewPager to FilterPagerAdapter. The
 * adapter builds each page on demand, loading that page's data from the repository and storing a
 * hash of it in keywordHashes. dismiss compares those hashes with the edited values and writes
 * back only what changed. pageForPosition is the single mapping from pager position to page kind,
 * and the adapter, the tab titles and the view ids all rely on it.
 */
package app.filter

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.common.InputDialog
import app.common.addTo
import app.databinding.TabPagerBinding
import app.filter.ui.ActiveSaleBasicFilterView
import app.filter.ui.CategoryFilterView
import app.filter.ui.DeveloperFilterView
import app.filter.ui.FilterPageView2
import app.filter.ui.HighlightsFilterView
import app.filter.ui.KeywordFilterView
import io.reactivex.android.schedulers.AndroidSchedulers
import app.filter.FilterType
import io.reactivex.schedulers.Schedulers
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.color.MaterialColors
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.filter.FilterDialogViewModel
import java.util.Locale
import kotlin.math.roundToInt

/**
 * The dialog and its pages share state through viewModel, so only one instance should edit it at a
 * time: onCreate clears the cached values that the previous dialog left behind.
 */
class FilterBottomSheetDialog(
    context: Context,
    private val filterType: FilterType,
    private val compact: Boolean,
    val viewModel: FilterDialogViewModel,
    private val navBarHeight: Int
) : BottomSheetDialog(context) {

    // region companion object
    companion object {
        /**
         * Gives each page a fixed view id, so the add-keyword and add-developer dialogs can find
         * the live page with findViewById on the pager.
         */
        fun pageToViewId(dialog: FilterBottomSheetDialog, position: Int): Int =
            when (dialog.pageForPosition(position)) {
                PageType.HIGHLIGHTS_BASIC -> R.id.view_filter_page_basic
                PageType.CATEGORIES -> R.id.view_filter_page_categories
                PageType.KEYWORDS -> R.id.view_filter_page_keywords
                PageType.DEVELOPER -> R.id.view_filter_page_developers
            }
    }
    // endregion

    private var gestureNavigation = false
    /**
     * Null until onCreate binds the layout; the later !! uses assume onCreate has already run.
     */
    var binding: TabPagerBinding? = null

    // region status / navigation
    private fun navBarPadding() =
        if (gestureNavigation) navBarHeight else 0
    // endregion

    // region page types / listener
    enum class PageType {
        /**
         * The order of these entries matters: getPageTitle builds the string resource name from
         * the ordinal, so reordering them changes the tab titles.
         */
        HIGHLIGHTS_BASIC,
        CATEGORIES,
        KEYWORDS,
        DEVELOPER
    }

    /**
     * Pages call this to report whether their content is scrolled, which controls the divider
     * under the tabs.
     */
    interface PageListener {
        fun onPageScrolled(page: PageType, visible: Boolean)
    }

    /**
     * Positions shift by one when the basic page is left out. For example, in compact NOW_FREE
     * mode position 0 gives index 1, which is CATEGORIES, and position 2 gives DEVELOPER. Any
     * index above 2 also maps to DEVELOPER.
     */
    fun pageForPosition(position: Int): PageType {
        var index = position
        // compact mode (except for shared highlights) has no basic page:
        // Categories(0), Keywords(1), Developer(2)
        if (compact && filterType != FilterType.HIGHLIGHTS) {
            index++
        }
        return when (index) {
            0 -> PageType.HIGHLIGHTS_BASIC
            1 -> PageType.CATEGORIES
            2 -> PageType.KEYWORDS
            else -> PageType.DEVELOPER
        }
    }
    // endregion

    // region dismiss (saves filter settings)
    override fun dismiss() {
        // Set when any page's data was saved, so observers are notified through clearEvent.
        var shouldFinish = false
        // The three basic-settings branches share this one hash key. onCreate nulls all three
        // values, and instantiateItem loads only the one that matches filterType, so at most one
        // branch runs.
        val blKey = "highlight"

        viewModel.filterSettings?.let { filterSettings ->
            val filterSettingsHash = viewModel.keywordHashes[blKey]
            // Saves when no hash was recorded or when the current hash differs from the one taken
            // at load. An unchanged object is not written again.
            if (filterSettingsHash == null || filterSettingsHash != filterSettings.hashCode()) {
                viewModel.repository.saveSettings(
                    filterSettings.minDiscount,
                    filterSettings.minDownloads,
                    filterSettings.minWatchCount,
                    filterSettings.minRating,
                    filterSettings.hideAppsWithIap,
                    filterSettings.hideAppsWithAds
                )
                viewModel.firebaseAnalytics.setUserProperty("filter_discount", (filterSettings.minDiscount).toString())
                viewModel.firebaseAnalytics.setUserProperty("filter_min_downloads", (filterSettings.minDownloads).toString())
                viewModel.firebaseAnalytics.setUserProperty("filter_min_watchcount", (filterSettings.minWatchCount).toString())
                viewModel.firebaseAnalytics.setUserProperty("filter_min_rating", (filterSettings.minRating).toString())
                viewModel.firebaseAnalytics.setUserProperty("filter_hide_iap", (filterSettings.hideAppsWithIap).toString())
                viewModel.firebaseAnalytics.setUserProperty("filter_hide_ads", (filterSettings.hideAppsWithAds).toString())
                shouldFinish = true
            }
        }

        // NOW_FREE variant of the basic page; it persists only the iap and ads flags.
        viewModel.filterCriteria?.let { filterCriteria ->
            val filterCriteriaHash = viewModel.keywordHashes[blKey]
            if (filterCriteriaHash == null || filterCriteriaHash != filterCriteria.hashCode()) {
                viewModel.repository.saveNowFreeFilterValues(
                    filterCriteria.iap,
                    filterCriteria.ads
                )
                shouldFinish = true
            }
        }

        // ACTIVE_SALES variant of the basic page; it persists three hide flags.
        viewModel.filterOptions?.let { filterOpts ->
            val filterOptsHash = viewModel.keywordHashes[blKey]
            if (filterOptsHash == null || filterOptsHash != filterOpts.hashCode()) {
                viewModel.repository.saveFilterOptions(
                    filterOpts.hideAppsWithIap,
                    filterOpts.hideAppsWithAds,
                    filterOpts.hideFreeApps
                )
                shouldFinish = true
            }
        }

        viewModel.selectedIds?.let { dialogSelectedIds ->
            val selectedIdsHash = viewModel.keywordHashes["cat"]
            if (selectedIdsHash == null || selectedIdsHash != dialogSelectedIds.hashCode()) {
                // The set is copied into a new ArrayList before saving. The returned flag reports
                // whether push categories changed, and in that case the user is told through the
                // view model's error channel.
                val pushChanged = viewModel.repository.saveFilteredCategories(viewModel.filterType, ArrayList(dialogSelectedIds))
                viewModel.firebaseAnalytics.setUserProperty("hidden_cat_count", (dialogSelectedIds.size).toString())
                if (pushChanged) {
                    viewModel.firebaseAnalytics.setUserProperty("pushenabled_cat", (viewModel.repository.pushCategoryIds.size).toString())
                    viewModel.postError(R.string.toast_push_categories_updated)
                }
                shouldFinish = true
            }
        }

        // The keywords list is compared with the "kw" hash, and its size is recorded as an
        // analytics property.
        viewModel.keywords?.let { dialogKeywords ->
            val keywordsHash = viewModel.keywordHashes["kw"]
            if (keywordsHash == null || keywordsHash != dialogKeywords.hashCode()) {
                viewModel.repository.saveKeywordFilter(viewModel.filterType, dialogKeywords)
                viewModel.firebaseAnalytics.setUserProperty("keyword_count", (dialogKeywords.size).toString())
                shouldFinish = true
            }
        }

        var shouldSyncBlacklist = false
        // The "dev" key exists only after the blacklist load from onCreate has succeeded. If that
        // load failed or is still running, the blacklist is never synced, so it cannot be
        // overwritten with an empty list.
        if (viewModel.keywordHashes.containsKey("dev")) {
            val dialogDeveloperBlacklistHash = viewModel.keywordHashes["dev"]
            shouldSyncBlacklist = dialogDeveloperBlacklistHash == null || dialogDeveloperBlacklistHash != viewModel.pendingKeywords.hashCode()
        }

        if (shouldSyncBlacklist) {
            // The set is copied so that the background sync works on its own snapshot of
            // pendingKeywords.
            val blacklist = HashSet(viewModel.pendingKeywords)
            val type = viewModel.repository.effectiveFilterType(viewModel.filterType)

            viewModel.repository.syncDeveloperBlacklist(type, blacklist)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // When a sync is running, clearEvent fires only after it succeeds, so
                    // observers see the updated blacklist. On failure only the error message is
                    // set.
                    viewModel.clearEvent.value = null
                }) { throwable ->
                    viewModel.errorMessage.value = throwable.localizedMessage
                }
                .addTo(viewModel.disposables)
        }

        // Without a sync, other saved changes are announced at once, because nothing else would
        // fire clearEvent.
        if (shouldFinish && !shouldSyncBlacklist) {
            viewModel.clearEvent.value = null
        }

        // The dialog closes right away, and the sync subscription continues, held by the view
        // model's disposables.
        super.dismiss()
    }

    /**
     * Asks for a keyword. Invalid input shows a toast and reopens the dialog with the trimmed
     * text, so the user can correct it.
     */
    fun showAddKeywordDialog(text: String) {
        val mDialog = InputDialog(context)
        mDialog.title(R.string.dialog_add_keyword)
        mDialog.input(text, 20) { _, charSequence ->
            if (ownerActivity == null) return@input
            // Trims spaces and control characters (anything up to ' '). For example, "  abc "
            // becomes "abc", length 3, which is accepted.
            val keyword = charSequence.toString().trim { it <= ' ' }
            if (keyword.length < 3) {
                Toast.makeText(
                    context,
                    context.getString(R.string.toast_keyword_too_short, 3),
                    Toast.LENGTH_SHORT
                ).show()
                showAddKeywordDialog(keyword)
            } else if (keyword.length > 20) {
                Toast.makeText(
                    context,
                    context.getString(R.string.toast_keyword_too_long),
                    Toast.LENGTH_SHORT
                ).show()
                showAddKeywordDialog(keyword)
            } else if (!viewModel.requireKeywords().contains(keyword.uppercase(Locale.ROOT))) {
                // The page may not exist if the pager has destroyed it; then only the list in the
                // view model is updated.
                val mPager = binding!!.viewPager.findViewById<KeywordFilterView>(R.id.view_filter_page_keywords)
                mPager?.addKeywordChip(keyword)
                viewModel.requireKeywords().add(keyword.uppercase(Locale.ROOT))
            }
        }
        mDialog.positiveButton(android.R.string.ok)
        mDialog.negativeButton(android.R.string.cancel)
        mDialog.show()
    }

    /**
     * Same flow as the keyword dialog, with a 50-character limit and a case-sensitive duplicate
     * check.
     */
    fun showAddDeveloperDialog(text: String) {
        val mDialog = InputDialog(context)
        mDialog.title(R.string.dialog_add_developer)
        mDialog.input(text, 50) { _, charSequence ->
            if (ownerActivity == null) return@input
            val devName = charSequence.toString().trim { it <= ' ' }
            if (devName.length < 3) {
                Toast.makeText(
                    context,
                    context.getString(R.string.toast_dev_name_too_short, 3),
                    Toast.LENGTH_SHORT
                ).show()
                showAddDeveloperDialog(devName)
            } else if (devName.length > 50) {
                Toast.makeText(
                    context,
                    context.getString(R.string.toast_developer_name_too_long),
                    Toast.LENGTH_SHORT
                ).show()
                showAddDeveloperDialog(devName)
            } else {
                // Compares the name exactly against the loaded blacklist; an exact match closes
                // the dialog without adding anything.
                var devBlacklistContains = false
                for (keyword in viewModel.pendingKeywords) {
                    if (keyword == devName) {
                        devBlacklistContains = true
                        break
                    }
                }
                if (devBlacklistContains) return@input
                // The name is added through the developer page's adapter, so nothing is added when
                // that page is not currently instantiated.
                val developers = binding!!.viewPager.findViewById<DeveloperFilterView>(R.id.view_filter_page_developers)
                if (developers != null) {
                    val adapter = developers.adapter
                    adapter.developerNames.add(devName)
                    adapter.notifyItemInserted(adapter.developerNames.size)
                    developers.binding.rvBlacklistedDevelopers.smoothScrollToPosition(developers.adapter.itemCount - 1)
                    developers.binding.llEmpty.visibility =
                        if (developers.adapter.itemCount == 1) View.VISIBLE else View.GONE
                }
            }
        }
        mDialog.positiveButton(android.R.string.ok)
        mDialog.negativeButton(android.R.string.cancel)
        mDialog.show()
    }
    // endregion

    // region lifecycle (onCreate)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Resets the shared cache so each opening reloads from the repository. Clearing the hashes
        // means dismiss saves only the pages that were actually opened.
        viewModel.filterType = filterType
        viewModel.filterSettings = null
        viewModel.filterCriteria = null
        viewModel.filterOptions = null
        viewModel.selectedIds = null
        viewModel.keywords = null
        viewModel.keywordHashes.clear()

        // Loads the blacklist off the main thread. The "dev" hash is recorded only after the list
        // has been filled, and dismiss uses it as the baseline.
        val observableDisposable = viewModel.repository.getDeveloperBlacklist(filterType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                viewModel.pendingKeywords.clear()
                // A null result leaves the list empty; the hash is still recorded.
                if (data != null) viewModel.pendingKeywords.addAll(data)
                viewModel.keywordHashes["dev"] = viewModel.pendingKeywords.hashCode()
            }) { throwable ->
                viewModel.errorMessage.value = throwable.localizedMessage
            }
        observableDisposable.addTo(viewModel.disposables)

        val view = layoutInflater.inflate(R.layout.bottomsheet_filter, null, false)
        val coordinatorLayout = view as FrameLayout
        binding = TabPagerBinding.bind(view)
        setContentView(coordinatorLayout)

        // Reads the platform's navigation mode setting; the code treats value 2 as gesture
        // navigation. A missing resource (id 0) means no gesture navigation.
        run {
            val resources = context.resources
            val resourceId = resources.getIdentifier("config_navBarInteractionMode", "integer", "android")
            gestureNavigation = resourceId > 0 && resources.getInteger(resourceId) == 2
        }

        setCancelable(true)

        // Peek height is the sum of the pager, toolbar and tab heights, minus the navigation bar
        // height under gesture navigation. For example, 400 + 56 + 48 = 504 px, and with a 48 px
        // bar the result is 456 px.
        val sheetLayout = findViewById<View>(R.id.design_bottom_sheet)!!
        var sheetHeight = listOf(
            R.dimen.filter_viewpager_height,
            R.dimen.filter_toolbar_height,
            R.dimen.filter_tabs_height
        ).map { context.resources.getDimension(it) }.sum().roundToInt()
        val bsb = BottomSheetBehavior.from(sheetLayout)
        // With skipCollapsed false, the sheet can rest at the peek height instead of jumping
        // straight to expanded.
        bsb.skipCollapsed = false
        sheetHeight -= navBarPadding()
        bsb.peekHeight = sheetHeight

        // Window bar styling is done only on API 29 and above.
        if (Build.VERSION.SDK_INT >= 29) {
            val context = this.context

            // Under gesture navigation the bar is transparent, so the sheet shows through it.
            val navigationBarColor =
                if (gestureNavigation) Color.TRANSPARENT else ContextCompat.getColor(context, R.color.bottom_navigation_background)

            val window = window
            if (window != null) {
                val lightBackground = MaterialColors.isColorLight(
                    MaterialColors.getColor(
                        context,
                        android.R.attr.colorBackground,
                        Color.BLACK
                    )
                )
                // Dark system bar icons are chosen when the bar, or the background behind a
                // transparent bar, is light.
                val lightStatusBar = MaterialColors.isColorLight(Color.TRANSPARENT) || lightBackground
                val lightNavBar = MaterialColors.isColorLight(navigationBarColor) ||
                    (navigationBarColor == Color.TRANSPARENT && lightBackground)

                val decorView = window.decorView

                val lightStatusBarFlag = if (lightStatusBar && Build.VERSION.SDK_INT >= 23)
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
                val lightNavigationBarFlag = if (lightNavBar && Build.VERSION.SDK_INT >= 26)
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR else 0

                // The layout flags for drawing behind the navigation bar are added only when the
                // dialog's edge-to-edge mode is on.
                val visibilityFlags = lightNavigationBarFlag or
                    (if (edgeToEdgeEnabled) View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION else 0) or
                    lightStatusBarFlag

                window.navigationBarColor = navigationBarColor
                window.statusBarColor = Color.TRANSPARENT

                // The divider is set only for the opaque three-button bar.
                if (!gestureNavigation) {
                    window.navigationBarDividerColor = ContextCompat.getColor(context, R.color.navbar_divider)
                }
                decorView.systemUiVisibility = visibilityFlags
            }
        }

        // The toolbar icon goes through dismiss, so changes are saved just as when the sheet is
        // swiped away.
        binding!!.icon.setOnClickListener {
            dismiss()
        }

        // Compact sheets keep the layout's default title; otherwise the title names the filter
        // type.
        if (!compact) {
            binding!!.title.text = context.getString(
                R.string.filter_title_tpl,
                context.getString(R.string.dialog_filters_title),
                context.getString(
                    when (filterType) {
                        FilterType.HIGHLIGHTS -> R.string.actionbar_tab_sales
                        FilterType.NOW_FREE -> R.string.paid2free
                        FilterType.ACTIVE_SALES -> R.string.title_sales
                    }
                )
            )
        }

        // Tabs are linked before the adapter is set; the TabLayout picks up the adapter when it is
        // assigned and builds one tab per page.
        binding!!.tabs.setupWithViewPager(binding!!.viewPager)
        binding!!.viewPager.adapter = FilterPagerAdapter()
        binding!!.viewPager.addOnPageChangeListener(TabPageChangeListener(this))
        binding!!.button.setOnClickListener(AddItemClickListener(this))
    }
    // endregion

    // region FilterPagerAdapter (inner)
    private inner class FilterPagerAdapter : PagerAdapter(), PageListener {

        /**
         * Only the page currently on screen may switch the divider, so off-screen pages reporting
         * scroll state do not flicker it.
         */
        override fun onPageScrolled(page: PageType, visible: Boolean) {
            if (page == pageForPosition(binding!!.viewPager.currentItem)) {
                binding!!.divider.isActivated = visible
            }
        }

        /**
         * Must agree with the shift in pageForPosition, or positions would map to the wrong pages.
         */
        override fun getCount(): Int {
            // compact mode (except for shared highlights) leaves out the basic page
            return if (compact && filterType != FilterType.HIGHLIGHTS) 3 else 4
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // A string named filter_tab_<page index> must exist for every page. Otherwise
            // getIdentifier returns 0 and getString fails.
            val id = context.resources.getIdentifier("filter_tab_${pageForPosition(position).ordinal}", "string", context.packageName)
            return context.getString(id)
        }

        /**
         * The ViewPager can destroy and recreate pages. Because data is loaded only while its
         * view-model field is null, a recreated page reuses the edited object instead of reloading
         * it.
         */
        override fun instantiateItem(collection: ViewGroup, position: Int): Any {
            val view =
                when (pageForPosition(position)) {
                    PageType.HIGHLIGHTS_BASIC -> when (filterType) {
                        FilterType.HIGHLIGHTS -> {
                            // The hash is taken once, at first load, and dismiss compares against
                            // it.
                            if (viewModel.filterSettings == null) {
                                val settings = viewModel.repository.sharedPrefs.loadSettings()
                                viewModel.filterSettings = settings
                                viewModel.keywordHashes["highlight"] = settings.hashCode()
                            }
                            HighlightsFilterView(
                                context, viewModel.filterSettings!!, navBarPadding(), this
                            )
                        }
                        FilterType.NOW_FREE -> {
                            if (viewModel.filterCriteria == null) {
                                val criteria = viewModel.repository.nowFreeFilterValues
                                viewModel.filterCriteria = criteria
                                viewModel.keywordHashes["highlight"] = criteria.hashCode()
                            }
                            FilterPageView2(
                                context, viewModel.filterCriteria!!
                            )
                        }
                        FilterType.ACTIVE_SALES -> {
                            if (viewModel.filterOptions == null) {
                                val options = viewModel.repository.filterValues
                                viewModel.filterOptions = options
                                viewModel.keywordHashes["highlight"] = options.hashCode()
                            }
                            ActiveSaleBasicFilterView(
                                context, viewModel.filterOptions!!
                            )
                        }
                    }

                    PageType.CATEGORIES -> {
                        if (viewModel.selectedIds == null) {
                            val ids = viewModel.repository.loadFilteredCategories(viewModel.filterType)
                            // Converted to a HashSet, whose hashCode depends on its contents, so
                            // dismiss detects any added or removed id.
                            viewModel.selectedIds = ids.toHashSet()
                            viewModel.keywordHashes["cat"] = viewModel.selectedIds.hashCode()
                        }
                        CategoryFilterView(
                            context, viewModel.selectedIds!!, navBarPadding(), this
                        )
                    }

                    PageType.KEYWORDS -> KeywordFilterView(
                        context, viewModel.requireKeywords(), navBarPadding(), this
                    )

                    // Shares the pendingKeywords list that the blacklist load fills in; the page
                    // receives that same list, not a copy.
                    PageType.DEVELOPER -> DeveloperFilterView(
                        context, viewModel.pendingKeywords, navBarPadding(), this
                    )
                }
            // The id is assigned before the view is added, so findViewById in the add dialogs can
            // locate the page.
            view.id = pageToViewId(this@FilterBottomSheetDialog, position)
            collection.addView(view)
            return view
        }

        override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
            collection.removeView(view as View)
        }

        /**
         * The pager's key object is the page view itself, so an identity check is enough.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }
    }
    // endregion
}
