/*
 * Bottom sheet showing one app's details and price history chart, fed by an activity-scoped view
 * model. onCreateView binds every layout view by hand and reads the fragment arguments.
 * onViewCreated then configures the sheet, click listeners, premium blur overlay and chart, and
 * registers the observers. It picks the starting history period and only then calls
 * loadAppDetails. adjustSheetHeight shrinks the content when the sheet would not fit; it runs once
 * directly and again whenever window insets change, using extraOffset as the state shared between
 * them.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import androidx.window.layout.WindowMetricsCalculator
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.firebase.analytics.FirebaseAnalytics
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderEffectBlur
import eightbitlab.com.blurview.RenderScriptBlur
import javax.inject.Inject
import net.torlatra.appsales.R
import net.torlatra.appsales.databinding.BottomsheetAppDetailBinding
import net.torlatra.appsales.ui.detail.AppDetailViewModel

class BottomSheetAppDetailFragment : HiltBottomSheetFragment() {

    /**
     * Read from the required "packagename" argument in onCreateView, so it must not be accessed
     * before that call.
     */
    lateinit var packageName: String

    /**
     * Read from the required "source" argument; the value "share" hides the 1-year chip for
     * non-premium users.
     */
    lateinit var source: String

    /**
     * Optional "resultkey" argument; it stays null when the argument is absent.
     */
    var resultKey: String? = null

    /**
     * Scoped to the activity, so the same view model instance is shared with the activity rather
     * than created per sheet.
     */
    val viewModel: AppDetailViewModel by activityViewModels()

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! access in this class
     * relies on running inside that window.
     */
    var binding: BottomsheetAppDetailBinding? = null

    @Inject
    lateinit var analytics: FirebaseAnalytics

    /**
     * Bottom system bar inset in pixels, set by the insets listener; it adds to the height the
     * sheet needs.
     */
    var extraOffset = 0

    /**
     * Computes how far minimum top offset plus sheet height plus extraOffset exceeds the window
     * height, and shortens the content, chart and blur overlay each by that amount. For example,
     * with a 2000 px window, 300 px offset, 1700 px sheet and 100 px inset, the total is 2100 and
     * the overflow is 100. The content then becomes 1600 px, and the chart and overlay lose 100 px
     * each. When nothing overflows, the heights are left as they are.
     */
    private fun adjustSheetHeight() {
        val windowMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(requireActivity())
        val screenHeight = windowMetrics.bounds.height()
        val minTopOffset = requireContext().resources.getDimension(R.dimen.app_detail_bottomsheet_min_top_offset)
        val sheetHeight = requireContext().resources.getDimension(R.dimen.app_detail_bottomsheet_height)
        // getDimension returns pixels, so all three terms share the unit of the window bounds.
        val totalRequiredHeight = minTopOffset + sheetHeight + extraOffset
        val exceededAmount = totalRequiredHeight - screenHeight

        if (exceededAmount > 0) {
            binding!!.clContent.updateLayoutParams {
                height = (sheetHeight - exceededAmount).toInt()
            }

            binding!!.chart.updateLayoutParams {
                height = (requireContext().resources.getDimension(R.dimen.app_detail_bottomsheet_chart_height) - exceededAmount).toInt()
            }

            binding!!.bvPremiumOverlay.updateLayoutParams {
                height = (requireContext().resources.getDimension(R.dimen.app_detail_bottomsheet_blurview_height) - exceededAmount).toInt()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the root gets no layout params from a container.
        val view = layoutInflater.inflate(R.layout.bottomsheet_app_detail, null, false)
        // Binds the layout's views; the first missing required view ends in the exception below
        var missingId = R.id.bt_dismiss
        // Each required lookup first stores its ID in missingId. A null result leaves the block
        // with return@run and reaches the throw below. A full successful pass returns from
        // onCreateView inside the block.
        run {
            val btDismiss = ViewBindings.findChildViewById<MaterialButton>(view, R.id.bt_dismiss) ?: return@run
            missingId = R.id.bt_premium
            val btPremium = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.bt_premium) ?: return@run
            missingId = R.id.bt_report_wrong_price
            val btReportWrongPrice = ViewBindings.findChildViewById<MaterialButton>(view, R.id.bt_report_wrong_price) ?: return@run
            missingId = R.id.bt_toggle_watchlist_state
            val btToggleWatchlistState = ViewBindings.findChildViewById<MaterialButton>(view, R.id.bt_toggle_watchlist_state) ?: return@run
            missingId = R.id.bt_view_on_google_play
            val btViewOnGooglePlay = ViewBindings.findChildViewById<Button>(view, R.id.bt_view_on_google_play) ?: return@run
            missingId = R.id.bv_premium_overlay
            val bvPremiumOverlay = ViewBindings.findChildViewById<BlurView>(view, R.id.bv_premium_overlay) ?: return@run
            missingId = R.id.chart
            val chart = ViewBindings.findChildViewById<LineChart>(view, R.id.chart) ?: return@run
            missingId = R.id.chip_price_history_1_year
            val chipPriceHistory1Year = ViewBindings.findChildViewById<Chip>(view, R.id.chip_price_history_1_year) ?: return@run
            missingId = R.id.chip_price_history_60days
            val chipPriceHistory60days = ViewBindings.findChildViewById<Chip>(view, R.id.chip_price_history_60days) ?: return@run
            missingId = R.id.cl_content
            val clContent = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_content) ?: return@run
            missingId = R.id.error_view
            val errorView = ViewBindings.findChildViewById<View>(view, R.id.error_view) ?: return@run
            // The retry button is looked up inside the error view and fails immediately with its
            // own ID instead of going through missingId.
            val btRetry = ViewBindings.findChildViewById<MaterialButton>(errorView, R.id.bt_retry)
                ?: throw NullPointerException("Missing required view with ID: " + errorView.resources.getResourceName(R.id.bt_retry))
            val errorViewBinding = ErrorViewBinding(errorView as LinearLayout, btRetry, 0)
            missingId = R.id.error_view_app_not_found
            val appNotFoundView = ViewBindings.findChildViewById<View>(view, R.id.error_view_app_not_found) ?: return@run
            val appNotFoundBinding = LinearLayoutBinding(appNotFoundView as LinearLayout, 4)
            // The layout root must be a FrameLayout; any other root type fails this cast.
            val rootLayout = view as FrameLayout
            missingId = R.id.guideline_meta_prices
            // Both guidelines are checked only for presence and are not kept in the binding.
            ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_meta_prices) ?: return@run
            missingId = R.id.guideline_prices_buttons
            ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_prices_buttons) ?: return@run
            missingId = R.id.iv_icon
            val ivIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_icon) ?: return@run
            missingId = R.id.iv_watchcount
            ViewBindings.findChildViewById<ImageView>(view, R.id.iv_watchcount) ?: return@run
            missingId = R.id.progress_indicator
            val progressIndicator = ViewBindings.findChildViewById<CircularProgressIndicator>(view, R.id.progress_indicator) ?: return@run
            missingId = R.id.tv_avg_price
            val tvAvgPrice = ViewBindings.findChildViewById<TextView>(view, R.id.tv_avg_price) ?: return@run
            missingId = R.id.tv_devname
            val tvDevname = ViewBindings.findChildViewById<TextView>(view, R.id.tv_devname) ?: return@run
            missingId = R.id.tv_discount
            val tvDiscount = ViewBindings.findChildViewById<TextView>(view, R.id.tv_discount) ?: return@run
            missingId = R.id.tv_max_price
            val tvMaxPrice = ViewBindings.findChildViewById<TextView>(view, R.id.tv_max_price) ?: return@run
            missingId = R.id.tv_min_price
            val tvMinPrice = ViewBindings.findChildViewById<TextView>(view, R.id.tv_min_price) ?: return@run
            missingId = R.id.tv_name
            val tvName = ViewBindings.findChildViewById<TextView>(view, R.id.tv_name) ?: return@run
            missingId = R.id.tv_prev_price
            val tvPrevPrice = ViewBindings.findChildViewById<TextView>(view, R.id.tv_prev_price) ?: return@run
            // These views exist only in some layout variants
            val tvPrice = ViewBindings.findChildViewById<TextView>(view, R.id.tv_price)
            val tvPriceNoPrevPrice = ViewBindings.findChildViewById<TextView>(view, R.id.tv_price_no_prev_price)
            val tvPriceWithPrevPrice = ViewBindings.findChildViewById<TextView>(view, R.id.tv_price_with_prev_price)
            missingId = R.id.tv_watchcount
            val tvWatchcount = ViewBindings.findChildViewById<TextView>(view, R.id.tv_watchcount) ?: return@run

            val binding = BottomsheetAppDetailBinding(
                rootLayout, btDismiss, btPremium, btReportWrongPrice,
                btToggleWatchlistState, btViewOnGooglePlay, bvPremiumOverlay, chart, chipPriceHistory1Year,
                chipPriceHistory60days, clContent, errorViewBinding, appNotFoundBinding, ivIcon,
                progressIndicator, tvAvgPrice, tvDevname, tvDiscount, tvMaxPrice,
                tvMinPrice, tvName, tvPrevPrice, tvPrice, tvPriceNoPrevPrice,
                tvPriceWithPrevPrice, tvWatchcount
            )
            this.binding = binding
            // A missing "packagename" or "source" argument throws here through !!, unlike the
            // optional result key.
            packageName = arguments?.getString("packagename")!!
            source = arguments?.getString("source")!!
            resultKey = arguments?.getString("resultkey")
            return binding.root
        }
        // Reached only when a required lookup returned null; missingId then holds that view's ID.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment holding the destroyed view hierarchy; binding!!
        // after this point throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!

        // The fragment must be shown as a BottomSheetDialog, otherwise this cast fails.
        val bottomSheetDialog = dialog!! as BottomSheetDialog
        bottomSheetDialog.behavior.apply {
            bottomSheetDialog.dismissWithAnimation = true
            addBottomSheetCallback(HiddenSheetCallback(this@BottomSheetAppDetailFragment))
            // Starting expanded with skipCollapsed set means hiding goes straight past the
            // collapsed state.
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            // Caps the sheet width on wide screens.
            maxWidth = requireContext().resources.getDimension(R.dimen.app_detail_bottomsheet_max_width).toInt()
        }

        // OR adds strike-through to the existing paint flags without clearing others.
        binding.tvPrevPrice.paintFlags =
            binding.tvPrevPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // Every button shares one listener type and is told apart only by its index, 0 to 7.
        binding.btDismiss.setOnClickListener(DialogClickListener(this, 0))
        binding.errorView.retryButton.setOnClickListener(DialogClickListener(this, 1))
        binding.btViewOnGooglePlay.setOnClickListener(DialogClickListener(this, 2))
        binding.btToggleWatchlistState.setOnClickListener(DialogClickListener(this, 3))
        binding.btReportWrongPrice.setOnClickListener(DialogClickListener(this, 4))
        binding.chipPriceHistory60days.setOnClickListener(DialogClickListener(this, 5))
        binding.chipPriceHistory1Year.setOnClickListener(DialogClickListener(this, 6))
        binding.btPremium.setOnClickListener(DialogClickListener(this, 7))

        // Read once here to set up the overlay; later changes reach the view through the
        // premiumState observer below.
        val premium = viewModel.repository.premiumState.value
        if (!premium) {
            // The blur samples the dialog's content view; when that view cannot be found, a flat
            // fallback colour is used instead.
            val rootView = requireDialog().window?.decorView?.findViewById<ViewGroup>(android.R.id.content)
            if (rootView == null) {
                binding.bvPremiumOverlay.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bottomsheet_pricehistory_overlay_fallback))
            } else {
                // API 31 and later use RenderEffect blur; older versions use RenderScript blur.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    binding.bvPremiumOverlay.setupWith(rootView, RenderEffectBlur())
                        .setBlurRadius(10f)
                        .setBlurAutoUpdate(true)
                } else {
                    binding.bvPremiumOverlay.setupWith(rootView, RenderScriptBlur(rootView.context))
                        .setBlurRadius(10f)
                        .setBlurAutoUpdate(true)
                }
            }
            // The 1-year chip is hidden for non-premium users who came from a shared link.
            if (source == "share") {
                binding.chipPriceHistory1Year.visibility = View.GONE
            }
        }

        // Description and legend are hidden; touch stays on, but dragging, scaling, pinch and
        // double-tap zoom are off, so the chart cannot be moved or zoomed.
        val chart = binding.chart
        with(chart.description) {
            isEnabled = false
        }
        with(chart.legend) {
            isEnabled = false
        }
        with(chart) {
            setDrawBorders(true)
            setExtraTopOffset(20f)
            setExtraRightOffset(6f)
            setExtraLeftOffset(6f)
            setBorderColor(ContextCompat.getColor(requireContext(), R.color.chart_border))
            setBorderWidth(1f)
            setTouchEnabled(true)
            setDragEnabled(false)
            setScaleEnabled(false)
            setPinchZoom(false)
            isDoubleTapToZoomEnabled = false
        }

        with(chart.axisRight) {
            isEnabled = false
        }
        with(chart.axisLeft) {
            gridColor = ContextCompat.getColor(requireContext(), R.color.chart_grid_line)
            setDrawAxisLine(false)
            // Both axes start at zero, so prices and the time axis are never shown below their
            // origin.
            axisMinimum = 0f
            labelCount = 4
            textColor = ContextCompat.getColor(requireContext(), R.color.chart_axis_text)
        }
        with(chart.xAxis) {
            gridColor = ContextCompat.getColor(requireContext(), R.color.chart_grid_line)
            setDrawAxisLine(false)
            axisMinimum = 0f
            position = XAxis.XAxisPosition.BOTTOM
            textColor = ContextCompat.getColor(requireContext(), R.color.chart_axis_text)
        }

        // statusMessage and errorMessage share observer index 0, so both kinds of message go to
        // the same handling.
        viewModel.statusMessage.observe(viewLifecycleOwner, DetailObserver(this, 0))
        viewModel.errorMessage.observe(viewLifecycleOwner, DetailObserver(this, 0))
        viewModel.loadState.observe(viewLifecycleOwner, DetailObserver(this, 1))
        viewModel.details.observe(viewLifecycleOwner, DetailObserver(this, 2))
        viewModel.watched.observe(viewLifecycleOwner, DetailObserver(this, 3))
        viewModel.chartData.observe(viewLifecycleOwner, DetailObserver(this, 4))
        viewModel.selectedPeriodIndex.observe(viewLifecycleOwner, DetailObserver(this, 5))
        viewModel.isLoadingHistory.observe(viewLifecycleOwner, DetailObserver(this, 7))
        viewModel.repository.premiumState.observe(viewLifecycleOwner, DetailObserver(this, 8))

        // Each insets change stores the bottom system bar inset and recomputes the heights;
        // returning insets unchanged passes them on to child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemNavBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            extraOffset = systemNavBar.bottom
            adjustSheetHeight()
            insets
        }

        // Runs once immediately, with extraOffset still 0 if no insets have arrived yet.
        adjustSheetHeight()
        // Start with the stored period only when the repository allows it, otherwise with the default one
        val repository = viewModel.repository
        if (!repository.premiumState.value) {
            viewModel.selectedPeriodIndex.value = 0
        } else {
            // Uses the int stored under "ph_r", or 0 when nothing is stored.
            viewModel.selectedPeriodIndex.value = repository.sharedPrefs.prefs.getInt("ph_r", 0)
        }
        // Called last, after the observers and the period index are set, so the results reach
        // views that are already wired up.
        viewModel.loadAppDetails(packageName, source)
    }

}
