/*
 * Personal GET for a user's statistics, with the user id formatted into the path and the reply
 * parsed into UserStat.
 */
package com.bravelix.app.sport.netv2.request;

import com.bravelix.app.sport.model.UserStat;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class GetUserStatRequest extends XJsonGetRequest<XResponse<UserStat>> implements Urls{

    private String userId;

    public GetUserStatRequest(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        return String.format("http://sport-api.example/moble/user/%1$s/stat", userId);
    }

    @Override
    public SessionType getSessionType() {
        return SessionType.personal;
    }
}
