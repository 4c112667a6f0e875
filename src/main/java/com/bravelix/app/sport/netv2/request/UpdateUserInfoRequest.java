/*
 * Saves a whole UserInfo with a PUT under a personal session. getRequestObj hands over the
 * UserInfo itself as the body object instead of this request, and the user id inside it selects
 * the URL path.
 */
package com.bravelix.app.sport.netv2.request;

import com.bravelix.app.sport.model.UserInfo;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class UpdateUserInfoRequest extends XJsonPostRequest<XResponse<UserInfo>> implements Urls {
    private UserInfo userInfo;

    public UpdateUserInfoRequest(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String getUrl() {
        // userInfo must be non-null here, since getUserId is called on it. A user id of 42 gives
        // .../moble/user/42.
        return String.format("http://app-api.sport.example/moble/user/%1$s", Integer.valueOf(userInfo.getUserId()));
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }

    @Override
    protected Object getRequestObj() {
        return this.userInfo;
    }

    @Override
    public XRequest.Method getMethod() {
        return XRequest.Method.PUT;
    }

}
