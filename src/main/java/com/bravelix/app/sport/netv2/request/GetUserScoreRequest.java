/*
 * Personal GET for a user's base score info, with an optional statType query parameter and the
 * reply parsed into UserScore.
 */
package com.bravelix.app.sport.netv2.request;

import android.text.TextUtils;

import com.bravelix.app.sport.model.UserScore;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class GetUserScoreRequest extends XJsonGetRequest<XResponse<UserScore>> implements Urls{

    private String userId;

    private String statType;

    /**
     * Chainable; an empty or null value drops the query parameter.
     */
    public GetUserScoreRequest setStatType(String statType) {
        this.statType = statType;
        return this;
    }

    public GetUserScoreRequest(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        String url = "";
        if(TextUtils.isEmpty(statType)){
            url = String.format("http://sport-api.example/moble/userSec/%1$s/myBaseInfo", userId);
        }else {
            // statType is appended without URL encoding, so "week" gives
            // .../myBaseInfo?statType=week.
            url = String.format("http://sport-api.example/moble/userSec/%1$s/myBaseInfo", userId) + "?statType=" + statType;
        }
        return url;
    }


    @Override
    public SessionType getSessionType() {
        return SessionType.personal;
    }
}
