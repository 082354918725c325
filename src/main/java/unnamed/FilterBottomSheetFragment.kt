/*
 * Shows a bottom-sheet dialog with the filters of one filter type, split into tabs on a
 * ViewPager2. The filter type comes from the "filterType" argument read in onCreate. onCreateView
 * inflates the layout and builds the binding, or throws if a required child is missing.
 * onViewCreated then configures the sheet and its title, sizes the pager from the current window
 * metrics, and wires the tabs, observers and click listeners. Last, it resets the activity-scoped
 * view model and subscribes to load that type's filters. binding is non-null only between
 * onCreateView and onDestroyView.
 */
package unnamed

import app.filter.FilterType
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import androidx.window.layout.WindowMetricsCalculator
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlin.math.roundToInt
import net.torlatra.appsales.R

/**
 * Bottom sheet that shows the filters of one filter type, split into tabs.
 */
class FilterBottomSheetFragment : BaseDialogFragment() {

    /**
     * Scoped to the activity through activityViewModels, so other fragments of the same activity
     * get this same FilterViewModel instance.
     */
    val viewModel: FilterViewModel by activityViewModels()

    /**
     * Set in onCreateView and cleared in onDestroyView; the non-null assertions in onViewCreated
     * rely on it being set by then.
     */
    var binding: FilterBinding? = null

    var windowWidth: Int = 0
    var screenHeight: Int = 0
    var savedTabIndex: Int = 0
    /**
     * Assigned only in onCreate and only when arguments are present, so the fragment must be
     * created with arguments before onViewCreated reads it.
     */
    lateinit var filterType: FilterType

    /**
     * Does nothing when the dialog, its window or its decor view is absent; the text is resolved
     * from the given string resource.
     */
    fun showSnackbar(messageRes: Int) {
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                window.decorView?.let { view ->
                    Snackbar
                        .i(view, requireContext().getString(messageRes))
                        .j()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key falls back to index 0, while an index outside FilterType.values()
            // throws ArrayIndexOutOfBoundsException.
            val index = it.getInt("filterType", 0)
            filterType = FilterType.values()[index]
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent; its root must be a FrameLayout for the cast when the binding
        // is built.
        val view = layoutInflater.inflate(R.layout.bottomsheet_filter, null, false)
        // id of the view that is looked up next, reported when it is missing
        var missingId = R.id.bt_dismiss
        val btDismiss = ViewBindings.findChildViewById<MaterialButton>(view, R.id.bt_dismiss)
        // Each lookup runs only after the previous one succeeded, so missingId holds the first id
        // that failed; if the tabs are absent, the exception names R.id.tabs.
        if (btDismiss != null) {
            missingId = R.id.fab_add
            val fabAdd = ViewBindings.findChildViewById<ExtendedFloatingActionButton>(view, R.id.fab_add)
            if (fabAdd != null) {
                missingId = R.id.filters_header_shadow
                val headerShadow = ViewBindings.findChildViewById<View>(view, R.id.filters_header_shadow)
                if (headerShadow != null) {
                    missingId = R.id.tabs
                    val tabs = ViewBindings.findChildViewById<TabLayout>(view, R.id.tabs)
                    if (tabs != null) {
                        missingId = R.id.tv_toolbar_title
                        val toolbarTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_toolbar_title)
                        if (toolbarTitle != null) {
                            missingId = R.id.viewpager
                            val viewpager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.viewpager)
                            if (viewpager != null) {
                                val root = view as FrameLayout
                                binding = FilterBinding(
                                    root, btDismiss, fabAdd, headerShadow, tabs, toolbarTitle, viewpager, 0
                                )
                                return root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the required child views was not found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is no longer referenced.
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // the dialog is a BottomSheetDialog, which gives access to its bottom sheet behavior
        val bsDialog = dialog!! as BottomSheetDialog
        if (bsDialog.b == null) {
            bsDialog.d()
        }
        bsDialog.b.also {
            bsDialog.x = true
            it.h(FilterSheetCallback(this))
            it.a(3)
            it.f0 = true
            // The dimension is truncated toward zero by toInt, not rounded.
            val maxTabletWidth = requireContext().resources
                .getDimension(R.dimen.app_detail_bottomsheet_max_width)
                .toInt()
            it.G = maxTabletWidth
        }

        /*
         * Close button action
         */
        (binding!!.btDismiss as MaterialButton).setOnClickListener(FilterClickListener(this, 1))

        (binding!!.tvToolbarTitle as TextView)
            .text = requireContext().getString(
                        R.string.filter_title_tpl,
                        requireContext()
                            .getString(R.string.dialog_filters_title),
                        requireContext()
                            .getString(
                                when (filterType.ordinal) {
                                    // The title suffix is picked by ordinal: 0 is the sales tab
                                    // title, 1 paid2free and 2 the sales title; any further
                                    // ordinal throws.
                                    0 -> R.string.actionbar_tab_sales
                                    1 -> R.string.paid2free
                                    2 -> R.string.title_sales
                                    else -> throw NoWhenBranchMatchedException()
                                }
                            )
                    )

        /*
         * Define the height of the pages based on the window height,
         * leaving room for the toolbar, the tabs and a minimal top offset
         */
        val headerDimens = listOf(R.dimen.filter_toolbar_height, R.dimen.filter_tabs_height)
        val resources = requireContext().resources
        // The two dimensions are summed as floats and rounded once, so 56.4 and 48.4 give 105,
        // where rounding each first would give 104.
        val toolbarHeight = headerDimens
            .map { resources.getDimension(it) }
            .sum()
            .roundToInt()
        val defaultSheetHeight = requireContext().resources
            .getDimension(R.dimen.filter_viewpager_target_height).roundToInt()
        val bottomSheetPeekLimit = requireContext().resources
            .getDimension(R.dimen.filter_min_top_offset).roundToInt()

        val metrics = WindowMetricsCalculator
            .getOrCreate()
            .computeCurrentWindowMetrics(requireActivity())
        val windowHeight = metrics.bounds.height()
        windowWidth = metrics.bounds.width()

        // Calculate the available space for the viewpager (excluding toolbar and tabs)
        val availableHeight = windowHeight - toolbarHeight - bottomSheetPeekLimit
        (binding!!.viewpager as ViewPager2).updateLayoutParams<ViewGroup.LayoutParams> {
            // The pager gets its target height unless the window is too short; with target 600,
            // header 105 and offset 100, a 1000 px window gives 600 and a 700 px window gives 495.
            height = defaultSheetHeight.coerceAtMost(availableHeight)
        }

        (binding!!.viewpager as ViewPager2).adapter = FilterPageAdapter(this)
        (binding!!.viewpager as ViewPager2).offscreenPageLimit = 4
        // The same FilterTabsConfigurator type configures the tabs here and also serves as the
        // window insets listener on the root.
        TabLayoutMediator(
            binding!!.tabs as TabLayout,
            binding!!.viewpager as ViewPager2,
            FilterTabsConfigurator(this))
            .a()

        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed.
        viewModel
            .filteredLive
            .observe(
                viewLifecycleOwner,
                FunctionObserver(FragmentCallback(this, 9), 6)
            )

        ViewCompat.setOnApplyWindowInsetsListener(binding!!.root as FrameLayout, FilterTabsConfigurator(this))
        (binding!!.viewpager as ViewPager2).registerOnPageChangeCallback(FilterPageChangeCallback(this))

        /*
         * FAB action
         */
        (binding!!.fabAdd as ExtendedFloatingActionButton).setOnClickListener(FilterClickListener(this, 0))

        // Reset the view model to the shown filter type and load its filters
        val model = viewModel
        // The filter type is set and every previous selection or edit is cleared before loading,
        // because loadFilters reads model.filterType.
        model.filterType = filterType
        model.currentFilter = null
        model.editedFilter = null
        model.originalFilter = null
        model.pendingFilter = null
        model.selectedFilter = null
        model.changedFilters.clear()
        // Loading is subscribed on the io worker scheduler and its results are delivered through
        // the main-thread scheduler.
        val source = model.repository.loadFilters(model.filterType).subscribeOn(WorkerSchedulers.io)
        val scheduler = MainThreadSchedulers.get()
        val observer = ResultObserver(
            2,
            FunctionConsumer(ViewModelCallback(model, 2), 21),
            FunctionConsumer(ViewModelCallback(model, 3), 22)
        )
        // A NullPointerException from subscribe is rethrown unchanged; any other throwable is
        // wrapped with the "subscribeActual failed" message.
        try {
            source.subscribe(SchedulingObserver(observer, scheduler))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw ErrorHelpers.wrapFailure(e, "subscribeActual failed", e)
        }
        // The observer is added to the view model's disposables container.
        model.disposables.add(observer)
    }
}
