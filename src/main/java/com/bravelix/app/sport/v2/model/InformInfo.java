/*
 * Holds one notice tied to an activity: the activity's id, name and picture URL, plus the message
 * text and its time. All five fields are marked @Expose for Gson. Each field has a plain getter
 * and setter that do no checks on the values set.
 */
package com.bravelix.app.sport.v2.model;

import com.google.gson.annotations.Expose;

public class InformInfo{


    @Expose
    private String activityName;
    @Expose
    private String activityPicUrl;
    @Expose
    private String informMes;
    @Expose
    private long informTime;
    @Expose
    private long activityId;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityPicUrl() {
        return activityPicUrl;
    }

    public void setActivityPicUrl(String activityPicUrl) {
        this.activityPicUrl = activityPicUrl;
    }

    public String getInformMes() {
        return informMes;
    }

    public void setInformMes(String informMes) {
        this.informMes = informMes;
    }

    public long getInformTime() {
        return informTime;
    }

    public void setInformTime(long informTime) {
        this.informTime = informTime;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }
}
