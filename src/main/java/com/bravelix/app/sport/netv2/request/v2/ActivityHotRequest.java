/*
 * Requests the hot activity list with a GET to a fixed URL that has no parameters, using the
 * personal session type.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.Urls;

import java.util.List;

public class ActivityHotRequest extends XJsonGetRequest<XResponse<List<ActivitySport>>> {

    @Override
    public XRequest.SessionType getSessionType() {
        return SessionType.personal;
    }

    @Override
    public String getUrl() {
        return Urls.v2_urlHotActivitys;
    }

}
