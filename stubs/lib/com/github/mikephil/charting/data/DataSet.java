// Stand-in for MPAndroidChart 3.0: a labelled list of entries with its drawing settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    protected final List<T> values;
    protected final String label;
    protected int color = 0xff8cebff;
    protected boolean drawValues = true;
    protected boolean highlightEnabled = true;
    protected boolean drawIcons = true;
    protected YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    protected float valueTextSize = 17f;
    protected int valueTextColor = 0xff000000;

    public DataSet(List<T> values, String label) {
        this.values = values == null ? new ArrayList<T>() : values;
        this.label = label;
    }

    public List<T> getValues() {
        return values;
    }

    /**
     * The largest y, or -Float.MAX_VALUE when there are no entries.
     */
    public float getYMax() {
        // This stub recomputes the value on each call, so later list changes show at once, while
        // MPAndroidChart caches it until calcMinMax runs again.
        float max = -Float.MAX_VALUE;
        for (T entry : values) {
            max = Math.max(max, entry.getY());
        }
        return max;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public void setValueTextSize(float size) {
        // This stub stores the size as given, while MPAndroidChart converts it from dp to pixels.
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }
}
