/*
 * Fetches paged in-progress ranking info for a user in an activity from the JFRunning path, parsed
 * into RankingInfoJF. The values are set once in the constructor. getUrl formats the path, then
 * appends nextPageQuery and pageSize in that order.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.v2.model.RankingInfoJF;

public class ActivityRunningRankingJFRequest extends XJsonGetRequest<XResponse<RankingInfoJF>> {


    private String activityId;
    private String userId;
    private Long nextPageQuery;
    private Long pageSize;


    /**
     * nextPageQuery and pageSize are boxed Longs, so callers may pass null; the inherited
     * appendParam decides how a null is handled.
     */
    public ActivityRunningRankingJFRequest(String activityId, String userId, Long nextPageQuery, Long pageSize) {
        this.activityId = activityId;
        this.userId = userId;
        this.nextPageQuery = nextPageQuery;
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        StringBuilder urlBuilder = new StringBuilder(String.format("https://backend.example/userActivityRanking/%s/%s/JFRunning", activityId, userId));
        appendParam(urlBuilder, "nextPageQuery", nextPageQuery);
        appendParam(urlBuilder, "pageSize", pageSize);
        return urlBuilder.toString();
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }
}
