/*
 * Sends the current and new password for one user as a JSON POST, with the user id placed in the
 * URL path and a personal session.
 */
package com.bravelix.app.sport.netv2.request;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class ModifyPassRequest extends XJsonPostRequest<XResponse<Void>> implements Urls {
    @Expose
    private String passwd;
    @Expose
    private String newPasswd;
    private String userId;

    public ModifyPassRequest(String passwd, String newPasswd, String userId) {
        this.passwd = passwd;
        this.newPasswd = newPasswd;
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        // With userId "42" the URL ends in /fpwd/passwd/42, and a null userId is formatted as the
        // text "null".
        return String.format("http://app-api.sport.example/moble/fpwd/passwd/%1$s", userId);
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }
}
