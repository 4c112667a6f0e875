/*
 * Pages through a ranking of completion counts for a chosen period: all time, week or month. type
 * supplies the last path segment. getUrl reads the fields on each call, so the setters can change
 * page, size or period between sends.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.v2.model.DoneTimesInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ActivitySortByDoneTimesRequest extends XJsonGetRequest<XResponse<PageResult<DoneTimesInfo>>> {

    /**
     * This marker has no elements and source-only retention. It states that type should be
     * TYPE_ALL, TYPE_WEEK or TYPE_MONTH, but any string is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestType {

    }

    /**
     * Each constant becomes the final path segment; TYPE_WEEK, for example, yields a path ending
     * in finishedStat/week.
     */
    public static final String TYPE_ALL = "stat";
    public static final String TYPE_WEEK = "week";
    public static final String TYPE_MONTH = "month";

    private Long nextPageQuery;
    private Long pageSize;
    private String type;

    public Long getNextPageQuery() {
        return nextPageQuery;
    }

    public void setNextPageQuery(Long nextPageQuery) {
        this.nextPageQuery = nextPageQuery;
    }

    public Long getPageSize() {
        return pageSize;
    }

    public void setPageSize(Long pageSize) {
        this.pageSize = pageSize;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ActivitySortByDoneTimesRequest(Long nextPageQuery, Long pageSize, @RequestType String type) {
        this.nextPageQuery = nextPageQuery;
        this.pageSize = pageSize;
        this.type = type;
    }

    @Override
    public String getUrl() {
        // A type outside the three constants still forms a URL, and a null type gives the segment
        // "null".
        StringBuilder urlBuilder = new StringBuilder(String.format("https://backend.example/moble/finishedStat/%s", type));
        appendParam(urlBuilder, "nextPageQuery", nextPageQuery);
        appendParam(urlBuilder, "pageSize", pageSize);
        return urlBuilder.toString();
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }


}
