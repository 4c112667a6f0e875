/*
 * Posts a user's quit from an activity under the personal session. activityId and userId have no
 * @Expose and only fill the two path slots in getUrl. Position, activity type and group details
 * are the @Expose fields.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.model.ActivityGroup;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class ActivityQuitRequest extends XJsonPostRequest<XResponse<Void>> {

    private String userId;
    private String activityId;


    @Expose
    private Double longitude;
    @Expose
    private Double latitude;
    @Expose
    private String activityType;

    @Expose
    private String groupId;
    @Expose
    private String groupName;

    public ActivityQuitRequest(String userId, String activityId, Double longitude, Double latitude, String activityType, ActivityGroup group) {
        this.userId = userId;
        this.activityId = activityId;

        this.longitude = longitude;
        this.latitude = latitude;
        this.activityType = activityType;
        // A null group is allowed: groupId and groupName then stay null instead of throwing.
        if (group != null) {
            this.groupId = group.getId();
            this.groupName = group.getGroupName();
        }
    }

    @Override
    public String getUrl() {
        // activityId fills the first %s and userId the second, matching the order of the first two
        // constructor arguments.
        return String.format("https://backend.example/moble/activitySec/%s/activityQuit/%s", activityId, userId);
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }
}
