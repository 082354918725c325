// Plain stand-in for MPAndroidChart's MarkerView (MPAndroidChart is not served here): a RelativeLayout that
// inflates the given marker layout and knows its chart.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MarkerView extends RelativeLayout {
    private LineChart mChart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(LineChart chart) {
        mChart = chart;
    }

    /** Called with the touched entry before the marker is drawn; subclasses fill their views. */
    public void refreshContent(Entry e, Highlight highlight) {
    }

    public LineChart getChartView() {
        return mChart;
    }
}
