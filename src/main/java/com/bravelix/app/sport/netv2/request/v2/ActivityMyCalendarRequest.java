/*
 * POSTs a date range for a user's activity calendar. The user id only fills the URL path, the two
 * @Expose fields hold the range, and the chained beginDate/endDate methods set them after
 * construction.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.Urls;

import java.util.List;

public class ActivityMyCalendarRequest extends XJsonPostRequest<XResponse<List<ActivitySport>>> {

    private String userId;

    /**
     * Both range fields start null and stay null unless their setter is called.
     */
    @Expose
    private Long beginDate;
    @Expose
    private Long endDate;


    public ActivityMyCalendarRequest(String userId) {
        this.userId = userId;
    }

    /**
     * Returns this, so a request reads as new
     * ActivityMyCalendarRequest(id).beginDate(a).endDate(b).
     */
    public ActivityMyCalendarRequest beginDate(Long beginDate) {
        this.beginDate = beginDate;
        return this;
    }

    public ActivityMyCalendarRequest endDate(Long endDate) {
        this.endDate = endDate;
        return this;
    }

    @Override
    public String getUrl() {
        // The user id "42" gives moble/userSec/42/activityCalendar.
        return String.format(Urls.v2_urlActivityMyCalendar, userId);
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return SessionType.personal;
    }

}
