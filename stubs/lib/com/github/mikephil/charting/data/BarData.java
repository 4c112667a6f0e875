// Stand-in for MPAndroidChart 3.0: the bar data sets of a chart and their bar width.
package com.github.mikephil.charting.data;

import java.util.Arrays;

public class BarData extends ChartData<BarDataSet> {

    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        this.dataSets.addAll(Arrays.asList(dataSets));
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }
}
