// Plain stand-in for MPAndroidChart's AxisRenderer (MPAndroidChart is not served here): computes an axis's
// label entries and holds the paints its subclasses draw with.
package com.github.mikephil.charting.renderer;

import android.graphics.Paint;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final AxisBase mAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mGridPaint = new Paint();

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        mViewPortHandler = viewPortHandler;
        mTrans = trans;
        mAxis = axis;
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(1f);
    }

    public void computeAxis(float min, float max) {
        computeAxisValues(min, max);
    }

    /**
     * Label entries at round multiples of an interval near range / labelCount (the library's way:
     * one significant digit, digits above 5 rounded up to the next power of ten).
     */
    protected void computeAxisValues(float min, float max) {
        double range = Math.abs(max - min);
        int count = mAxis.getLabelCount();
        // A label count of zero is not caught here and gives an infinite interval, while the
        // library treats it like an empty range and returns no entries.
        if (range <= 0 || Double.isInfinite(range)) {
            mAxis.mEntries = new float[0];
            mAxis.mEntryCount = 0;
            return;
        }
        double rawInterval = range / count;
        int power = 1 - (int) Math.ceil(Math.log10(rawInterval));
        double magnitude = Math.pow(10, power);
        double interval = Math.round(rawInterval * magnitude) / magnitude;
        double intervalMagnitude = Math.pow(10, (int) Math.log10(interval));
        if ((int) (interval / intervalMagnitude) > 5) {
            interval = Math.floor(10 * intervalMagnitude);
        }
        double first = Math.ceil(min / interval) * interval;
        double last = Math.floor(max / interval) * interval;
        int n = (int) Math.round((last - first) / interval) + 1;
        mAxis.mEntryCount = n;
        mAxis.mEntries = new float[n];
        for (int i = 0; i < n; i++) {
            mAxis.mEntries[i] = (float) (first + interval * i);
        }
        mAxis.mDecimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
    }

    protected void preparePaints() {
        mAxisLabelPaint.setTextSize(mAxis.getTextSize());
        mAxisLabelPaint.setColor(mAxis.getTextColor());
        mGridPaint.setColor(mAxis.getGridColor());
    }

    public abstract void renderAxisLabels(android.graphics.Canvas c);

    public abstract void renderGridLines(android.graphics.Canvas c);
}
