/*
 * One chart point. Gson reads label from createDate or date, and value from timeUse, meter or num,
 * so the same class fits the time, distance and count series.
 */
package com.bravelix.app.sport.v2.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bravelix.app.sport.view.CurveView;

public class AnalyseItem {
    private CurveView.CurveItem bindEntry;

    public CurveView.CurveItem getBindEntry() {
        return bindEntry;
    }

    public void setBindEntry(CurveView.CurveItem bindEntry) {
        this.bindEntry = bindEntry;
    }

    @Expose
    @SerializedName(alternate = "date", value = "createDate")
    public String label;
    @Expose
    @SerializedName(alternate = {"meter", "num"}, value = "timeUse")
    public long value;
}
