/*
 * Builds the GET URL for one page of a user's distance analysis. The user id is formatted into the
 * path, then the nextPageQuery cursor is added with the inherited appendParam.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.Urls;
import com.bravelix.app.sport.v2.model.AnalyseDistance;

public class ActivityAnalyseDistanceListRequest extends XJsonGetRequest<XResponse<AnalyseDistance>> {

    private String userId;
    private Long nextPageQuery;

    public ActivityAnalyseDistanceListRequest(String userId, Long nextPageQuery) {
        this.userId = userId;
        this.nextPageQuery = nextPageQuery;
    }

    @Override
    public String getUrl() {
        // The user id fills the single %s, so "42" gives moble/analyse/42/meter before the cursor
        // is appended.
        StringBuilder builder = new StringBuilder(String.format(Urls.v2_urlActivityAnalyseDistance, userId));
        appendParam(builder, "nextPageQuery", nextPageQuery);

        return builder.toString();
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return SessionType.personal;
    }

}
