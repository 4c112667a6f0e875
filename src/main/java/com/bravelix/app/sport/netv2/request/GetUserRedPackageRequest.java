/*
 * Personal GET for a user's red package data, parsed into UserRedPackage.
 */
package com.bravelix.app.sport.netv2.request;

import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.v2.model.UserRedPackage;

public class GetUserRedPackageRequest extends XJsonGetRequest<XResponse<UserRedPackage>> {

    private String userId;

    public GetUserRedPackageRequest(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        // replace fills the {userId} placeholder and throws NullPointerException when userId is
        // null.
        return "http://sport-api.example//moble/userSec/{userId}/myRedPackage".replace("{userId}", userId);
    }

    @Override
    public SessionType getSessionType() {
        return SessionType.personal;
    }
}
