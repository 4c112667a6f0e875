/*
 * Registers a new account by POSTing password, telephone and the telephone verification code as
 * JSON, and the reply carries the created XAccount. Its setters return this for chaining.
 * getSessionType returns SessionType.none, unlike the personal requests beside it.
 */
package com.bravelix.app.sport.netv2.request;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.account.XAccount;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class RegisterRequest extends XJsonPostRequest<XResponse<XAccount>> implements Urls {
    @Expose
    private String password;
    @Expose
    private String telephone;
    @Expose
    private String telephoneVerCode;
    @Expose
    private int appType;

    {
        // Every construction sets appType to 1 and no setter changes it, so the body always
        // carries appType 1.
        appType = 1;
    }

    public String getTelephoneVerCode() {
        return telephoneVerCode;
    }

    public RegisterRequest setTelephoneVerCode(String telephoneVerCode) {
        this.telephoneVerCode = telephoneVerCode;
        return this;
    }

    public String getTelephone() {
        return telephone;
    }

    public RegisterRequest setTelephone(String telephone) {
        this.telephone = telephone;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public RegisterRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.none;
    }

    @Override
    public String getUrl() {
        return "http://app-api.sport.example/moble/user";
    }
}
