/*
 * Builds a signed-in GET for one page of activity notices, parsed into a paged result. getUrl
 * rebuilds the URL from the current pageSize and nextPageQuery on every call. The setters can
 * therefore move the cursor between sends, and one object can be reused page by page.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.v2.model.ActivityNotice;

public class ActivityNoticeRequest extends XJsonGetRequest<XResponse<PageResult<ActivityNotice>>> {
    /**
     * Paging cursor sent as nextPageQuery; it is appended after pageSize in the query string.
     */
    private Long nextPageQuery;
    private Long pageSize;

    public ActivityNoticeRequest(Long nextPageQuery, Long pageSize) {
        this.nextPageQuery = nextPageQuery;
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        StringBuilder urlBuilder = new StringBuilder("https://backend.example/moble/discover/notice");
        // The query separator is written once, before both appendParam calls, which then add
        // pageSize and nextPageQuery in that order.
        urlBuilder.append("?");
        appendParam(urlBuilder, "pageSize", pageSize);
        appendParam(urlBuilder, "nextPageQuery", nextPageQuery);
        return urlBuilder.toString();
    }


    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }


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
}
