/*
 * Holds one record tying users to an activity: the activity's id and name, two user ids, a user
 * name, head and club picture URLs, a register type, a ranking and a creation time. Every field is
 * marked @Expose for Gson. Each field has a plain getter and setter, with no checks, defaults or
 * derived values.
 */
package com.bravelix.app.sport.v2.model;

import com.google.gson.annotations.Expose;

public class UserThumbInfo{

    @Expose
    private String activityId;
    /**
     * myId and userId are separate longs, and nothing in this class relates one to the other.
     */
    @Expose
    private long myId;
    @Expose
    private long userId;
    @Expose
    private String userName;
    @Expose
    private String activityName;
    @Expose
    private String headPicUrl;
    /**
     * Only stores the int; no range of values is checked here.
     */
    @Expose
    private int retisterType;
    @Expose
    private long ranking;
    @Expose
    private String clubPicUrl;
    /**
     * Kept as a raw long, with no unit or time zone applied here.
     */
    @Expose
    private long createTime;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public long getMyId() {
        return myId;
    }

    public void setMyId(long myId) {
        this.myId = myId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public int getRetisterType() {
        return retisterType;
    }

    public void setRetisterType(int retisterType) {
        this.retisterType = retisterType;
    }

    public long getRanking() {
        return ranking;
    }

    public void setRanking(long ranking) {
        this.ranking = ranking;
    }

    public String getClubPicUrl() {
        return clubPicUrl;
    }

    public void setClubPicUrl(String clubPicUrl) {
        this.clubPicUrl = clubPicUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
