/*
 * Personal GET to the quitactivity path for one user and activity; both ids go into the URL, there
 * is no body, and the reply has only result and message.
 */
package com.bravelix.app.sport.netv2.request;

import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class ActivityCancelRequest extends XJsonGetRequest<XResponse<Void>> implements Urls{
    private String userId;
    private String activityId;

    /**
     * The ids are inserted as given, so a null id appears as the text "null" in the path.
     */
    public ActivityCancelRequest(String userId, String activityId) {
        this.activityId = activityId;
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        return String.format("http://sport-api.example/moble/user/%1$s/quitactivity/%2$s", userId, activityId);
    }

    @Override
    public SessionType getSessionType() {
        return SessionType.personal;
    }

}
