/*
 * Uploads a picture for a question answer by POSTing picStr and picName as JSON to a fixed URL
 * under a personal session, and the reply's data is a String. There are no setters, so both values
 * come only from the constructor.
 */
package com.bravelix.app.sport.netv2.request;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class UpdateQaPictureRequest extends XJsonPostRequest<XResponse<String>> implements Urls {

    @Expose
    private String picStr;
    @Expose
    private String picName;

    public UpdateQaPictureRequest(String picStr, String picName) {
        this.picStr = picStr;
        this.picName = picName;
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }

    @Override
    public String getUrl() {
        return "http://app-api.sport.example//moble/question/upload";
    }
}
