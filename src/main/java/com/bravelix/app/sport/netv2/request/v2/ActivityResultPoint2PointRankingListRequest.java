/*
 * Pages through a time ranking for one point of an activity group, choosing between two endpoints
 * through the format string passed as type. getUrl fills that string with activityId, groupId and
 * pointId. It then appends nextPageQuery and pageSize, which the chained setters supply after
 * construction.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.v2.model.ActivitySortItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ActivityResultPoint2PointRankingListRequest extends XJsonGetRequest<XResponse<PageResult<ActivitySortItem>>> {

    /**
     * Both templates have exactly three %s slots, filled in order with activityId, groupId and
     * pointId. This one ends in the total-use-time ranking; the next ends in the per-point
     * use-time ranking.
     */
    public static final String TYPE_START_2_POINT = "https://backend.example/moble/activityStat/%s/%s/%s/totalusetimeranking";

    public static final String TYPE_POINT_2_POINT = "https://backend.example/moble/activityStat/%s/%s/%s/usetimeranking";


    /**
     * This marker on the type parameter has no elements and is kept only in source, so nothing at
     * runtime checks that one of the two constants is passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestType {

    }

    private String activityId;
    private String groupId;
    private String pointId;
    private Long nextPageQuery;
    private Long pageSize;
    private String type;

    public ActivityResultPoint2PointRankingListRequest nextPageQuery(Long nextPageQuery) {
        this.nextPageQuery = nextPageQuery;
        return this;
    }

    public ActivityResultPoint2PointRankingListRequest pageSize(Long pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public ActivityResultPoint2PointRankingListRequest(String activityId, String groupId, String pointId, @RequestType String type) {
        this.activityId = activityId;
        this.groupId = groupId;
        this.pointId = pointId;
        this.type = type;
    }

    @Override
    public String getUrl() {
        // type is the format string itself, so a value with more than three %s throws
        // MissingFormatArgumentException. A value with fewer slots silently drops the extra ids.
        StringBuilder urlBuilder = new StringBuilder(String.format(type, activityId, groupId, pointId));
        appendParam(urlBuilder, "nextPageQuery", nextPageQuery);
        appendParam(urlBuilder, "pageSize", pageSize);
        return urlBuilder.toString();
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }
}
