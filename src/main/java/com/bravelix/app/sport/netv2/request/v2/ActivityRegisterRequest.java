/*
 * Posts a user's registration for an activity and expects a string payload back. activityId and
 * userId have no @Expose and only build the path. activityCode, groupName and id are the @Expose
 * fields.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class ActivityRegisterRequest extends XJsonPostRequest<XResponse<String>> {
    private String activityId;
    private String userId;

    @Expose
    private String activityCode;
    @Expose
    private String groupName;
    @Expose
    private String id;

    public ActivityRegisterRequest(String activityId, String userId, String activityCode, String groupName, String id) {
        this.activityId = activityId;
        this.userId = userId;
        this.activityCode = activityCode;
        this.groupName = groupName;
        this.id = id;
    }

    @Override
    public String getUrl() {
        // The path takes activityId first and userId second, the same order as the constructor's
        // first two arguments.
        return String.format("https://backend.example/moble/activitySec/%s/register/%s", activityId, userId);
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }
}
