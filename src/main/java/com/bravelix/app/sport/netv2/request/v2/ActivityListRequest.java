/*
 * Requests one page of activities with a GET. The chained setters fill optional filters, and
 * getUrl appends each non-null one in a fixed order: pageSize, orderType, nextPageQuery,
 * activityType, clubCode, activityName. Only the name is URL-encoded; the other values are
 * appended as they are.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.Urls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ActivityListRequest extends XJsonGetRequest<XResponse<PageResult<ActivitySport>>> {

    private Integer orderType;
    private Long nextPageQuery;
    private Integer pageSize;
    private String activityType;
    private Integer clubCode;

    /**
     * The activityName accessors are plain void methods, unlike the other setters, so they cannot
     * be used in a chain.
     */
    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * The only value that getUrl passes through URLEncoder, since a free-text name can contain
     * spaces or reserved characters.
     */
    private String activityName;

    public ActivityListRequest setOrderType(Integer orderType) {
        this.orderType = orderType;
        return this;
    }

    public ActivityListRequest setNextPageQuery(Long nextPageQuery) {
        this.nextPageQuery = nextPageQuery;
        return this;
    }

    public ActivityListRequest setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public ActivityListRequest setActivityType(String activityType) {
        this.activityType = activityType;
        return this;
    }

    public ActivityListRequest setClubCode(Integer clubCode) {
        this.clubCode = clubCode;
        return this;
    }

    @Override
    public String getUrl() {
        // With pageSize 10, orderType 1 and activityName "night run", the result is
        // moble/activitySec?pageSize=10&orderType=1&activityName=night+run.
        StringBuilder builder = new StringBuilder(Urls.v2_urlActivitys);
        builder.append("?");
        // pageSize is written without a separator; each later parameter carries its own leading &.
        if (pageSize != null) {
            builder.append("pageSize=");
            builder.append(pageSize);
        }
        if (orderType != null) {
            builder.append("&orderType=");
            builder.append(orderType);
        }
        if (nextPageQuery != null) {
            builder.append("&nextPageQuery=");
            builder.append(nextPageQuery);
        }
        if (activityType != null) {
            builder.append("&activityType=");
            builder.append(activityType);
        }
        // clubCode is an Integer, so it is appended as its decimal text.
        if (clubCode != null) {
            builder.append("&clubCode=");
            builder.append(clubCode);
        }
        if (activityName != null) {
            builder.append("&activityName=");
            try {
                // URLEncoder turns spaces into "+" and percent-encodes reserved characters as
                // UTF-8 bytes, so a name containing "&" cannot split the query.
                builder.append(URLEncoder.encode(activityName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run;
                // it rethrows the checked exception as an unchecked one.
                throw new IllegalStateException(e);
            }
        }
        return builder.toString();
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return SessionType.personal;
    }
}
