/*
 * Personal GET for a user's score history, with the id in the path and the reply parsed into
 * ScoreHistory.
 */
package com.bravelix.app.sport.netv2.request;

import com.bravelix.app.sport.model.ScoreHistory;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class GetUserScoreHistoryRequest extends XJsonGetRequest<XResponse<ScoreHistory>> implements Urls {

    private String userId;

    /**
     * The id is stored as given, and getUrl formats it on each call.
     */
    public GetUserScoreHistoryRequest(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        return String.format("http://sport-api.example/moble/user/%1$s/myhistoryscore", userId);
    }

    @Override
    public SessionType getSessionType() {
        return SessionType.personal;
    }
}
