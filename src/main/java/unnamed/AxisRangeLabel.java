package unnamed;

import android.graphics.Paint;

/**
 * Axis whose range is padded around the data.
 */
public final class AxisRangeLabel extends z5 {
    public final int axisIndex;

    public AxisRangeLabel(int axisIndex) {
        yOffset = 0;
        this.axisIndex = axisIndex;
    }

    @Override
    public final void calculate(float dataMin, float dataMax) {
        float dataSpan = dataMax - dataMin;
        // A zero span is widened by 1 on each side, so the padding below is never zero. For
        // example, min = max = 5 gives 4..6, which padding turns into 3.8..6.2.
        if (Math.abs(dataSpan) == 0f) {
            dataMax += 1f;
            dataMin -= 1f;
        }

        // pad the data range by 10% on each side unless a custom bound is set
        dataSpan = Math.abs(dataMax - dataMin);

        axisMinimum = customAxisMin ? this.axisMinimum : dataMin - (dataSpan / 100f) * 10f;
        axisMaximum = customAxisMax ? this.axisMaximum : dataMax + (dataSpan / 100f) * 10f;

        axisRange = Math.abs(axisMaximum - axisMinimum);
    }

    public final float measureLabelWidth(Paint textPaint) {
        textPaint.setTextSize(textSize);
        final String longest = getLongestLabel();

        // The text width is truncated to whole pixels before the horizontal offsets are added.
        float minWidth = (int) textPaint.measureText(longest);

        float labelWidth = minWidth + xOffset * 2f;
        return Math.max(0f, Math.min(labelWidth, Float.POSITIVE_INFINITY));
    }

}
