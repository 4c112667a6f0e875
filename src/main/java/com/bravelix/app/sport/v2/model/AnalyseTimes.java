/*
 * Monthly count statistics for the personal data chart. Values are shown as plain numbers with a
 * count suffix, and the title is the year from DateUtils.getYear(). The points arrive as a bare
 * list, and getAnalyses wraps that list in a PageResult so the class fits the DataModel interface.
 */
package com.bravelix.app.sport.v2.model;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.v2.fragment.PersonalDataFragment;
import com.bravelix.base.util.DateUtils;

import java.util.List;

public class AnalyseTimes implements PersonalDataFragment.DataModel{

    @Expose
    private long min;
    @Expose
    private long max;
    @Expose
    private long avg;
    @Expose
    private String beginDate;
    @Expose
    private String endDate;
    @Expose
    List<AnalyseItem> analyses;
    @Expose
    private PageResult<AnalyseItem> analysesPage;

    public long getMin() {
        return min;
    }

    public long getMax() {
        return max;
    }

    public long getAvg() {
        return avg;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    @Override
    public String getHighValue() {
        // Appends the count unit, so max 12 gives "12次".
        return max+"次";
    }

    @Override
    public String getLowValue() {
        return min+"次";
    }

    @Override
    public String getAvgValue() {
        return avg+"次";
    }

    @Override
    public String getDataTitle() {
        // Uses the current year from DateUtils rather than the beginDate and endDate fields.
        return DateUtils.getYear();
    }

    @Override
    public String getDataTitleDesc() {
        return "次/月";
    }

    @Override
    public String getDataYDesc() {
        return "次";
    }

    @Override
    public PageResult<AnalyseItem> getAnalyses() {
        if (analysesPage==null){
            analysesPage=new PageResult<AnalyseItem>();
            analysesPage.setRows(analyses);
        }
        return analysesPage;
    }
}
