/*
 * Posts a user's sign-in at an activity under the personal session, with position and group
 * details, and expects no payload. activityId and userId lack @Expose and serve only as path
 * segments. The five remaining fields carry @Expose for Gson.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class ActivitySignRequest extends XJsonPostRequest<XResponse<Void>> {


    private String activityId;
    private String userId;
    @Expose
    private Double longitude;
    @Expose
    private Double latitude;
    @Expose
    private String activityCode;
    @Expose
    private String groupId;
    @Expose
    private String groupName;


    /**
     * Arguments are stored as given, with no null checks. groupId comes before groupName here,
     * while ActivityStartRequest takes groupName first, so the order of two adjacent Strings needs
     * care.
     */
    public ActivitySignRequest(String activityId, String userId, Double longitude, Double latitude, String activityCode, String groupId, String groupName) {
        this.activityId = activityId;
        this.userId = userId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.activityCode = activityCode;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    @Override
    public String getUrl() {
        return String.format("https://backend.example/moble/activitySec/%s/sign/%s", activityId, userId);
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }
}
