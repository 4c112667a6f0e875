/*
 * Carries a password login as a JSON POST to a fixed URL, answered by an XResponse<XAccount>. Its
 * setters return this so they can be chained, and getSessionType yields null.
 */
package com.bravelix.app.sport.netv2.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bravelix.app.sport.account.XAccount;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class LoginRequest extends XJsonPostRequest<XResponse<XAccount>> implements Urls {
    @Expose
    private String passwd;

    /**
     * Gson writes this field under the JSON key "loginName", so the body reads {"passwd": ...,
     * "loginName": ...} even though the Java field is telephone.
     */
    @SerializedName("loginName")
    @Expose
    private String telephone;


    public String getPasswd() {
        return passwd;
    }

    public LoginRequest setPasswd(String passwd) {
        this.passwd = passwd;
        return this;
    }

    public String getTelephone() {
        return telephone;
    }

    public LoginRequest setTelephone(String telephone) {
        this.telephone = telephone;
        return this;
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return null;
    }

    @Override
    public String getUrl() {
        return "http://app-api.sport.example/moble/login";
    }
}
