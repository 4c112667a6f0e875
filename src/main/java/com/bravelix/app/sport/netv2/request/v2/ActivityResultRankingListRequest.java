/*
 * Requests a page of one user's ranking detail for an activity under the personal session. All
 * four values are fixed at construction, since the class has no setters. getUrl puts activityId
 * and userId into the path and then appends nextPageQuery and pageSize.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.v2.model.ActivitySortItem;

public class ActivityResultRankingListRequest extends XJsonGetRequest<XResponse<PageResult<ActivitySortItem>>> {


    private String activityId;
    private String userId;
    private Long nextPageQuery;
    private Long pageSize;


    public ActivityResultRankingListRequest(String activityId, String userId, Long nextPageQuery, Long pageSize) {
        this.activityId = activityId;
        this.userId = userId;
        this.nextPageQuery = nextPageQuery;
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        // activityId fills the first slot and userId the second; the paging values are appended
        // after this formatted path.
        StringBuilder urlBuilder = new StringBuilder(String.format("https://backend.example/userActivityRanking/%s/%s/detailWithPenalty", activityId, userId));
        appendParam(urlBuilder, "nextPageQuery", nextPageQuery);
        appendParam(urlBuilder, "pageSize", pageSize);
        return urlBuilder.toString();
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }


}
