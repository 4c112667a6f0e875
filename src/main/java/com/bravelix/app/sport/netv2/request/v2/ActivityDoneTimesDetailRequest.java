/*
 * Requests one page of a user's finished activities with a GET. The user id and type string fill
 * the two path segments, then the nextPageQuery cursor and pageSize are appended in that order.
 * The cursor has a getter and setter, so one instance can be advanced page by page.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.Urls;
import com.bravelix.app.sport.v2.model.ActivityStat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 完成活动详情
 */
public class ActivityDoneTimesDetailRequest extends XJsonGetRequest<XResponse<PageResult<ActivityStat>>> {

    /**
     * The four fields are read on every getUrl call, so changing the cursor later changes the URL
     * that is built.
     */
    private String userId;
    private Long nextPageQuery;
    private Long pageSize;
    private String type;

    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestType {}

    private static final String TYPE_WEEK = "month";
    private static final String TYPE_MONTH = "week";
    private static final String TYPE_ALL = "total";

    public Long getNextPageQuery() {
        return nextPageQuery;
    }

    /**
     * Setting the cursor from the last response and calling getUrl again builds the URL for the
     * next page with the same user, type and size.
     */
    public void setNextPageQuery(Long nextPageQuery) {
        this.nextPageQuery = nextPageQuery;
    }

    public ActivityDoneTimesDetailRequest(String userId, Long nextPageQuery, Long pageSize, String type) {
        this.userId = userId;
        this.nextPageQuery = nextPageQuery;
        this.pageSize = pageSize;
        this.type = type;

    }

    @Override
    public String getUrl() {
        // The type is passed through unchecked as the second path segment: userId "42" and type
        // "week" give moble/userStat/42/finishactivity/week.
        StringBuilder builder = new StringBuilder(String.format(Urls.v2_urlUserDoneList, userId, type));
        appendParam(builder, "nextPageQuery", nextPageQuery);
        // Runs after the cursor, so pageSize follows nextPageQuery in the query string.
        appendParam(builder, "pageSize", pageSize);

        return builder.toString();
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return SessionType.personal;
    }
}
