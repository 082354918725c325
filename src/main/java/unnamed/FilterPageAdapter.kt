/*
 * Supplies the four fixed pages of a filter screen, using each position as its own view type, and
 * builds every page's views in onCreateViewHolder. Page 0 depends on the fragment's filterType
 * (highlights, now free or active sales), and pages 1 to 3 show categories, keywords and
 * developers. Each branch inflates a layout and looks up its required children in a fixed order,
 * failing with the resource name of the first one not found. It then wraps them in a holder
 * together with state from fragment.viewModel. Page 0 and category state are loaded from the
 * repository only when the view model has none, then cached there, so a recreated page reuses the
 * same objects that its chip listeners edit.
 */
package unnamed

import app.filter.FilterType
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.slider.Slider
import net.torlatra.appsales.R

/**
 * Reads filterType, viewModel, context, savedTabIndex and windowWidth from the fragment while
 * creating holders; it keeps no state of its own.
 */
class FilterPageAdapter(val fragment: FilterFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Making the view type equal the position gives each of the four pages its own type, so
     * RecyclerView never reuses one page's holder for another and onCreateViewHolder can branch on
     * viewType alone.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Must stay in step with the branches in onCreateViewHolder: types 0 to 3 are handled, and a
     * fifth position would reach ErrorThrower.fail.
     */
    override fun getItemCount(): Int = 4

    /**
     * Every result is built fully here, because onBindViewHolder is empty. Each layout branch
     * either returns a finished holder or throws through failMissingView, UnsupportedFilter.fail
     * or ErrorThrower.fail.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == 0) {
            val type = fragment.filterType
            // Only HIGHLIGHTS, NOW_FREE and ACTIVE_SALES have a first page; any other filterType
            // fails instead of returning a holder.
            when(type){
                FilterType.HIGHLIGHTS -> {
                    val view = LayoutInflater.from(fragment.context)
                        .inflate(R.layout.view_filter_page_highlights, parent, false)
                    // id of the first required view that is not found
                    var missingId = R.id.cp_ads
                    // missingId is set just before each lookup, and a null result leaves the run
                    // block through return@run null, so the elvis below names the lookup that
                    // failed. For example, if cp_ads is found but cp_iap is not, missingId still
                    // holds cp_iap when the block exits. Lookups whose result is discarded only
                    // check that the view is present.
                    val binding = run {
                        val cpAds = ViewBindings.findChildViewById<Chip>(view, R.id.cp_ads) ?: return@run null
                        missingId = R.id.cp_iap
                        val cpIap = ViewBindings.findChildViewById<Chip>(view, R.id.cp_iap) ?: return@run null
                        missingId = R.id.guideline
                        ViewBindings.findChildViewById<Guideline>(view, R.id.guideline) ?: return@run null
                        missingId = R.id.iv_icon_discount
                        ViewBindings.findChildViewById<ImageView>(view, R.id.iv_icon_discount) ?: return@run null
                        missingId = R.id.iv_icon_downloads
                        ViewBindings.findChildViewById<ImageView>(view, R.id.iv_icon_downloads) ?: return@run null
                        missingId = R.id.iv_icon_rating
                        ViewBindings.findChildViewById<ImageView>(view, R.id.iv_icon_rating) ?: return@run null
                        missingId = R.id.iv_icon_watchcount
                        ViewBindings.findChildViewById<ImageView>(view, R.id.iv_icon_watchcount) ?: return@run null
                        missingId = R.id.sb_discount
                        val sbDiscount = ViewBindings.findChildViewById<Slider>(view, R.id.sb_discount)
                            ?: return@run null
                        missingId = R.id.sb_downloads
                        val sbDownloads = ViewBindings.findChildViewById<Slider>(view, R.id.sb_downloads)
                            ?: return@run null
                        missingId = R.id.sb_rating
                        val sbRating = ViewBindings.findChildViewById<Slider>(view, R.id.sb_rating)
                            ?: return@run null
                        missingId = R.id.sb_watchcount
                        val sbWatchcount = ViewBindings.findChildViewById<Slider>(view, R.id.sb_watchcount)
                            ?: return@run null
                        // The root is cast rather than looked up, so a layout whose root is not a
                        // ScrollView throws ClassCastException here instead of the missing-view
                        // failure.
                        val scrollView = view as ScrollView
                        missingId = R.id.tv_discount
                        val tvDiscount = ViewBindings.findChildViewById<TextView>(view, R.id.tv_discount)
                            ?: return@run null
                        missingId = R.id.tv_discount_label
                        ViewBindings.findChildViewById<TextView>(view, R.id.tv_discount_label) ?: return@run null
                        missingId = R.id.tv_downloads
                        val tvDownloads = ViewBindings.findChildViewById<TextView>(view, R.id.tv_downloads)
                            ?: return@run null
                        missingId = R.id.tv_downloads_label
                        ViewBindings.findChildViewById<TextView>(view, R.id.tv_downloads_label) ?: return@run null
                        missingId = R.id.tv_monetization_header
                        ViewBindings.findChildViewById<TextView>(view, R.id.tv_monetization_header) ?: return@run null
                        missingId = R.id.tv_rating
                        val tvRating = ViewBindings.findChildViewById<TextView>(view, R.id.tv_rating)
                            ?: return@run null
                        missingId = R.id.tv_rating_label
                        ViewBindings.findChildViewById<TextView>(view, R.id.tv_rating_label) ?: return@run null
                        missingId = R.id.tv_watchcount
                        val tvWatchcount = ViewBindings.findChildViewById<TextView>(view, R.id.tv_watchcount)
                            ?: return@run null
                        missingId = R.id.tv_watchcount_label
                        ViewBindings.findChildViewById<TextView>(view, R.id.tv_watchcount_label) ?: return@run null
                        ViewFilterPageHighlightsBinding(
                            scrollView, cpAds, cpIap, sbDiscount, sbDownloads, sbRating, sbWatchcount,
                            scrollView, tvDiscount, tvDownloads, tvRating, tvWatchcount
                        )
                    } ?: failMissingView("Missing required view with ID: " + view.resources.getResourceName(missingId))
                    val viewModel = fragment.viewModel
                    // The elvis keeps an existing highlightsState. The apply is chained to the
                    // repository call, so analyticsParams["highlight"] gets the hash only when the
                    // filter is freshly loaded, not on a recreation that reuses the cached state.
                    viewModel.highlightsState = viewModel.highlightsState
                        ?: viewModel.repository.loadHighlightsFilter()
                            .apply { viewModel.analyticsParams["highlight"] = this.hashCode() }
                    // The holder reads the state cached on the view model, so its changes outlive
                    // this holder, and it gets savedTabIndex so it can restore the fragment's tab.
                    HighlightsViewHolder(binding, viewModel.highlightsState!!, fragment.savedTabIndex)
                }
                FilterType.NOW_FREE -> {
                    val view = LayoutInflater.from(fragment.context)
                        .inflate(R.layout.view_filter_page_nowfree_basic, parent, false)
                    // id of the first required view that is not found
                    var missingId = R.id.cp_ads
                    // Unlike the highlights branch, this run block returns the holder itself and
                    // wires the chips inline. A null from any lookup still ends in
                    // failMissingView.
                    run {
                        val cpAds = ViewBindings.findChildViewById<Chip>(view, R.id.cp_ads) ?: return@run null
                        missingId = R.id.cp_iap
                        val cpIap = ViewBindings.findChildViewById<Chip>(view, R.id.cp_iap) ?: return@run null
                        missingId = R.id.guideline
                        ViewBindings.findChildViewById<Guideline>(view, R.id.guideline) ?: return@run null
                        val scrollView = view as ScrollView
                        missingId = R.id.tv_monetization_header
                        ViewBindings.findChildViewById<TextView>(view, R.id.tv_monetization_header) ?: return@run null
                        val viewModel = fragment.viewModel
                        // Same lazy load as highlights: the repository is read only while
                        // nowFreeState is null, and it writes under the same "highlight" analytics
                        // key.
                        viewModel.nowFreeState = viewModel.nowFreeState ?: viewModel.repository.loadNowFreeFilter()
                            .apply { viewModel.analyticsParams["highlight"] = this.hashCode() }
                        val state = viewModel.nowFreeState!!
                        val holder = NowFreeViewHolder(scrollView)
                        // getDimension returns a pixel value, so the size is applied with
                        // COMPLEX_UNIT_PX to avoid scaling it a second time.
                        cpAds.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            holder.context.resources.getDimension(R.dimen.chip_text_size))
                        cpIap.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            holder.context.resources.getDimension(R.dimen.chip_text_size))
                        // A chip is checked when its exclude flag is false. The checked state is
                        // set before the listeners are attached, so this initial setting does not
                        // fire a listener back into the state.
                        cpIap.isChecked = !state.excludeIap
                        cpAds.isChecked = !state.excludeAds
                        // Both listeners share the cached state object and are told apart by the
                        // integer: 0 for the IAP chip, 1 for the ads chip.
                        cpIap.setOnCheckedChangeListener(NowFreeChipListener(state, 0))
                        cpAds.setOnCheckedChangeListener(NowFreeChipListener(state, 1))
                        holder
                    } ?: failMissingView("Missing required view with ID: " + view.resources.getResourceName(missingId))
                }
                FilterType.ACTIVE_SALES -> {
                    val view = LayoutInflater.from(fragment.context)
                        .inflate(R.layout.view_filter_page_activesale_basic, parent, false)
                    // id of the first required view that is not found
                    var missingId = R.id.cp_ads
                    run {
                        val cpAds = ViewBindings.findChildViewById<Chip>(view, R.id.cp_ads) ?: return@run null
                        missingId = R.id.cp_free_apps
                        val cpFreeApps = ViewBindings.findChildViewById<Chip>(view, R.id.cp_free_apps)
                            ?: return@run null
                        missingId = R.id.cp_iap
                        val cpIap = ViewBindings.findChildViewById<Chip>(view, R.id.cp_iap) ?: return@run null
                        missingId = R.id.guideline
                        ViewBindings.findChildViewById<Guideline>(view, R.id.guideline) ?: return@run null
                        val scrollView = view as ScrollView
                        missingId = R.id.tv_monetization_header
                        ViewBindings.findChildViewById<TextView>(view, R.id.tv_monetization_header) ?: return@run null
                        val viewModel = fragment.viewModel
                        viewModel.activeSaleState = viewModel.activeSaleState ?: viewModel.repository.loadActiveSaleFilter()
                                .apply { viewModel.analyticsParams["highlight"] = this.hashCode() }
                        val state = viewModel.activeSaleState!!
                        // Read from the repository each time the page is created, whereas the sale
                        // state itself is cached.
                        val showFreeApps = fragment.viewModel.repository.isFreeAppsFilterEnabled()
                        val holder = ActiveSaleViewHolder(scrollView)
                        cpAds.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            holder.context.resources.getDimension(R.dimen.chip_text_size))
                        cpIap.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            holder.context.resources.getDimension(R.dimen.chip_text_size))
                        cpFreeApps.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            holder.context.resources.getDimension(R.dimen.chip_text_size))
                        cpIap.isChecked = !state.excludeIap
                        cpAds.isChecked = !state.excludeAds
                        cpFreeApps.isChecked = !state.excludeFreeApps
                        // Indices continue the now-free scheme: 0 IAP, 1 ads, 2 free apps.
                        cpIap.setOnCheckedChangeListener(ActiveSaleChipListener(state, 0))
                        cpAds.setOnCheckedChangeListener(ActiveSaleChipListener(state, 1))
                        cpFreeApps.setOnCheckedChangeListener(ActiveSaleChipListener(state, 2))
                        // A hidden free-apps chip is still checked from excludeFreeApps and keeps
                        // its listener; only its visibility changes.
                        if (!showFreeApps) {
                            cpFreeApps.visibility = View.GONE
                        }
                        holder
                    } ?: failMissingView("Missing required view with ID: " + view.resources.getResourceName(missingId))
                }
                else -> UnsupportedFilter.fail()
            }
        }
        else if(viewType == 1){
            val view = LayoutInflater.from(fragment.context)
                .inflate(R.layout.view_filter_page_categories, parent, false)
            // With a single required child no missingId tracking is needed, and the failure names
            // rv_categories directly.
            val rvCategories = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_categories)
                ?: failMissingView("Missing required view with ID: " + view.resources.getResourceName(R.id.rv_categories))
            val binding = RootChildBinding(5, view as FrameLayout, rvCategories)
            val viewModel = fragment.viewModel
            // Loaded once per view model. NOW_FREE and HIGHLIGHTS have their own category
            // preferences, and every other filter type, including ACTIVE_SALES, uses the defaults.
            // toHashSet copies them into a new set, which is cached and whose hash goes to
            // analyticsParams["cat"].
            if(viewModel.cachedSet == null) {
                when(viewModel.filterType){
                    FilterType.HIGHLIGHTS -> {viewModel.repository.categoryPreferences().highlightCategories()}
                    FilterType.NOW_FREE -> {viewModel.repository.categoryPreferences().nowFreeCategories()}
                    else -> {viewModel.repository.categoryPreferences().defaultCategories()}
                }.toHashSet().apply {
                    viewModel.cachedSet = this
                    viewModel.analyticsParams["cat"] = this.hashCode()
                }
            }
            // The holder gets the cached set itself, so later recreations see any changes made to
            // it, plus windowWidth for its layout.
            CategoriesViewHolder(
                binding,
                viewModel.cachedSet!!,
                fragment.savedTabIndex,
                fragment.windowWidth
            )
        }
        else if(viewType == 2) {
            val view = LayoutInflater.from(fragment.context).inflate(
                R.layout.view_filter_page_keywords,
                parent,
                false
            )
            // id of the first required view that is not found
            var missingId = R.id.chip_group_keywords
            // Required children are checked in the order chip_group_keywords, ll_empty,
            // scrollview, and the root is cast to FrameLayout.
            val binding = run {
                val chipGroup = ViewBindings.findChildViewById<ChipGroup>(view, R.id.chip_group_keywords)
                    ?: return@run null
                missingId = R.id.ll_empty
                val llEmpty = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_empty) ?: return@run null
                missingId = R.id.scrollview
                val scrollView = ViewBindings.findChildViewById<ScrollView>(view, R.id.scrollview) ?: return@run null
                RootThreeChildBinding(view as FrameLayout, chipGroup, llEmpty, scrollView, 8)
            } ?: failMissingView("Missing required view with ID: " + view.resources.getResourceName(missingId))
            // filterSet is passed straight from the view model; this branch loads and caches
            // nothing.
            KeywordsViewHolder(binding, fragment.viewModel.filterSet, fragment.savedTabIndex)
        }
        else if(viewType == 3) {
            val view = LayoutInflater.from(fragment.context).inflate(
                R.layout.view_filter_page_developers,
                parent,
                false
            )
            // id of the first required view that is not found
            var missingId = R.id.ll_empty
            // Checks ll_empty first, then rv_blacklisted_developers, with the same missingId
            // reporting as the other branches.
            val binding = run {
                val llEmpty = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_empty) ?: return@run null
                missingId = R.id.rv_blacklisted_developers
                val rvBlacklistedDevelopers = ViewBindings.findChildViewById<RecyclerView>(view,
                    R.id.rv_blacklisted_developers) ?: return@run null
                RootTwoChildBinding(view as FrameLayout, llEmpty, rvBlacklistedDevelopers, 13)
            } ?: failMissingView("Missing required view with ID: " + view.resources.getResourceName(missingId))
            // Receives the view model's items list directly, along with savedTabIndex.
            DevelopersViewHolder(binding, fragment.viewModel.items, fragment.savedTabIndex)
        }
        else
            {ErrorThrower.fail("Missing onCreateViewHolder implementation for viewType $viewType")}
    }

    /**
     * Nothing is refreshed when a holder is rebound, so each page shows what was set up when its
     * holder was created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

}
