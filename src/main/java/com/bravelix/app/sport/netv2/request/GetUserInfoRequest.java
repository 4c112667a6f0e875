/*
 * Personal GET for one user's profile, with the user id formatted into the path and the reply
 * parsed into UserInfo.
 */
package com.bravelix.app.sport.netv2.request;

import com.bravelix.app.sport.model.UserInfo;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class GetUserInfoRequest extends XJsonGetRequest<XResponse<UserInfo>> implements Urls{

    private String userId;

    /**
     * A null userId becomes the text "null" in the path.
     */
    public GetUserInfoRequest(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        return String.format("http://sport-api.example/moble/user/%1$s", userId);
    }


    @Override
    public SessionType getSessionType() {
        return SessionType.personal;
    }
}
