/*
 * Distance statistics for the personal data chart, implementing PersonalDataFragment.DataModel.
 * The min, max and average meter values are turned into kilometre strings by
 * ConvertUtil.meterToKm, and the title is the date range joined by a dash. The unit labels are
 * kilometres per day for the title and kilometres for the Y axis.
 */
package com.bravelix.app.sport.v2.model;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.v2.fragment.PersonalDataFragment;
import com.bravelix.base.util.ConvertUtil;

public class AnalyseDistance implements PersonalDataFragment.DataModel{

    @Expose
    private long minMeter;
    @Expose
    private long maxMeter;
    @Expose
    private long avgMeter;
    @Expose
    private String beginDate;
    @Expose
    private String endDate;
    @Expose
    private PageResult<AnalyseItem> analyses;

    public long getMinMeter() {
        return minMeter;
    }

    public long getMaxMeter() {
        return maxMeter;
    }

    public long getAvgMeter() {
        return avgMeter;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    @Override
    public String getHighValue() {
        // The converted value is turned into a string through String.valueOf, so its format is
        // whatever ConvertUtil returns.
        return String.valueOf(ConvertUtil.meterToKm(maxMeter));
    }

    @Override
    public String getLowValue() {
        return String.valueOf(ConvertUtil.meterToKm(minMeter));
    }

    @Override
    public String getAvgValue() {
        return String.valueOf(ConvertUtil.meterToKm(avgMeter));
    }

    @Override
    public String getDataTitle() {
        // beginDate and endDate are joined as sent by the server, with a hyphen between them.
        return beginDate + "-" + endDate;
    }

    @Override
    public String getDataTitleDesc() {
        return "公里/天";
    }

    @Override
    public String getDataYDesc() {
        return "公里";
    }

    @Override
    public PageResult<AnalyseItem> getAnalyses() {
        return analyses;
    }
}
