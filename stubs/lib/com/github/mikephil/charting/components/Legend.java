// Stand-in for MPAndroidChart 3.0: the chart legend's settings.
package com.github.mikephil.charting.components;

/**
 * Unlike MPAndroidChart, LegendForm offers only NONE and SQUARE.
 */
public class Legend extends ComponentBase {

    private LegendForm form = LegendForm.SQUARE;
    private float xEntrySpace = 6f;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public enum LegendForm {
        NONE, SQUARE
    }
}
