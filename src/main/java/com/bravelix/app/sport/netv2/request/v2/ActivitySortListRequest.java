/*
 * Requests a page of the event leaderboard for an activity code under the personal session. Unlike
 * the other list requests, it writes its query parameters by hand instead of calling appendParam.
 * It adds pageSize before nextPageQuery.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.v2.model.ActivitySortItem;

/**
 * 赛事排行榜
 */
public class ActivitySortListRequest extends XJsonGetRequest<XResponse<PageResult<ActivitySortItem>>> {

    private Long nextPageQuery;
    /**
     * pageSize is an Integer here, unlike the Long used by the other paged requests.
     */
    private Integer pageSize;
    private String activityCode;

    public ActivitySortListRequest(Long nextPageQuery, Integer pageSize, String activityCode) {
        this.nextPageQuery = nextPageQuery;
        this.pageSize = pageSize;
        this.activityCode = activityCode;
    }

    @Override
    public String getUrl() {
        StringBuilder urlBuilder = new StringBuilder(String.format("https://backend.example/moble/activitySec/%s/activityRanking", activityCode));
        // With pageSize 20 and nextPageQuery 40, this yields ?pageSize=20&nextPageQuery=40; each
        // parameter is left out when its value is null.
        urlBuilder.append("?");
        if (pageSize != null) {
            urlBuilder.append("pageSize=");
            urlBuilder.append(pageSize);
        }
        if (nextPageQuery != null) {
            urlBuilder.append("&nextPageQuery=");
            urlBuilder.append(nextPageQuery);
        }
        return urlBuilder.toString();
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }


}
