// Stand-in for MPAndroidChart 3.0: the data sets of one chart kind.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<?>> {

    protected final List<T> dataSets = new ArrayList<>();

    public List<T> getDataSets() {
        return dataSets;
    }
}
