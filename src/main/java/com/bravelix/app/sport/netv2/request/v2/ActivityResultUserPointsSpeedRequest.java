/*
 * Fetches a user's speed statistics per score point within an activity group, returned as a list.
 * The three ids are fixed at construction and placed in the path as activityId and groupId, then
 * userId after the userSpeedStat segment.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.v2.model.ScorePointSpeed;

import java.util.List;

public class ActivityResultUserPointsSpeedRequest extends XJsonGetRequest<XResponse<List<ScorePointSpeed>>> {
    private String activityId;
    private String groupId;
    private String userId;

    public ActivityResultUserPointsSpeedRequest(String activityId, String groupId, String userId) {
        this.activityId = activityId;
        this.groupId = groupId;
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        // Each id is inserted as plain text, so a null id becomes "null" instead of failing here.
        return String.format("https://backend.example/moble/activityStat/%s/%s/userSpeedStat/%s", activityId, groupId, userId);
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }
}
