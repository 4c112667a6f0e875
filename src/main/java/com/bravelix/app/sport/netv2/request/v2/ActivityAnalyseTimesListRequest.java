/*
 * Requests a user's activity-count analysis with a GET whose URL is only the formatted path, with
 * no paging parameter.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.Urls;
import com.bravelix.app.sport.v2.model.AnalyseTimes;

public class ActivityAnalyseTimesListRequest extends XJsonGetRequest<XResponse<AnalyseTimes>> {

    private String userId;

    public ActivityAnalyseTimesListRequest(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUrl() {

        // No parameters are appended, so the builder adds nothing: "42" gives
        // moble/analyse/42/activities.
        StringBuilder builder = new StringBuilder(String.format(Urls.v2_urlActivityAnalyseTimes, userId));

        return builder.toString();
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return SessionType.personal;
    }
}
