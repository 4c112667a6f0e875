/*
 * Signs in at a score point during an activity by POSTing JSON to a fixed URL under a personal
 * session, and the reply holds the ScorePoint. Every field is @Expose, so the user id, point URL,
 * position, step count, distance and signWay all travel in the body. The four-argument constructor
 * fills the user, point URL and position, and setters supply the rest, with only setDistance and
 * setStepNum returning this.
 */
package com.bravelix.app.sport.netv2.request;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.model.ScorePoint;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class SportPointSignRequest extends XJsonPostRequest<XResponse<ScorePoint>> {
    @Expose
    private String activityId;
    @Expose
    private Double stepNum;          // 计步
    /**
     * Starts at 0 rather than null, so a request whose distance is never set still sends 0.0.
     * stepNum has no initializer and stays null until setStepNum is called.
     */
    @Expose
    private Double distance = 0d;
    /**
     * Defaults to 1, and field initializers run before either constructor body, so both
     * constructors keep this value until setSignWay is called.
     */
    @Expose
    private int signWay = 1;

    @Expose
    private Double longitude;
    @Expose
    private Double latitude;
    @Expose
    private String scorePointUrl;
    @Expose
    private String userId;


    public SportPointSignRequest() {
    }

    /**
     * activityId is not among the arguments, so it stays null until setActivityId is called.
     */
    public SportPointSignRequest(String userId, String scorePointUrl, Double longitude, Double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.scorePointUrl = scorePointUrl;
        this.userId = userId;
    }

    public void setSignWay(int signWay) {
        this.signWay = signWay;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public Double getDistance() {
        return distance;
    }

    public SportPointSignRequest setDistance(Double distance) {
        this.distance = distance;
        return this;
    }

    public Double getStepNum() {
        return stepNum;
    }

    public SportPointSignRequest setStepNum(Double stepNum) {
        this.stepNum = stepNum;
        return this;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getScorePointUrl() {
        return scorePointUrl;
    }

    public void setScorePointUrl(String scorePointUrl) {
        this.scorePointUrl = scorePointUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }

    @Override
    public String getUrl() {
        return "http://app-api.sport.example//moble/activitySecScorePoint/nbSign";
    }

}
