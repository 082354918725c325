/*
 * Shows how much ad-free time remains as a text label, eight day labels and an animated 56-dot
 * progress bar. Construction inflates the layout and checks that every required child exists,
 * failing at once if one is missing, so later lookups can assume they are present.
 * setAdFreeMinutesLeft is the only entry point. It converts minutes into a dot count, into a
 * rounded day or hour count for the text, and into active or inactive colours for the day labels.
 * It then animates the bar to the new dot count.
 */
package net.torlatra.appsales.ui.main.views

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import kotlin.math.ceil
import kotlin.math.roundToInt
import net.torlatra.appsales.R
import app.databinding.AdFreeStatusBinding2
import unnamed.ViewBindingErrors

/**
 * Hours represented by one progress dot; with 56 dots the bar covers 168 hours, which is seven
 * days.
 */
const val DAY_COUNT = 3
const val DEFAULT_VALUE = 0

class AdFreeStatusView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    val binding: AdFreeStatusBinding2
    /**
     * A value of -1 marks that nothing has been shown yet, so the first call with a real value
     * always updates the view.
     */
    private var lastMinutesLeft = -1

    init {
        // The layout is inflated without attaching and then added by hand, so its root becomes a
        // child of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.view_adfree_status, this, false).also { view ->
            addView(view)

            // Each required child is looked up in turn, with id updated just before each lookup,
            // so the error names the first missing view. Only the progress bar and status text are
            // kept; the day labels and tv_refill are only checked to exist.
            binding = run {
                // Id of the view being looked up, reported if it is missing
                var id = R.id.progress_bar
                val progressBar = ViewBindings.findChildViewById<AdFreeStatusProgressView>(view, R.id.progress_bar)
                if (progressBar != null) {
                    id = R.id.tv_adfree_status
                    val statusText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_adfree_status)
                    if (statusText != null) {
                        id = R.id.tv_days_0
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_days_0) != null) {
                            id = R.id.tv_days_1
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_days_1) != null) {
                                id = R.id.tv_days_2
                                if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_days_2) != null) {
                                    id = R.id.tv_days_3
                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_days_3) != null) {
                                        id = R.id.tv_days_4
                                        if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_days_4) != null) {
                                            id = R.id.tv_days_5
                                            if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_days_5) != null) {
                                                id = R.id.tv_days_6
                                                if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_days_6) != null) {
                                                    id = R.id.tv_days_7
                                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_days_7) != null) {
                                                        id = R.id.tv_refill
                                                        if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_refill) != null) {
                                                            return@run AdFreeStatusBinding2(view as ConstraintLayout, progressBar, statusText)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                ViewBindingErrors.fail("Missing required view with ID: " + view.resources.getResourceName(id))
                // The throw means run never completes without a value, which lets the val binding
                // be assigned on every path.
                throw NullPointerException()
            }
        }
    }

    fun setAdFreeMinutesLeft(adFreeMinutesLeft: Int) {
        // Repeated calls with the same value return early, so an unchanged value never restarts
        // the animation.
        if (lastMinutesLeft == adFreeMinutesLeft) return
        lastMinutesLeft = adFreeMinutesLeft

        // One dot per DAY_COUNT hours, rounded up: 500 minutes is 8.33 hours, or 2.78 dots, so 3
        // dots. A full week of 10080 minutes gives 56; anything larger is clamped by the progress
        // view.
        val progress = ceil(adFreeMinutesLeft / 60f / DAY_COUNT).toInt()

        val days = (lastMinutesLeft / 60f / 24f).roundToInt()
        val hours = (lastMinutesLeft / 60f).roundToInt()

        // Hours are shown only for 1 to 23 rounded hours, otherwise days. 90 minutes rounds to 2
        // hours. 1410 minutes rounds to 24 hours, so the days text shows round(0.98) = 1. Under 30
        // minutes both round to 0 and the days text is used with 0.
        binding.statusTextView.text = if (hours in 1..23)
            context.resources.getQuantityString(R.plurals.premium_status_hours_left, hours, hours)
        else
            context.resources.getQuantityString(R.plurals.premium_status_days_left, days, days)

        // Label i is active when days >= i, so 3 days lights tv_days_0 to tv_days_3. The !! relies
        // on init having confirmed that all eight labels exist.
        for (i in 0 until 8) {
            (context.resources.getIdentifier("tv_days_$i", "id", context.packageName)).let { id ->
                findViewById<TextView>(id)!!.setTextColor(ContextCompat.getColor(context, if (days >= i) R.color.adfree_progress_bar_day_active else R.color.adfree_progress_bar_day_inactive))
            }
        }

        // The animation starts from the current count, not from zero, so each update moves the bar
        // from where it is. Every frame goes through the clamping setter, which redraws.
        ValueAnimator.ofInt(binding.adFreeStatusView.activeDotCount, progress).apply {
            addUpdateListener { animator ->
                binding.adFreeStatusView.activeDotCount = animator.animatedValue as Int
            }
            duration = 500L
            startDelay = 200L
        }.start()
    }
}
