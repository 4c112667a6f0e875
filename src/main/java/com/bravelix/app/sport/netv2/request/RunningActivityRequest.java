/*
 * Asks for a user's running activity with a GET under a personal session, with the user id
 * formatted into the path, and the reply's data is a plain String.
 */
package com.bravelix.app.sport.netv2.request;

import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class RunningActivityRequest extends XJsonGetRequest<XResponse<String>> implements Urls {
    private String userId;

    public RunningActivityRequest(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        return String.format("http://app-api.sport.example/moble/user/%1$s/runningactivity", userId);
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }
}
