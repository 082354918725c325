package app.handlers

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.consent.EventObserver
import app.consent.SaleObserver
import app.databinding.AppDetailBinding
import app.search.SearchButtonListener
import app.ui.menu.MenuClickListener
import app.util2.NumberFormatting
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.ValueFormatter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.color.MaterialColors
import com.google.firebase.analytics.FirebaseAnalytics
import eightbitlab.com.blurview.RenderScriptBlur
import java.util.HashMap
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.detail.AppDetailViewModel

/**
 * Bottom sheet dialog that displays detailed information for a single app, including:
 * - App icon, name, developer, pricing, and discount information
 * - Price history line chart with period chips
 * - Watchlist toggle action
 * - "Report wrong price" action
 * - Blurred premium overlay when the user has no premium entitlement
 *
 * The bottom sheet is backed by [AppDetailViewModel].
 *
 * **Lifecycle:**
 * - On creation, loads app details and sets up the chart.
 * - On dismiss, reports the current watch state through [AppDetailCallbacks.onWatchStateChanged].
 *
 * @param context The Android context used to create the dialog.
 * @param packageName The Android package name of the app to display.
 * @param source The source identifier of where this request originated.
 * @param firebaseAnalytics Firebase analytics instance.
 * @param navBarInset The height of the system navigation bar inset in pixels. Added to the
 *   peek height when gesture navigation is active.
 * @param callbacks Callbacks for app detail interactions.
 */
class AppDetailBottomSheet(
    context: Context,
    private val packageName: String,
    private val source: String,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val navBarInset: Int,
    private val callbacks: AppDetailCallbacks
) :
    BottomSheetDialog(context) {

    companion object {
        /** Default price history period index. */
        const val DEFAULT_INDEX = 0
    }

    /** Callbacks for app detail interactions. */
    interface AppDetailCallbacks {
        /**
         * Called when the bottom sheet is dismissed, with the current watch state of the app.
         *
         * @param pkg The package name of the app.
         * @param watched `true` if the app is being watched; `false` otherwise.
         */
        fun onWatchStateChanged(pkg: String, watched: Boolean)
    }

    private lateinit var binding: AppDetailBinding
    private lateinit var viewModel: AppDetailViewModel
    private var isGestureNavigation = false

    /**
     * Removes the ViewModel observers and reports the current watch state before dismissing.
     */
    override fun dismiss() {
        // ownerActivity must be set and be an AppCompatActivity, or this cast throws before any
        // observer is removed.
        val owner = ownerActivity as AppCompatActivity

        // The ViewModel belongs to the activity, so these observers outlive the dialog; without
        // removing them they keep firing into a dismissed sheet, and each new sheet would stack
        // another set on the same LiveData.
        viewModel.apply {
            errorMessage.removeObservers(owner)
            loadState.removeObservers(owner)
            details.removeObservers(owner)
            hasDiscount.removeObservers(owner)
            chartData.removeObservers(owner)
            selectedPeriodIndex.removeObservers(owner)
            notice.removeObservers(owner)
            isLoadingHistory.removeObservers(owner)
            repository.loading.removeObservers(owner)
        }

        // Runs before super.dismiss(). Before details load the app counts as not watched.
        callbacks.onWatchStateChanged(packageName, viewModel.hasDiscount.value == true)

        super.dismiss()
    }

    /**
     * Sets up the bottom sheet dialog view, binds all UI components, and configures
     * the price history chart. Loads app details via the ViewModel on creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val owner = ownerActivity as AppCompatActivity
        // Scoped to the owner activity, so state such as the selected period and watch state is
        // shared by every sheet shown from that activity.
        viewModel = ViewModelProvider(owner).get(AppDetailViewModel::class.java)

        val inflater = layoutInflater
        @SuppressLint("InflateParams")
        val view = inflater.inflate(R.layout.bottomsheet_app_detail, null, false)

        // Bind all views in the bottom sheet layout
        binding = AppDetailBinding.bind(view)

        setContentView(binding.root)

        // Detect navigation mode (gesture vs 3-button)
        val resources = context.resources
        val resourceId = resources.getIdentifier("config_navBarInteractionMode", "integer", "android")
        // getIdentifier returns 0 when the resource is absent, hence the > 0 check; an interaction
        // mode of 2 is gesture navigation, while 0 and 1 are the button modes.
        isGestureNavigation = resourceId > 0 && resources.getInteger(resourceId) == 2

        // --- Navigation bar color setup logic ---
        dismissWithAnimation = true
        // The Material container view exists only after setContentView, and the !! throws if it is
        // missing.
        val sheetContainer = findViewById<View>(R.id.design_bottom_sheet)!!

        val sheetHeight = context.resources.getDimension(R.dimen.app_detail_bottomsheet_height).toInt()

        // Peek height includes the navigation bar inset in gesture navigation mode
        val navBarPadding = if (isGestureNavigation) navBarInset else 0

        BottomSheetBehavior.from(sheetContainer).apply {
            isHideable = false
            // With gesture navigation the sheet draws behind the bar, so the inset is added back;
            // a 400 px sheet with a 48 px inset peeks at 448 px, and in button mode at 400 px.
            setPeekHeight(sheetHeight + navBarPadding)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val navigationBarColor = if (isGestureNavigation) {
                // 0 is fully transparent, letting the sheet show through the gesture bar.
                0
            } else {
                ContextCompat.getColor(context, R.color.bottom_navigation_background)
            }

            // Transparent status bar
            val statusBarColor = 0

            val window = window
            if (window != null) {
                val isBackgroundLight = MaterialColors.isColorLight(
                    MaterialColors.getColor(context, android.R.attr.colorBackground, Color.BLACK)
                )

                // A transparent colour counts as dark, so in practice the light status icons
                // follow the theme background.
                val statLight = MaterialColors.isColorLight(statusBarColor) || isBackgroundLight

                // For a transparent bar the background behind it decides; an opaque bar decides by
                // its own colour.
                val navLight = MaterialColors.isColorLight(navigationBarColor) ||
                        (navigationBarColor == 0 && isBackgroundLight)

                val decorView = window.decorView

                val lightStatusFlag = if (statLight && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    0
                }
                val lightNavigationFlag = if (navLight && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                } else {
                    0
                }

                window.navigationBarColor = navigationBarColor
                window.statusBarColor = statusBarColor

                // Divider above the navigation bar in 3-button mode
                if (!isGestureNavigation) {
                    window.navigationBarDividerColor = ContextCompat.getColor(context, R.color.navbar_divider)
                }

                // Layout behind the navigation bar in gesture navigation mode
                val layoutFlags = if (isGestureNavigation) {
                    // Lets content extend under the navigation bar, which is why the peek height
                    // includes the inset.
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                } else {
                    0
                }

                // Apply system UI visibility
                decorView.systemUiVisibility = lightNavigationFlag or (layoutFlags or lightStatusFlag)
            }
        }
        // --- End of navigation bar color setup logic  ---

        // Configure price views
        binding.tvPrevPrice.paintFlags = binding.tvPrevPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // Dismiss button
        binding.ivDismiss.setOnClickListener { dismiss() }

        // Error view retry button
        binding.errorView.button.setOnClickListener {
            viewModel.loadAppDetails(packageName, source)
        }

        // Premium overlay setup
        val hasPremium = viewModel.repository.isPremium.value ?: false
        // A null premium value is treated as not premium, so the overlay is shown.
        if (!hasPremium) {
            val blurView = binding.bvPremiumOverlay
            val rootView = binding.root
            // Blurs the sheet's own content behind the overlay, and auto update keeps the blur
            // current as that content changes.
            blurView.setupWith(rootView)
                .setBlurAlgorithm(RenderScriptBlur(context))
                .setBlurRadius(8.0f)
                .setBlurAutoUpdate(true)
                .setHasFixedTransformationMatrix(true)

            // 1-year period chip hidden for share source
            if ("share" == source) {
                // Only applies without premium; premium users keep the 1-year chip for every
                // source.
                binding.chipPriceHistory1Year.visibility = View.GONE
            }
        }

        // View on Google Play button
        binding.btViewOnGooglePlay.setOnClickListener(SearchButtonListener(1, this))

        // Toggle watchlist button
        binding.btToggleWatchlistState.setOnClickListener(ClickListener(0, this))

        // Report wrong price button
        binding.btReportWrongPrice.setOnClickListener(MultiClickListener(this, 0))

        // 60 days chip
        binding.chipPriceHistory60days.setOnClickListener(ViewClickListener(0, this))

        // 1 year chip
        binding.chipPriceHistory1Year.setOnClickListener(MenuClickListener(1, this))

        // Premium button
        binding.btPremium.setOnClickListener(ActionClickListener(0, this))

        // Chart setup
        binding.chart.description.isEnabled = false
        binding.chart.legend.isEnabled = false
        binding.chart.setDrawBorders(true)
        binding.chart.setExtraTopOffset(20f)
        binding.chart.setExtraRightOffset(6f)
        binding.chart.setExtraLeftOffset(6f)
        binding.chart.setBorderColor(ContextCompat.getColor(context, R.color.chart_border))
        binding.chart.setBorderWidth(1f)
        binding.chart.setTouchEnabled(true)
        // Touch stays on while drag, scale and double-tap zoom are off, so the chart never pans or
        // zooms inside the sheet.
        binding.chart.setDragEnabled(false)
        binding.chart.setScaleEnabled(false)
        binding.chart.setPinchZoom(false)
        binding.chart.setDoubleTapToZoomEnabled(false)

        // Disable right Y-axis
        binding.chart.axisRight.isEnabled = false

        // Axes (Y-Axis)
        val leftAxis = binding.chart.axisLeft
        leftAxis.setDrawGridLines(true)
        leftAxis.gridColor = ContextCompat.getColor(context, R.color.chart_grid_line)
        leftAxis.setDrawAxisLine(false)
        // Pins the price axis at zero so small price changes are not magnified.
        leftAxis.axisMinimum = 0f
        leftAxis.labelCount = 4
        leftAxis.textColor = ContextCompat.getColor(context, R.color.chart_axis_text)

        // Configure x-axis
        val xAxis = binding.chart.xAxis
        xAxis.setDrawGridLines(true)
        xAxis.gridColor = ContextCompat.getColor(context, R.color.chart_grid_line)
        xAxis.setDrawAxisLine(false)
        xAxis.axisMinimum = 0f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = ContextCompat.getColor(context, R.color.chart_axis_text)

        // Setup ViewModel observers
        val activity = ownerActivity as AppCompatActivity

        viewModel.apply {
            errorMessage.observe(activity, EventObserver(this@AppDetailBottomSheet, 1))
            loadState.observe(activity, ChangeObserver(0, this@AppDetailBottomSheet))
            details.observe(activity, DispatchingObserver(0, this@AppDetailBottomSheet))
            hasDiscount.observe(activity, UiStateObserver(0, this@AppDetailBottomSheet))
            chartData.observe(activity, MultiObserver(0, this@AppDetailBottomSheet))
            selectedPeriodIndex.observe(activity, ViewUpdateObserver(this@AppDetailBottomSheet, 0))
            notice.observe(activity, SaleObserver(this@AppDetailBottomSheet, 1))
            isLoadingHistory.observe(activity, PageObserver(this@AppDetailBottomSheet, 0))
            repository.loading.observe(activity, LoadingObserver(this@AppDetailBottomSheet, 0))
        }

        // Restore the saved period index, or fall back to the default
        val savedPeriod = if (!viewModel.repository.hasSavedPeriod()) DEFAULT_INDEX
                          else viewModel.repository.sharedPrefs.prefs.getInt("ph_r", DEFAULT_INDEX)
        // Set before loading, so the period observer registered above already has an index when
        // details arrive.
        viewModel.selectedPeriodIndex.value = savedPeriod

        // Load app details
        viewModel.loadAppDetails(packageName, source)
    }

    /**
     * Formatter for x-axis labels that looks up the label for each value.
     */
    class XLabelFormatter(
        private val xLabelMap: HashMap<Float, String>
    ) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            // Looks up the exact Float key; a value without a label, such as 1.5 when only whole
            // numbers are mapped, renders as an empty string.
            return xLabelMap[value] ?: ""
        }
    }

    /**
     * Formatter for y-axis labels that displays price values.
     */
    class CurrencyValueFormatter(
        private val currency: String
    ) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return NumberFormatting.formatPriceForCountry(currency, value)
        }
    }
}
