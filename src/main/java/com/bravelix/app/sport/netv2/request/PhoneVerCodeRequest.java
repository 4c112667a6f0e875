package com.bravelix.app.sport.netv2.request;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

/**
 * Asks the server to send an SMS verification code; type tells what the code is for.
 */
public class PhoneVerCodeRequest extends XJsonPostRequest<XResponse<Void>> implements Urls {
    @Expose
    private String telephone;
    @Expose
    private String type;

    private XRequest.SessionType sessionType;

    private PhoneVerCodeRequest(String telephone, String type, XRequest.SessionType sessionType) {
        this.telephone = telephone;
        this.type = type;
        this.sessionType = sessionType;
    }

    public static PhoneVerCodeRequest register(String telephone) {
        return new PhoneVerCodeRequest(telephone, "register", XRequest.SessionType.none);
    }

    public static PhoneVerCodeRequest resetPass(String telephone) {
        return new PhoneVerCodeRequest(telephone, "resetPass", XRequest.SessionType.none);
    }

    /**
     * The user is logged in when binding a phone, so the session is sent.
     */
    public static PhoneVerCodeRequest bindPhone(String telephone) {
        return new PhoneVerCodeRequest(telephone, "bindPhone", XRequest.SessionType.personal);
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return sessionType;
    }

    @Override
    public String getUrl() {
        return "http://app-api.sport.example/moble/phoneVerCode";
    }
}
