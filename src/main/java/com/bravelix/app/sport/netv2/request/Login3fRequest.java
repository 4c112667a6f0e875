/*
 * Builds the JSON POST for a login keyed by openId and accessToken, answered by an
 * XResponse<XAccount>. Each chained setter stores one exposed field and returns this, so a caller
 * can write new Login3fRequest().openId(id).accessToken(token).type(t) before sending. The
 * endpoint is fixed, and getSessionType supplies null rather than a SessionType constant.
 */
package com.bravelix.app.sport.netv2.request;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.account.XAccount;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class Login3fRequest extends XJsonPostRequest<XResponse<XAccount>> implements Urls {
    @Expose
    private String accessToken;
    @Expose
    private String lang;
    @Expose
    private String latitude;
    @Expose
    private String longitude;
    @Expose
    private String openId;
    @Expose
    private int type;
    @Expose
    private int appType;

    {
        // The instance initializer runs for every construction and no setter touches appType, so
        // each request carries appType 1.
        appType = 1;
    }

    public Login3fRequest accessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public Login3fRequest lang(String lang) {
        this.lang = lang;
        return this;
    }

    public Login3fRequest latitude(String latitude) {
        this.latitude = latitude;
        return this;
    }

    public Login3fRequest longitude(String longitude) {
        this.longitude = longitude;
        return this;
    }

    public Login3fRequest openId(String openId) {
        this.openId = openId;
        return this;
    }

    public Login3fRequest type(int type) {
        this.type = type;
        return this;
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return null;
    }

    @Override
    public String getUrl() {
        return "http://app-api.sport.example/moble/login/3if";
    }
}
