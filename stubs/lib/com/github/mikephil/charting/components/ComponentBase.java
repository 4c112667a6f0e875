// Stand-in for MPAndroidChart 3.0: the enabled switch shared by axes, legend and description.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    protected boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
