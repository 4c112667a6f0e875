/*
 * Fetches, under the personal session, the list of activities a user has registered for, with
 * userId as the only input.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

import java.util.List;

public class ActivityRegistedListRequest extends XJsonGetRequest<XResponse<List<ActivitySport>>> {
    private String userId;

    public ActivityRegistedListRequest(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        // String.format inserts userId as text, so a null id becomes the segment "null" instead of
        // failing here.
        return String.format("https://backend.example/moble/userSec/%s/registedActivity", userId);
    }


    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }
}
