/*
 * Posts the start of an activity for one user under the personal session, sending position, group,
 * activity code and activity type. activityId and userId have no @Expose and only fill the path.
 * The other six fields carry @Expose for Gson.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class ActivityStartRequest extends XJsonPostRequest<XResponse<Void>> {

    private String activityId;
    private String userId;
    @Expose
    private Double longitude;
    @Expose
    private Double latitude;
    @Expose
    private String groupName;
    @Expose
    private String groupId;
    @Expose
    private String activityCode;

    @Expose
    private String activityType;

    /**
     * All eight arguments are stored unchecked. groupName precedes groupId in this signature, so
     * the two Strings can be swapped without a compile error.
     */
    public ActivityStartRequest(String activityId, String userId, Double longitude, Double latitude, String groupName, String groupId, String activityCode, String activityType) {
        this.activityId = activityId;
        this.userId = userId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.groupName = groupName;
        this.groupId = groupId;
        this.activityCode = activityCode;
        this.activityType = activityType;
    }

    @Override
    public String getUrl() {
        return String.format("https://backend.example/moble/activitySec/%s/activitybegin/%s", activityId, userId);
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }
}
