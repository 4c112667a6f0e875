/*
 * POST that sends feedback without a session; type, message and linkInfo are the @Expose fields
 * and so form the JSON body.
 */
package com.bravelix.app.sport.netv2.request;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class FeedBackRequest extends XJsonPostRequest<XResponse<Void>> implements Urls{
    /**
     * It defaults to 1, but the only constructor always sets it from its argument.
     */
    @Expose
    private int type = 1;
    @Expose
    private String message;
    @Expose
    private String linkInfo;

    public FeedBackRequest(int type, String message, String linkInfo) {
        this.type = type;
        this.message = message;
        this.linkInfo = linkInfo;
    }

    @Override
    public SessionType getSessionType() {
        return SessionType.none;
    }

    @Override
    public String getUrl() {
        return "http://sport-api.example/moble/feedback";
    }
}
