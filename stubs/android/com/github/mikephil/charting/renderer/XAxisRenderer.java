// Plain stand-in for MPAndroidChart's XAxisRenderer (MPAndroidChart is not served here): draws the x labels
// and vertical grid lines at the axis entries.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer extends AxisRenderer {
    protected final XAxis mXAxis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans, xAxis);
        mXAxis = xAxis;
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void computeAxisValues(float min, float max) {
        super.computeAxisValues(min, max);
        computeSize();
    }

    /** Stores the size of the widest label in the axis. */
    protected void computeSize() {
        // Label rotation is ignored here: MPAndroidChart also stores the rotated label width and
        // height, which this stub never sets.
        preparePaints();
        String longest = mXAxis.getLongestLabel();
        Rect bounds = new Rect();
        mAxisLabelPaint.getTextBounds(longest, 0, longest.length(), bounds);
        mXAxis.mLabelWidth = (int) mAxisLabelPaint.measureText(longest);
        mXAxis.mLabelHeight = Math.max(1, (int) (mAxisLabelPaint.descent() - mAxisLabelPaint.ascent()));
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        preparePaints();
        // Only BOTTOM puts labels below the content; MPAndroidChart places TOP_INSIDE,
        // BOTTOM_INSIDE and BOTH_SIDED differently, but here they all go above it.
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? mViewPortHandler.contentBottom() + mXAxis.getYOffset() - mAxisLabelPaint.ascent()
                : mViewPortHandler.contentTop() - mXAxis.getYOffset() - mAxisLabelPaint.descent();
        float[] positions = positions();
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            c.drawText(mXAxis.getFormattedLabel(i), positions[i * 2], y, mAxisLabelPaint);
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) {
            return;
        }
        preparePaints();
        float[] positions = positions();
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            c.drawLine(positions[i * 2], mViewPortHandler.contentTop(), positions[i * 2], mViewPortHandler.contentBottom(), mGridPaint);
        }
    }

    private float[] positions() {
        float[] positions = new float[mXAxis.mEntryCount * 2];
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            positions[i * 2] = mXAxis.mEntries[i];
        }
        mTrans.pointValuesToPixel(positions);
        return positions;
    }
}
