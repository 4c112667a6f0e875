/*
 * Resets a forgotten password by POSTing the telephone, its verification code and the new password
 * as JSON to a fixed URL, under a personal session.
 */
package com.bravelix.app.sport.netv2.request;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class ResetPassRequest extends XJsonPostRequest<XResponse<Void>> implements Urls {
    @Expose
    private String newPasswd;
    @Expose
    private String telephone;
    @Expose
    private String telephoneVerCode;

    /**
     * The parameters come in the order telephone, code, new password, which differs from the field
     * order. All three are Strings, so a caller who mixes up the order swaps the values without
     * any error.
     */
    public ResetPassRequest(String telephone, String telephoneVerCode, String newPasswd) {
        this.newPasswd = newPasswd;
        this.telephone = telephone;
        this.telephoneVerCode = telephoneVerCode;
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }

    @Override
    public String getUrl() {
        return "http://app-api.sport.example/moble/fpwd/phone";
    }
}
