/*
 * Draws a horizontal row of 56 rounded dots as a progress bar, where the first activeDotCount dots
 * take colours from a precomputed gradient and the rest use an inactive colour. The gradient is
 * built once at construction. onMeasure records the height used for each dot, and onDraw spreads
 * the dots evenly across the width. Setting activeDotCount clamps it and requests a redraw, so an
 * animator can drive it frame by frame.
 */
package net.torlatra.appsales.ui.main.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import net.torlatra.appsales.R

private const val DOT_COUNT = 56

class AdFreeStatusProgressView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * Values above DOT_COUNT are clamped; zero or negative values leave every dot inactive.
     */
    var activeDotCount: Int = 0
        set(value) {
            field = value
            if (field > DOT_COUNT) field = DOT_COUNT
            invalidate()
        }

    private val dotWidth: Float = resources.getDimensionPixelSize(R.dimen.adfree_dot_width).toFloat()
    private val inactiveDotColor = ContextCompat.getColor(context, R.color.adfree_progress_bar_inactive)
    private val dotColors = IntArray(DOT_COUNT)
    private val dotPaint = Paint()
    private var viewHeight = 0f
    private val dotRect = RectF()

    init {
        ContextCompat.getColor(context, R.color.adfree_progress_bar_start).let { start ->
            ContextCompat.getColor(context, R.color.adfree_progress_bar_end).let { end ->
                for (index in 0 until DOT_COUNT) {
                    // Linear blend from the start colour to the end colour: index 0 gives the
                    // start colour, index 28 gives w = 0.5, the midpoint, and the last index 55
                    // gives w = 55/56, just short of the end colour. Channels are truncated by
                    // toInt.
                    val w = 1.0f / DOT_COUNT * index

                    val r = w * Color.red(end) + (1.0f - w) * Color.red(start)
                    val g = w * Color.green(end) + (1.0f - w) * Color.green(start)
                    val b = w * Color.blue(end) + (1.0f - w) * Color.blue(start)

                    dotColors[index] = Color.rgb(r.toInt(), g.toInt(), b.toInt())
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The 2 end dots plus 54 inner dots take 56 dot widths, and the rest is split into 55
        // gaps: a width of 1000 px and dotWidth of 10 px give (1000 - 560) / 55 = 8 px.
        val spaceBetween = (width - 2 * dotWidth - (DOT_COUNT - 2) * dotWidth) / (DOT_COUNT - 1)
        val firstDotRight = dotWidth

        // Draw the first dot
        dotPaint.color = if (activeDotCount > 0) dotColors[0] else inactiveDotColor
        dotRect.set(0f, 0f, firstDotRight, viewHeight)
        canvas.drawRoundRect(dotRect, dotWidth / 2f, dotWidth / 2f, dotPaint)

        // Draw the last dot
        dotPaint.color = if (activeDotCount >= DOT_COUNT) dotColors.last() else inactiveDotColor
        dotRect.set(width.toFloat() - dotWidth, 0f, width.toFloat(), viewHeight)
        canvas.drawRoundRect(dotRect, dotWidth / 2f, dotWidth / 2f, dotPaint)

        for (index in 0 until DOT_COUNT - 2) {
            // Inner dot k = index + 1 is lit when activeDotCount > k, the same rule as the end
            // dots, so exactly the first activeDotCount dots are lit. With dotWidth 10 and gap 8,
            // index 0 spans 18 to 28 and index 53 spans 972 to 982, leaving an 8 px gap before the
            // last dot at 990.
            dotPaint.color = if (activeDotCount > index + 1) dotColors[index + 1] else inactiveDotColor
            val left = firstDotRight + spaceBetween * (index + 1) + dotWidth * index
            dotRect.set(left, 0f, left + dotWidth, viewHeight)
            canvas.drawRoundRect(dotRect, dotWidth / 2, dotWidth / 2, dotPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // Measure Width
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED || widthMode != MeasureSpec.EXACTLY) {
            widthSize = 0
        }

        // Measure Height
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED || heightMode != MeasureSpec.EXACTLY) {
            heightSize = 0
        }

        // Dots are drawn at this measured height rather than at the laid-out height.
        viewHeight = heightSize.toFloat()
        setMeasuredDimension(widthSize, heightSize)
    }
}
