/*
 * Records one answer to a quiz question as a JSON POST to a fixed URL under a personal session,
 * and the reply carries no data. All twelve fields are @Expose, including userId, so every value
 * goes in the body and nothing is formatted into the URL. A caller either passes every value to
 * the twelve-argument constructor or uses the no-argument constructor and the setters, which
 * return void and so cannot be chained.
 */
package com.bravelix.app.sport.netv2.request;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class QuestionAnswerRequest extends XJsonPostRequest<XResponse<Void>> implements Urls {
    @Expose
    private String activityId;
    @Expose
    private String activityCode;
    @Expose
    private String groupId;
    @Expose
    private String groupName;
    @Expose
    private String scorePointId;
    @Expose
    private String questionId;
    @Expose
    private String questionName;
    @Expose
    private String questionType;
    @Expose
    private String questionScore;
    @Expose
    private String userAnswer;
    /**
     * This is a primitive boolean, so a request built with the empty constructor and never given
     * setAnswerResult sends false. The String fields in that case stay null.
     */
    @Expose
    private boolean answerResult;
    @Expose
    private String userId;

    /**
     * Leaves every field at its default, to be filled through the setters.
     */
    public QuestionAnswerRequest() {
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setScorePointId(String scorePointId) {
        this.scorePointId = scorePointId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setQuestionScore(String questionScore) {
        this.questionScore = questionScore;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setAnswerResult(boolean answerResult) {
        this.answerResult = answerResult;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The argument order matches the field declaration order. Eleven of the twelve parameters are
     * Strings, so swapped arguments compile without error and land under the wrong JSON keys.
     */
    public QuestionAnswerRequest(String activityId, String activityCode, String groupId, String groupName, String scorePointId, String questionId, String questionName, String questionType, String questionScore, String userAnswer, boolean answerResult, String userId) {
        this.activityId = activityId;
        this.activityCode = activityCode;
        this.groupId = groupId;
        this.groupName = groupName;
        this.scorePointId = scorePointId;
        this.questionId = questionId;
        this.questionName = questionName;
        this.questionType = questionType;
        this.questionScore = questionScore;
        this.userAnswer = userAnswer;
        this.answerResult = answerResult;
        this.userId = userId;
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }

    @Override
    public String getUrl() {
        return "http://app-api.sport.example//moble/question/questionAnswer";
    }
}
