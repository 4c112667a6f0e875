/*
 * Fetches one user's per-point time records in an activity group, either cumulative from the start
 * or per segment, depending on which template is passed as type. The whole URL is that type string
 * formatted with activityId, groupId and userId, with no query parameters added.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.v2.model.Point2PointInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ActivityResultUserPoint2PointInfoRequest extends XJsonGetRequest<XResponse<List<Point2PointInfo>>> {


    /**
     * This marker has no elements and source-only retention. It shows that type should be one of
     * the two constants below, but nothing enforces it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestType {

    }

    public static final String TYPE_START_2_POINT = "https://backend.example/moble/activityStat/%s/%s/%s/pointtotaltimeuse";

    public static final String TYPE_POINT_2_POINT = "https://backend.example/moble/activityStat/%s/%s/%s/pointtimeuse";


    private String activityId;
    private String groupId;
    private String userId;
    private String type;

    public ActivityResultUserPoint2PointInfoRequest(String activityId, String groupId, String userId, @RequestType String type) {
        this.activityId = activityId;
        this.groupId = groupId;
        this.userId = userId;
        this.type = type;
    }

    @Override
    public String getUrl() {
        // type serves as the format string, so it must hold three %s slots; a string with more
        // throws MissingFormatArgumentException.
        return String.format(type, activityId, groupId, userId);
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }


}
