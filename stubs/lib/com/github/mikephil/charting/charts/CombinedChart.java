// Stand-in for MPAndroidChart 3.0: a bar + line chart that keeps its CombinedData.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends Chart<CombinedData> {

    /**
     * This stays null until it is set in this stub, while MPAndroidChart starts with BAR, BUBBLE,
     * LINE, CANDLE, SCATTER.
     */
    private DrawOrder[] drawOrder;
    private boolean drawBarShadow = false;
    private boolean highlightFullBarEnabled = false;

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawOrder(DrawOrder[] order) {
        drawOrder = order;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBarEnabled = enabled;
    }

    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER
    }
}
