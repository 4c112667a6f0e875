/*
 * Changes a user's phone number, and the reply carries the updated UserInfo. The chained setters
 * fill the new phone and its verification code for the JSON body and the user id for the path. The
 * request goes out as PUT under a personal session, and userId should be set before getUrl builds
 * the URL from it.
 */
package com.bravelix.app.sport.netv2.request;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.model.UserInfo;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class ModifyPhoneRequest extends XJsonPostRequest<XResponse<UserInfo>> implements Urls {
    @Expose
    private String newphone;
    @Expose
    private String phoneVerCode;
    private String userId;

    public ModifyPhoneRequest userId(String userId) {
        this.userId = userId;
        return this;
    }

    public ModifyPhoneRequest newphone(String newphone) {
        this.newphone = newphone;
        return this;
    }

    public ModifyPhoneRequest phoneVerCode(String phoneVerCode) {
        this.phoneVerCode = phoneVerCode;
        return this;
    }

    @Override
    public String getUrl() {
        // For userId "7" this yields .../moble/user/7/mphone, and an unset userId appears as
        // "null".
        return String.format("http://app-api.sport.example/moble/user/%1$s/mphone", userId);
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }

    @Override
    public XRequest.Method getMethod() {
        // Overrides the method to PUT even though the class extends XJsonPostRequest.
        return XRequest.Method.PUT;
    }

}
