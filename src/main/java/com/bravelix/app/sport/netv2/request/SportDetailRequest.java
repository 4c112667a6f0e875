/*
 * Loads one ActivitySport with a GET under a personal session, with the id set through sportId
 * formatted into the URL path.
 */
package com.bravelix.app.sport.netv2.request;

import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class SportDetailRequest extends XJsonGetRequest<XResponse<ActivitySport>> {

    private String id;

    @Override
    public String getUrl() {
        return String.format("http://app-api.sport.example/moble/activitySec/%s", id);
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }


    /**
     * Stores into id and returns this, so new SportDetailRequest().sportId("3") yields a URL
     * ending in /activitySec/3.
     */
    public SportDetailRequest sportId(String id) {
        this.id = id;
        return this;
    }
}
