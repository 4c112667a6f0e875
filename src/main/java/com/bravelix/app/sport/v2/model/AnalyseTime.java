/*
 * Duration statistics for the personal data chart. Millisecond values are divided by 1000 and
 * formatted by ConvertUtil.secToHourMinSec. The labels are hours per day for the title and hours
 * for the Y axis.
 */
package com.bravelix.app.sport.v2.model;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.v2.fragment.PersonalDataFragment;
import com.bravelix.base.util.ConvertUtil;

public class AnalyseTime implements PersonalDataFragment.DataModel{
    @Expose
    private long minTimeUse;
    @Expose
    private long maxTimeUse;
    @Expose
    private long avgTimeUse;
    @Expose
    private String beginDate;
    @Expose
    private String endDate;
    @Expose
    private PageResult<AnalyseItem> analyses;

    public long getMinTimeUse() {
        return minTimeUse;
    }

    public long getMaxTimeUse() {
        return maxTimeUse;
    }

    public long getAvgTimeUse() {
        return avgTimeUse;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    @Override
    public String getHighValue() {
        // Integer division drops the sub-second part: 90,500 ms becomes 90 s before formatting.
        return String.valueOf(ConvertUtil.secToHourMinSec(maxTimeUse/1000));
    }

    @Override
    public String getLowValue() {
        return String.valueOf(ConvertUtil.secToHourMinSec(minTimeUse / 1000));
    }

    @Override
    public String getAvgValue() {
        return String.valueOf(ConvertUtil.secToHourMinSec(avgTimeUse / 1000));
    }

    @Override
    public String getDataTitle() {
        // Title is the server's beginDate and endDate joined by a hyphen.
        return beginDate+"-"+endDate;
    }

    @Override
    public String getDataTitleDesc() {
        return "小时/天";
    }

    @Override
    public String getDataYDesc() {
        return "小时";
    }

    @Override
    public PageResult<AnalyseItem> getAnalyses() {
        return analyses;
    }
}
