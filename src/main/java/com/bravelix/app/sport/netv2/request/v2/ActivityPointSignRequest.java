/*
 * Posts a score-point sign-in for an activity under the personal session, with the caller's
 * position, distance and step count. The constructor copies the activity id, sign way, group id,
 * group name and activity code from the given ActivitySport. That object and its group must
 * therefore be non-null. activityType is optional and is set afterwards through the chained
 * activityType method. Every field carries @Expose for Gson, and the URL is fixed and takes no
 * parameters.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.ScorePointSignResult;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class ActivityPointSignRequest extends XJsonPostRequest<XResponse<ScorePointSignResult>> {

    @Expose
    private Double longitude;
    @Expose
    private Double latitude;
    @Expose
    private String scorePointUrl;
    @Expose
    private String userId;
    /**
     * The only constructor always assigns distance and signWay, so these initial values are
     * replaced; a null distance argument leaves the field null.
     */
    @Expose
    private Double distance = 0D;
    @Expose
    private int signWay = 1;
    @Expose
    private Integer stepNum;

    @Expose
    private String activityId;
    @Expose
    private String groupId;
    @Expose
    private String groupName;
    @Expose
    private String activityCode;

    @Expose
    private String activityType;

    public ActivityPointSignRequest(Double longitude, Double latitude,
                                    String scorePointUrl, String userId, Double distance, Integer stepNum, ActivitySport activitySport) {
        super();
        this.longitude = longitude;
        this.latitude = latitude;
        this.scorePointUrl = scorePointUrl;
        this.userId = userId;
        this.distance = distance;
        this.stepNum = stepNum;


        this.activityId = activitySport.getActivityId();
        this.signWay = activitySport.getSignWay();
        this.groupId = activitySport.getGroup().getId();
        this.groupName = activitySport.getGroup().getGroupName();
        this.activityCode = activitySport.getActivityCode();
    }

    /**
     * Returns this so it can be chained straight after the constructor; if it is never called,
     * activityType stays null.
     */
    public ActivityPointSignRequest activityType(String activityType) {
        this.activityType = activityType;
        return this;
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }


    @Override
    public String getUrl() {
        return "https://backend.example//moble/activitySecScorePoint/nbSign";
    }


}
