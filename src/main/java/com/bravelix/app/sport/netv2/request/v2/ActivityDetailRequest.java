/*
 * Fetches one activity's details with a GET whose URL is the activity id formatted into the v2
 * detail path.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.Urls;

public class ActivityDetailRequest extends XJsonGetRequest<XResponse<ActivitySport>> {

    private String activityId;

    public ActivityDetailRequest(String activityId) {
        this.activityId = activityId;
    }

    @Override
    public String getUrl() {
        // An id of "7" gives moble/activitySec/7; a null id becomes the text "null".
        return String.format(Urls.v2_urlActivityDetail, activityId);
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return SessionType.personal;
    }
}
