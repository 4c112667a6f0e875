/*
 * Registers a user for an activity with a POST that carries its two ids in the URL path.
 * getRequestObj supplies null in place of a body object, and the reply carries no data.
 */
package com.bravelix.app.sport.netv2.request;

import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class SportApplyRequest extends XJsonPostRequest<XResponse<Void>> {

    private String id;
    private String userId;

    public SportApplyRequest id(String id) {
        this.id = id;
        return this;
    }

    public SportApplyRequest userId(String userId) {
        this.userId = userId;
        return this;
    }


    @Override
    public String getUrl() {
        // With id "3" and userId "8" the URL ends in /activity/3/register/8, using the activity
        // segment where the cancel request uses activitySec.
        return String.format("http://app-api.sport.example/moble/activity/%1$s/register/%2$s", id,userId);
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
