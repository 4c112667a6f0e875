/*
 * Fetches a single Question by id with a GET under a personal session, with the id given to the
 * constructor formatted into the URL path.
 */
package com.bravelix.app.sport.netv2.request;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.model.Question;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class QuestionRequest extends XJsonGetRequest<XResponse<Question>> implements Urls {

    @Expose
    private String questionId;

    public QuestionRequest(String questionId) {
        this.questionId = questionId;
    }

    @Override
    public String getUrl() {
        // For questionId "15" the path ends in /question/getById/15, and a null id becomes "null".
        return String.format("http://app-api.sport.example//moble/question/getById/%s", questionId);
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }
}
