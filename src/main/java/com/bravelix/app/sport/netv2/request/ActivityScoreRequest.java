/*
 * Personal GET for an activity's per-user data statistics, with both ids in the path and the reply
 * parsed into ActivityScore.
 */
package com.bravelix.app.sport.netv2.request;

import com.bravelix.app.sport.model.ActivityScore;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class ActivityScoreRequest extends XJsonGetRequest<XResponse<ActivityScore>> implements Urls{
    private String userId;
    private String activityId;

    /**
     * The argument order is activity then user, the reverse of ActivityCancelRequest, and the URL
     * also puts the activity id first.
     */
    public ActivityScoreRequest(String activityId, String userId) {
        this.activityId = activityId;
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        return String.format("http://sport-api.example/moble/activity/%1$s/userdatastat/%2$s", activityId, userId);
    }

    @Override
    public SessionType getSessionType() {
        return SessionType.personal;
    }

}
