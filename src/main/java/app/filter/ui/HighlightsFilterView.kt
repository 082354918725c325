/*
 * Builds one page of a filter bottom sheet: four stepped SeekBars (watch count, discount,
 * downloads, rating) and two chips, all bound to a shared FilterValues object that the page writes
 * to directly as the user moves them. Each slider follows the same setup order: set its max,
 * attach a listener that maps the step to a filter value, updates the label and resizes the
 * overlays, then set the initial step from the filter and write the label explicitly. The
 * companion's updateOverlayWidths sizes the two overlay views on either side of each thumb, once
 * after layout and again on every progress change.
 */
package app.filter.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.core.view.updateLayoutParams
import app.databinding.ViewFilterPageHighlightsBinding
import app.filter.FilterBottomSheetDialog
import app.util2.NumberFormatting
import app.watchlist.model.FilterValues
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import net.torlatra.appsales.R
import steps.SeekBarSteps

@SuppressLint("ViewConstructor")
class HighlightsFilterView(
    context: Context,
    filter: FilterValues,
    bottomPadding: Int,
    callbacks: FilterBottomSheetDialog.PageListener
) : FilterPageView(context) {

    /**
     * Bound from the inflated layout in init and used both there and by isScrolled.
     */
    val binding: ViewFilterPageHighlightsBinding

    init {
        // The layout is inflated with attachToRoot false and then added by hand, so that addView
        // returns the inflated root for bind.
        val view = LayoutInflater.from(context).inflate(R.layout.view_filter_page_highlights, this, false)
        addView(view)
        binding = ViewFilterPageHighlightsBinding.bind(view)
        // Only the bottom padding is replaced with the caller's bottomPadding; the other three
        // sides keep their layout values.
        binding.scrollview.setPadding(
            binding.scrollview.paddingLeft,
            binding.scrollview.paddingTop,
            binding.scrollview.paddingRight,
            bottomPadding
        )

        // Style the SeekBar thumbs and tracks depending on the API level
        listOf(binding.sbWatchcount, binding.sbDiscount, binding.sbDownloads, binding.sbRating).forEach { sb ->
            if (Build.VERSION.SDK_INT >= 23) sb.setThumb(ContextCompat.getDrawable(context, R.drawable.ic_seekbar_thumb))
            // Below API 23 the default thumb and track are tinted in place instead of being
            // replaced with the custom thumb drawable.
            if (Build.VERSION.SDK_INT < 23) {
                sb.thumb.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN)
                sb.progressDrawable.setColorFilter(ContextCompat.getColor(context, R.color.seekbar_line), PorterDuff.Mode.SRC_IN)
            }
        }

        // Watchcount
        binding.sbWatchcount.max = 8
        // The container width is zero until it has been laid out, so the first overlay sizing
        // waits for layout.
        binding.flWatchcountSbContainer.doOnLayout {
            updateOverlayWidths(
                this,
                binding.flWatchcountSbContainer,
                binding.sbWatchcount,
                binding.vWatchcountOverlayLeft,
                binding.vWatchcountOverlayRight
            )
        }
        binding.sbWatchcount.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The step index selects an entry from SeekBarSteps.watchcount, so the slider max
                // must stay within that list's bounds.
                binding.tvWatchcount.text = NumberFormatting.formatWatchCount(SeekBarSteps.watchcount[progress])
                filter.minWatchCount = SeekBarSteps.watchcount[progress]
                updateOverlayWidths(
                    this@HighlightsFilterView,
                    binding.flWatchcountSbContainer,
                    binding.sbWatchcount,
                    binding.vWatchcountOverlayLeft,
                    binding.vWatchcountOverlayRight
                )
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // indexOf returns -1 when minWatchCount is not one of the steps, and SeekBar clamps that
        // to its lowest step. If the progress stays at 0, no change event fires, which is why the
        // label is set on the next line.
        binding.sbWatchcount.progress = SeekBarSteps.watchcount.indexOf(filter.minWatchCount)
        binding.tvWatchcount.text = NumberFormatting.formatWatchCount(filter.minWatchCount)

        // Discount
        binding.sbDiscount.max = 15
        binding.flDiscountSbContainer.doOnLayout {
            updateOverlayWidths(
                this,
                binding.flDiscountSbContainer,
                binding.sbDiscount,
                binding.vDiscountOverlayLeft,
                binding.vDiscountOverlayRight
            )
        }
        binding.sbDiscount.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Steps run 25, 30, and so on up to 100 at max 15; for example, step 3 gives 25 +
                // 15 = 40.
                val discount = 25 + (progress * 5)
                binding.tvDiscount.text = context.getString(R.string.filter_discount_value_tpl, discount)
                filter.minDiscount = discount
                updateOverlayWidths(
                    this@HighlightsFilterView,
                    binding.flDiscountSbContainer,
                    binding.sbDiscount,
                    binding.vDiscountOverlayLeft,
                    binding.vDiscountOverlayRight
                )
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // This is the inverse of the listener's mapping, so 40 gives (40 - 25) / 5 = 3. Integer
        // division rounds a value that is not a multiple of five down to the step below it.
        binding.sbDiscount.progress = (filter.minDiscount - 25) / 5
        binding.tvDiscount.text = context.getString(R.string.filter_discount_value_tpl, filter.minDiscount)

        // Download Count
        binding.sbDownloads.max = 7
        binding.flDownloadSbContainer.doOnLayout {
            updateOverlayWidths(
                this,
                binding.flDownloadSbContainer,
                binding.sbDownloads,
                binding.vDownloadOverlayLeft,
                binding.vDownloadOverlayRight
            )
        }
        binding.sbDownloads.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Same step-table scheme as watch count, using SeekBarSteps.downloads for indices
                // 0 to 7.
                binding.tvDownloads.text = NumberFormatting.formatDownloadCount(SeekBarSteps.downloads[progress])
                filter.minDownloads = SeekBarSteps.downloads[progress]
                updateOverlayWidths(
                    this@HighlightsFilterView,
                    binding.flDownloadSbContainer,
                    binding.sbDownloads,
                    binding.vDownloadOverlayLeft,
                    binding.vDownloadOverlayRight
                )
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        binding.sbDownloads.progress = SeekBarSteps.downloads.indexOf(filter.minDownloads)
        binding.tvDownloads.text = NumberFormatting.formatDownloadCount(filter.minDownloads)

        // Rating
        binding.sbRating.max = 10
        binding.flRatingSbContainer.doOnLayout {
            updateOverlayWidths(
                this,
                binding.flRatingSbContainer,
                binding.sbRating,
                binding.vRatingOverlayLeft,
                binding.vRatingOverlayRight
            )
        }
        binding.sbRating.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Steps map to ratings from 3.5 to 4.5 in tenths; for example, step 4 gives 3.9.
                binding.tvRating.text = NumberFormatting.formatRating(3.5 + (progress / 10.0))
                filter.minRating = 3.5 + (progress / 10.0)
                updateOverlayWidths(
                    this@HighlightsFilterView,
                    binding.flRatingSbContainer,
                    binding.sbRating,
                    binding.vRatingOverlayLeft,
                    binding.vRatingOverlayRight
                )
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // roundToInt rounds to the nearest whole step, so a value just below a step still maps to it.
        binding.sbRating.progress = ((filter.minRating - 3.5) * 10).roundToInt()
        // The label shows the stored rating as it is, not the rounded step value.
        binding.tvRating.text = NumberFormatting.formatRating(filter.minRating)

        // Negative filter flags
        binding.cpAds.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.chip_text_size))
        binding.cpIap.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.chip_text_size))
        // A checked chip means those apps are allowed, so each chip is the negation of its hide
        // flag.
        binding.cpIap.isChecked = !filter.hideAppsWithIap
        binding.cpAds.isChecked = !filter.hideAppsWithAds
        // The listeners are given the same FilterValues instance, so chip changes reach the shared
        // filter.
        binding.cpIap.setOnCheckedChangeListener(FilterValuesIapFlagListener(filter))
        binding.cpAds.setOnCheckedChangeListener(FilterValuesAdsFlagListener(filter))

        // Every scroll change of the scroll view is passed to a listener holding the dialog
        // callbacks and this page.
        binding.scrollview.viewTreeObserver.addOnScrollChangedListener(HighlightsScrollListener(callbacks, this))
    }

    /**
     * Reports true as soon as the content has moved off its top position.
     */
    override fun isScrolled(): Boolean {
        return binding.scrollview.scrollY > 0
    }

    /**
     * The overlay sizing lives here as a static helper taking every view as a parameter, so one
     * function serves all four sliders.
     */
    companion object {

        /** Update the [SeekBar] overlay view widths. */
        @JvmStatic
        fun updateOverlayWidths(parent: HighlightsFilterView, parentView: FrameLayout, seekBar: SeekBar, overlayLeft: View, overlayRight: View) {
            // The gap left around the thumb is split evenly between the two overlays.
            val centerSpacing = parent.resources.getDimension(R.dimen.seekbar_overlay_center_spacing)
            val spacing = parent.resources.getDimension(R.dimen.seekbar_overlay_center_outer_spacing)
            // Fraction of the track covered; for example, progress 5 of max 15 gives about 0.333.
            val progress = 1f / seekBar.max * seekBar.progress
            // The usable width is the container width capped at filter_max_width, minus the outer
            // spacing. For example, a 320 px container with 20 px spacing gives 300.
            val actualWidth = min(parentView.width, parent.resources.getDimension(R.dimen.filter_max_width).toInt()) - spacing
            // Continuing the example with a 20 px center spacing: left = 300 × 0.333 − 10 ≈ 90 and
            // right = 300 × 0.667 − 10 ≈ 190. At either end of the track, one side would go
            // negative, so it is clamped to zero.
            val leftWidth = max(actualWidth * progress - centerSpacing / 2f, 0f)
            val rightWidth = max((1f - progress) * actualWidth - centerSpacing / 2f, 0f)
            overlayLeft.updateLayoutParams { width = leftWidth.toInt() }
            overlayRight.updateLayoutParams { width = rightWidth.toInt() }
        }
    }
}
