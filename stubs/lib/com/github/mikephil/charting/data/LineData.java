// Stand-in for MPAndroidChart 3.0: the line data sets of a chart.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {

    public void addDataSet(LineDataSet dataSet) {
        dataSets.add(dataSet);
    }
}
