// Stand-in for MPAndroidChart 3.0: the y axis settings.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean drawZeroLine = false;

    /**
     * The 2.x name of setAxisMinimum.
     */
    public void setAxisMinValue(float min) {
        setAxisMinimum(min);
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public enum AxisDependency {
        LEFT
    }
}
