/*
 * Cancels a user's registration for an activity with a POST whose ids ride entirely in the URL.
 * Both chained setters should run before getUrl, and getRequestObj returns null, so no body object
 * is supplied.
 */
package com.bravelix.app.sport.netv2.request;

import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class SportApplyCancelRequest extends XJsonPostRequest<XResponse<Void>> {

    private String id;
    private String userId;

    public SportApplyCancelRequest  id(String id) {
        this.id = id;
        return this;
    }

    public SportApplyCancelRequest userId(String userId) {
        this.userId = userId;
        return this;
    }


    @Override
    public String getUrl() {
        // The first %s takes id and the second takes userId, so id "3" and userId "8" give
        // .../activitySec/3/unregister/8.
        return String.format("http://app-api.sport.example/moble/activitySec/%s/unregister/%s", id, userId);
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }

    @Override
    protected Object getRequestObj() {
        return null;
    }
}
