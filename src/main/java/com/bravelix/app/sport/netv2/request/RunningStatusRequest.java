/*
 * Fetches the RunningStatus of one user within one activity with a GET under a personal session.
 * Both ids come from the constructor and go only into the URL path.
 */
package com.bravelix.app.sport.netv2.request;

import com.bravelix.app.sport.model.RunningStatus;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class RunningStatusRequest extends XJsonGetRequest<XResponse<RunningStatus>> implements Urls {
    private String userId;
    private String activityId;

    public RunningStatusRequest(String userId, String activityId) {
        this.userId = userId;
        this.activityId = activityId;
    }

    @Override
    public String getUrl() {
        // %1$s takes userId and %2$s takes activityId, so userId "5" and activityId "9" give
        // .../user/5/activitystatus/9.
        return String.format("http://app-api.sport.example/moble/user/%1$s/activitystatus/%2$s", userId, activityId);
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }
}
