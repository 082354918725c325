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
import net.torlatra.appsales.R
import unnamed.ChartsAppBarBinding
import unnamed.ChartsHost
import unnamed.ChartsPageCallback
import unnamed.ChartsPageChangeListener
import unnamed.ChartsPagerAdapter
import unnamed.ChartsUpdateCallback
import unnamed.ChartsView
import unnamed.ChartsViewModel
import unnamed.ErrorViewBinding
import unnamed.HiltFragment
import unnamed.ObserverAdapter
import unnamed.ProgressIndicatorHelper
import unnamed.SwitchObserver
import unnamed.TabTitleStrategy
import unnamed.ViewBindingErrors

/**
 * A simple [Fragment] subclass.
 */
class ChartsFragment : HiltFragment(), ChartsView {

    /**
     * Scoped to the activity, so loadingState keeps its value when this view is recreated. That is
     * what lets onResume tell "never loaded" (null) apart from "already loaded".
     */
    override val viewModel: ChartsViewModel by activityViewModels()

    lateinit var pagerAdapter: ChartsPagerAdapter
    /**
     * Non-null only between onCreateView and onDestroyView. Outside that window the !! accesses
     * below would throw.
     */
    var binding: ChartsAppBarBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_charts, container, false)
        // Always holds the ID currently being looked up, so the failure message names the first
        // view the layout lacks.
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
                            appBarLayout.setLiftable(true)

                            // Setup progress indicator
                            ProgressIndicatorHelper.setup(requireContext(),
                                    binding!!.progressIndicator as CircularProgressIndicator)

                            // Setup ViewPager2 and TabLayout
                            pagerAdapter = ChartsPagerAdapter(this, this)
                            (binding!!.viewPager as ViewPager2).adapter = pagerAdapter
                            (binding!!.viewPager as ViewPager2).offscreenPageLimit = 3
                            // attach() needs the ViewPager2 adapter to be set first, or it throws
                            // IllegalStateException. Keep it after the adapter assignment.
                            TabLayoutMediator(binding!!.tabLayout as TabLayout, binding!!.viewPager as ViewPager2,
                                    TabTitleStrategy(this, 12)).attach()

                            // Add page change listener
                            (binding!!.viewPager as ViewPager2).registerOnPageChangeCallback(
                                    ChartsPageChangeListener(this))

                            // Setup error view
                            (binding!!.errorView as ErrorViewBinding).retryButton.setOnClickListener {
                                viewModel.loadCharts()
                            }

                            // Setup adapter callbacks
                            with(pagerAdapter) {
                                parentFragment = ChartsPageCallback(this@ChartsFragment, 0)
                                chartsFragment = ChartsPageCallback(this@ChartsFragment, 1)
                                contextMenuClick = this@ChartsFragment::onContextMenuClick
                            }

                            // Register observers
                            super.initObservers()
                            // Bound to viewLifecycleOwner, so these observers are dropped in
                            // onDestroyView and re-registered on the next onCreateView without
                            // piling up.
                            viewModel.loadingState.observe(
                                    viewLifecycleOwner, ObserverAdapter(this, 3)
                            )
                            // One pair of observers per chart index 0..2. chartVisibility and
                            // chartLists must each hold at least three entries.
                            for (i in 0 until 3) {
                                viewModel.chartVisibility[i].observe(
                                        viewLifecycleOwner, SwitchObserver(1, ChartsUpdateCallback(this, i, 0))
                                )
                                viewModel.chartLists[i].observe(
                                        viewLifecycleOwner, SwitchObserver(1, ChartsUpdateCallback(this, i, 1))
                                )
                            }

                            return binding!!.root as FrameLayout
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null. The return below follows that call.
        ViewBindingErrors.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment holds no views while its view is destroyed.
        binding = null
    }

    /**
     * Reloads when nothing has been loaded yet, or when more than 10 whole minutes have passed
     * since the time stored under "uts_ch". The difference uses integer division: 660000 ms /
     * 60000 = 11 triggers a reload, while 10 min 59 s gives 10 and does not. If the key is missing
     * it reads as 0, so the elapsed time is huge and a reload always happens.
     */
    override fun onResume() {
        super.onResume()

        // Fetch apps when missing or update threshold exceeded
        if (viewModel.loadingState.value == null || (System.currentTimeMillis()
                        - (viewModel.repository.sharedPrefs.store.preferences as SharedPreferences)
                        .getLong("uts_ch", 0L)) / 60000L > 10L) {
            viewModel.loadCharts()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (hostActivity() as ChartsHost).setAppBarExpanded(false)
    }
}
