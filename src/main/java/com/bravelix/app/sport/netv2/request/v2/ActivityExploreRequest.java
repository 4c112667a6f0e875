/*
 * Requests one page of the discover list with a GET. Setters return this so calls can be chained,
 * and getUrl builds the query string by hand from whichever of the three fields are non-null.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.Urls;
import com.bravelix.app.sport.v2.model.ActivityExploreInfo;

public class ActivityExploreRequest extends XJsonGetRequest<XResponse<PageResult<ActivityExploreInfo>>> {

    private Long nextPageQuery;
    /**
     * Defaults to 10, so pageSize=10 is sent unless the caller sets a different value or null.
     */
    private Integer pageSize = 10;
    private Integer userId = null;

    public ActivityExploreRequest setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public ActivityExploreRequest setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * Takes a primitive, so once set the cursor can only be cleared by a new instance.
     */
    public ActivityExploreRequest setNextPageQuery(long nextPageQuery) {
        this.nextPageQuery = nextPageQuery;
        return this;
    }

    /**
     * Unboxes the field, so calling this before setNextPageQuery throws NullPointerException
     * because the cursor starts as null.
     */
    public long getNextPageQuery() {
        return this.nextPageQuery;
    }

    public Integer getUserId() {
        return this.userId;
    }

    public Integer getPageSize() {
        return this.pageSize;
    }

    @Override
    public String getUrl() {
        // With userId 5, the default pageSize and a cursor of 20, the result is
        // moble/discover?userId=5&pageSize=10&nextPageQuery=20.
        StringBuilder builder = new StringBuilder(Urls.v2_urlActivityExploreList);
        builder.append("?");
        // userId is written without a separator; the two parameters after it each carry their own
        // leading &.
        if (userId != null) {
            builder.append("userId=");
            builder.append(userId);
        }

        if (pageSize != null) {
            builder.append("&pageSize=");
            builder.append(pageSize);
        }

        if (nextPageQuery != null) {
            builder.append("&nextPageQuery=");
            builder.append(nextPageQuery);
        }
        return builder.toString();
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return SessionType.personal;
    }

}
