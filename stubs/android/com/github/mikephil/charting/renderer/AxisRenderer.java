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

    /** Evenly spaced label entries from min to max, labelCount of them. */
    protected void computeAxisValues(float min, float max) {
        int count = mAxis.getLabelCount();
        float interval = (max - min) / (count - 1);
        mAxis.mEntryCount = count;
        mAxis.mEntries = new float[count];
        for (int i = 0; i < count; i++) {
            mAxis.mEntries[i] = min + interval * i;
        }
        mAxis.mDecimals = interval > 0f && interval < 1f ? (int) Math.ceil(-Math.log10(interval)) : 0;
    }

    protected void preparePaints() {
        mAxisLabelPaint.setTextSize(mAxis.getTextSize());
        mAxisLabelPaint.setColor(mAxis.getTextColor());
        mGridPaint.setColor(mAxis.getGridColor());
    }

    public abstract void renderAxisLabels(android.graphics.Canvas c);

    public abstract void renderGridLines(android.graphics.Canvas c);
}
