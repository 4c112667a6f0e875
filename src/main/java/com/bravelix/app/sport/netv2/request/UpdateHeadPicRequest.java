/*
 * Uploads a user's head picture by PUT, and the reply's data is a String. headPic and picName are
 * the exposed body fields, while userId fills the URL path. getSessionType returns null rather
 * than a SessionType constant.
 */
package com.bravelix.app.sport.netv2.request;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class UpdateHeadPicRequest extends XJsonPostRequest<XResponse<String>> implements Urls {
    @Expose
    private String headPic;
    @Expose
    private String picName;

    private String userId;


    public UpdateHeadPicRequest(String headPic, String picName, String userId) {
        this.headPic = headPic;
        this.picName = picName;
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        // userId "42" yields .../moble/user/42/headPicUrl.
        return String.format("http://app-api.sport.example/moble/user/%1$s/headPicUrl", userId);
    }

    @Override
    public XRequest.Method getMethod() {
        return XRequest.Method.PUT;
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return null;
    }
}
