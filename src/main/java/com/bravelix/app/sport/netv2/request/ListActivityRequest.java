/*
 * Personal GET for one page of activities. Page size, order type and continuation value are held
 * in nullable fields set by chainable setters, and getUrl writes them into the query string each
 * time it runs.
 */
package com.bravelix.app.sport.netv2.request;

import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class ListActivityRequest extends XJsonGetRequest<XResponse<PageResult<ActivitySport>>> implements Urls {

    /**
     * While this is null it is left out of the URL.
     */
    private Long nextPageQuery;
    /**
     * With the defaults a page asks for 10 items in order type 0.
     */
    private Integer orderType = 0;
    private Integer pageSize = 10;

    public Long getNextPageQuery() {
        return nextPageQuery;
    }

    public ListActivityRequest setNextPageQuery(Long nextPageQuery) {
        this.nextPageQuery = nextPageQuery;
        return this;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public ListActivityRequest setOrderType(Integer orderType) {
        this.orderType = orderType;
        return this;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public ListActivityRequest setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getUrl() {
        StringBuilder stringBuilder = new StringBuilder("http://sport-api.example/moble/activity");
        // The '?' is always added and each later parameter starts with '&'. The defaults give
        // ?pageSize=10&orderType=0, and nextPageQuery 42 adds &nextPageQuery=42.
        stringBuilder.append("?");
        if (pageSize != null) {
            stringBuilder.append("pageSize=").append(pageSize);
        }
        if (orderType != null) {
            stringBuilder.append("&orderType=").append(orderType);
        }
        if (nextPageQuery != null) {
            stringBuilder.append("&nextPageQuery=").append(nextPageQuery);
        }

        return stringBuilder.toString();
    }

    @Override
    public SessionType getSessionType() {
        return SessionType.personal;
    }
}
