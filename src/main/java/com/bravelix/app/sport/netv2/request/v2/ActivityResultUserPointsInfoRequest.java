/*
 * Fetches the score-point completion info for one user in one activity under the personal session.
 * Only the URL varies, built from activityId followed by userId.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.v2.model.ScorePointsDoneInfo;

public class ActivityResultUserPointsInfoRequest extends XJsonGetRequest<XResponse<ScorePointsDoneInfo>> {
    private String activityId;
    private String userId;

    public ActivityResultUserPointsInfoRequest(String activityId, String userId) {
        this.activityId = activityId;
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        // String.format does no URL encoding and prints a null id as the text "null" in the path.
        return String.format("https://backend.example/userActivityRanking/%s/%s", activityId, userId);
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }
}
