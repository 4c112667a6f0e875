/*
 * Fetches the groups of one activity as a list, with a GET whose URL is the activity id formatted
 * into the getGroups path.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.bravelix.app.sport.model.ActivityGroup;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.Urls;

import java.util.List;

public class ActivityGroupRequest extends XJsonGetRequest<XResponse<List<ActivityGroup>>> {

    private String activityId;

    public ActivityGroupRequest(String activityId) {
        this.activityId = activityId;
    }

    @Override
    public String getUrl() {
        // An id of "7" gives moble/activitySec/7/getGroups.
        return String.format(Urls.v2_urlActivityGetGroup, activityId);
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return SessionType.personal;
    }

}
