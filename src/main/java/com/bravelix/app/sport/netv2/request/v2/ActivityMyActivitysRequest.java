/*
 * Requests one page of the activities a user has registered for, with a GET. The user id is
 * formatted into the path; the cursor, page size and name filter are then added through the
 * inherited appendParam.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.Urls;

public class ActivityMyActivitysRequest extends XJsonGetRequest<XResponse<PageResult<ActivitySport>>> {

    private String userId;
    private String activityName;
    private Long nextPageQuery;
    private Long pageSize;

    /**
     * All four values are fixed at construction; the class has no setters, so each page needs a
     * new instance.
     */
    public ActivityMyActivitysRequest(String userId, String activityName, Long nextPageQuery, Long pageSize) {
        this.userId = userId;
        this.activityName = activityName;
        this.nextPageQuery = nextPageQuery;
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        // The user id fills the single %s, so "42" gives moble/userSec/42/registedActivities.
        // Parameters follow in the order nextPageQuery, pageSize, activityName, and the name goes
        // to appendParam without a URLEncoder call here.
        StringBuilder builder = new StringBuilder(String.format(Urls.v2_urlActivityMyActivitys, userId));
        appendParam(builder, "nextPageQuery", nextPageQuery);
        appendParam(builder, "pageSize", pageSize);
        appendParam(builder, "activityName", activityName);


        return builder.toString();
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return SessionType.personal;
    }

}
