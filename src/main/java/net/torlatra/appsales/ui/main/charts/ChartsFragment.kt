/*
 * Builds the charts screen, a tabbed ViewPager2 whose pages show chart lists held by the
 * activity-scoped ChartsViewModel, with one shared progress indicator and error view. onCreateView
 * looks up every required view and wires the pager adapter with this fragment as its page callback
 * source. It then registers observers so that view-model LiveData drives both the overall screen
 * state and each page's list and refresh flag. The adapter calls back into getPageItems,
 * isPageLoading and onPageRefresh to read and request data for each page. onResume starts a load
 * when nothing has loaded yet or the last chart update is stale, and binding is cleared when the
 * view is destroyed.
 */
package net.torlatra.appsales.ui.main.charts

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.charts.ChartPagerAdapter
import app.charts.ContextMenuClickReference
import app.charts.ShareCallback
import app.charts.ViewDetailsCallback
import app.watchlist.model.WatchListChartApp
import net.torlatra.appsales.R
import unnamed.BaseAppActivity2
import unnamed.ChartsAppBarBinding
import unnamed.ChartsPageChangeListener
import unnamed.ChartsUpdateCallback
import unnamed.ErrorViewBinding
import unnamed.HiltFragment
import unnamed.SwitchObserver
import unnamed.TabTitleStrategy
import unnamed.ViewBindingErrors

/**
 * A simple [Fragment] subclass.
 */
class ChartsFragment : HiltFragment(), ChartPagerAdapter.ChartPageCallbacks {

    /**
     * Scoped to the activity, so the chart data and loading state outlive this fragment's view and
     * are shared with anything else that uses the same activity.
     */
    override val viewModel: ChartsViewModel by activityViewModels()

    lateinit var pagerAdapter: ChartPagerAdapter
    /**
     * Set only when every required view is found in onCreateView and reset to null in
     * onDestroyView; methods that may run without a view read it with a null check.
     */
    var binding: ChartsAppBarBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_charts, container, false)
        // missingId is advanced before each lookup, so when a lookup fails the error message names
        // the first view that is absent from the layout.
        var missingId = R.id.app_bar_layout
        val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.app_bar_layout)
        if (appBarLayout != null) {
            missingId = R.id.error_view
            val errorViewRoot = ViewBindings.findChildViewById<View>(view, R.id.error_view)
            if (errorViewRoot != null) {
                val errorView = ErrorViewBinding.bind(errorViewRoot)
                missingId = R.id.progress_indicator
                val progressIndicator = ViewBindings.findChildViewById<CircularProgressIndicator>(view,
                        R.id.progress_indicator)
                if (progressIndicator != null) {
                    missingId = R.id.tab_layout
                    val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.tab_layout)
                    if (tabLayout != null) {
                        missingId = R.id.view_pager
                        val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.view_pager)
                        if (viewPager != null) {
                            binding = ChartsAppBarBinding(view as FrameLayout, appBarLayout, errorView,
                                    progressIndicator, tabLayout, viewPager)
                            // Makes the app bar liftable so that toggleTabLayoutElevation can
                            // later raise or lower it.
                            appBarLayout.setLiftable(true)

                            // Setup progress indicator
                            progressIndicator.setIndicatorColor(ContextCompat.getColor(requireContext(), R.color.loading_circle))

                            // Setup ViewPager2 and TabLayout
                            pagerAdapter = ChartPagerAdapter(this, this)
                            (binding!!.viewPager as ViewPager2).adapter = pagerAdapter
                            (binding!!.viewPager as ViewPager2).offscreenPageLimit = 3
                            // The mediator is attached after the adapter is set, so the tabs come
                            // from the adapter's pages. The offscreen limit of 3 set above keeps
                            // up to three pages on each side of the current one alive, so
                            // switching among the three observed charts does not rebuild them.
                            TabLayoutMediator(binding!!.tabLayout as TabLayout, binding!!.viewPager as ViewPager2,
                                    TabTitleStrategy(this, 12)).attach()

                            // Add page change listener
                            (binding!!.viewPager as ViewPager2).registerOnPageChangeCallback(
                                    ChartsPageChangeListener(this))

                            // Setup error view
                            (binding!!.errorView as ErrorViewBinding).retryButton.setOnClickListener {
                                // Retry requests a fresh load through the same view-model call
                                // that onResume uses.
                                viewModel.loadCharts()
                            }

                            // Setup adapter callbacks
                            with(pagerAdapter) {
                                onItemClick = ViewDetailsCallback(this@ChartsFragment)
                                onItemSelected = ShareCallback(this@ChartsFragment)
                                // Context-menu choices on a page item are routed to
                                // onContextMenuClick with the chosen app and menu id.
                                onPageItemChanged = this@ChartsFragment::onContextMenuClick
                            }

                            // Register observers
                            viewModel.errorMessage.observe(viewLifecycleOwner) {
                                // Each posted error message is shown as a short toast; the
                                // observers are tied to the view lifecycle, so none fire after
                                // onDestroyView.
                                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
                            }
                            // The overall state decides which of the progress indicator, the pager
                            // with its tabs, and the error view is visible.
                            viewModel.loadingState.observe(viewLifecycleOwner) { renderUiState(it) }
                            // Each chart index from 0 to 2 gets a pair of observers: the
                            // refreshing flag goes to ChartsUpdateCallback with selector 0 and the
                            // chart list with selector 1, each carrying the page index i.
                            for (i in 0 until 3) {
                                viewModel.refreshing[i].observe(
                                        viewLifecycleOwner, SwitchObserver(1, ChartsUpdateCallback(this, i, 0))
                                )
                                viewModel.charts[i].observe(
                                        viewLifecycleOwner, SwitchObserver(1, ChartsUpdateCallback(this, i, 1))
                                )
                            }

                            return binding!!.root as FrameLayout
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds the id of the first
        // missing view, and its resource name goes into the message.
        ViewBindingErrors.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references; renderUiState and toggleTabLayoutElevation then do nothing
        // until a new view is created.
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Fetch apps when missing or update threshold exceeded
        if (viewModel.loadingState.value == null || (System.currentTimeMillis()
                        - (viewModel.repository.sharedPrefs.store.preferences as SharedPreferences)
                        .getLong("uts_ch", 0L)) / 60000L > 10L) {
            // Loads when no state has been posted yet or when the stored "uts_ch" time is more
            // than 10 whole minutes old. The elapsed milliseconds are integer-divided by 60000, so
            // 11 minutes (660000 ms) gives 11 and reloads, while 10 min 59 s gives 10 and does
            // not. A missing key reads as 0, which always counts as stale.
            viewModel.loadCharts()
        }
    }

    /**
     * Collapses the host activity's app bar each time the view is created; the cast requires the
     * host to be a BaseAppActivity2.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as BaseAppActivity2).setAppBarExpanded(false)
    }

    /** Ordinal 0 loading (progress), 1 the pages with their tabs, 2 the error view. */
    fun renderUiState(state: ChartsViewModel.UiState) {
        // Does nothing when binding is null. A state that matches none of the three comparisons
        // hides all four views.
        val binding = binding ?: return
        binding.progressIndicator.visibility = if (state == ChartsViewModel.UiState.LOADING) View.VISIBLE else View.GONE
        binding.viewPager.visibility = if (state == ChartsViewModel.UiState.SHOW_LIST) View.VISIBLE else View.GONE
        binding.tabLayout.visibility = if (state == ChartsViewModel.UiState.SHOW_LIST) View.VISIBLE else View.GONE
        binding.errorView.root.visibility = if (state == ChartsViewModel.UiState.SHOW_ERROR) View.VISIBLE else View.GONE
    }

    /**
     * Builds a new ContextMenuClickReference on each call and invokes it with the chosen app and
     * menu item id.
     */
    fun onContextMenuClick(app: WatchListChartApp, menuItemId: Int) = ContextMenuClickReference(this).invoke(app, menuItemId)

    /** Row tap, long press and the menu's "view details" open the details sheet. */
    fun openDetails(packageName: String, source: String) = showAppDetailsSheet(packageName, source, null)

    /**
     * Pages whose list has not been posted yet get a fresh empty list, so the adapter never sees
     * null.
     */
    override fun getPageItems(position: Int): ArrayList<WatchListChartApp?> = viewModel.charts[position].value ?: ArrayList()

    /**
     * A null refreshing value counts as not loading.
     */
    override fun isPageLoading(position: Int): Boolean = viewModel.refreshing[position].value == true

    /** Pull-to-refresh (the page's spinner is on) reloads the page; reaching the list's end loads the next page. */
    override fun onPageRefresh(position: Int) {
        // Negative positions are ignored before any of the view model's per-page lists are
        // indexed.
        if (position < 0) return
        // A page with no bound holder or no refresh layout falls through to loadNextPage, just as
        // a page whose spinner is off does.
        if (pagerAdapter.holdersByPosition[position]?.binding?.refreshLayout?.isRefreshing == true) {
            viewModel.refreshPage(position)
        } else {
            viewModel.loadNextPage(position)
        }
    }

    /**
     * Delegates to a newly created ChartsPageChangeListener rather than to the one registered on
     * the pager.
     */
    override fun onPageSelected(position: Int) = ChartsPageChangeListener(this).onPageSelected(position)

    override fun toggleTabLayoutElevation(shouldElevate: Boolean) {
        // Does nothing when the view has been destroyed and binding is null.
        binding?.appBarLayout?.isLifted = shouldElevate
    }
}
