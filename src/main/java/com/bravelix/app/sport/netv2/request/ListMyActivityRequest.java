/*
 * Personal GET for the activities a user has registered for, returned as a plain list rather than
 * a page.
 */
package com.bravelix.app.sport.netv2.request;

import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

import java.util.List;

public class ListMyActivityRequest extends XJsonGetRequest<XResponse<List<ActivitySport>>> implements Urls{

    private String userId;

    /**
     * The id is formatted into the path on each getUrl call.
     */
    public ListMyActivityRequest(String userId) {
        this.userId = userId;
    }


    @Override
    public String getUrl() {
        return String.format("http://sport-api.example/moble/user/%1$s/registeractivity", userId);
    }

    @Override
    public SessionType getSessionType() {
        return SessionType.personal;
    }

}
