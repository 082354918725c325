// Plain stand-in for MPAndroidChart's YAxis (MPAndroidChart is not served here), made from the tree's
// partial copy of it (formerly unnamed/AxisRangeLabel.java).
package com.github.mikephil.charting.components;

import android.graphics.Paint;

/**
 * Axis whose range is padded around the data.
 */
public class YAxis extends AxisBase {
    private final AxisDependency mAxisDependency;

    public YAxis(AxisDependency position) {
        mYOffset = 0;
        this.mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float dataSpan = dataMax - dataMin;
        // A zero span is widened by 1 on each side, so the padding below is never zero. For
        // example, min = max = 5 gives 4..6, which padding turns into 3.8..6.2.
        if (Math.abs(dataSpan) == 0f) {
            dataMax += 1f;
            dataMin -= 1f;
        }

        // pad the data range by 10% on each side unless a custom bound is set
        dataSpan = Math.abs(dataMax - dataMin);

        mAxisMinimum = mCustomAxisMin ? this.mAxisMinimum : dataMin - (dataSpan / 100f) * 10f;
        mAxisMaximum = mCustomAxisMax ? this.mAxisMaximum : dataMax + (dataSpan / 100f) * 10f;

        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

    public final float getRequiredWidthSpace(Paint textPaint) {
        textPaint.setTextSize(mTextSize);
        final String longest = getLongestLabel();

        // The text width is truncated to whole pixels before the horizontal offsets are added.
        float minWidth = (int) textPaint.measureText(longest);

        float labelWidth = minWidth + mXOffset * 2f;
        return Math.max(0f, Math.min(labelWidth, Float.POSITIVE_INFINITY));
    }

    public enum AxisDependency {
        LEFT, RIGHT
    }
}
