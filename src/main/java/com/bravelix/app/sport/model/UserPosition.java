/*
 * One timestamped coordinate of a user in an activity, with a source type and an upload flag.
 * preDistance rides along in memory and is not part of the full constructor. The no-arg
 * constructor leaves isUpload false through its field initializer, while the full constructor
 * stores whatever flag it is given.
 */
package com.bravelix.app.sport.model;

import java.util.Date;

/**
 * Entity mapped to table "USER_POSITION" (see UserPositionDao): one fix of a user in an activity.
 */
public class UserPosition {

    /**
     * Boxed, so it can hold null.
     */
    private Long id;
    private String userId;
    private String activityId;
    /**
     * Boxed and set separately from lon, so one coordinate can be null while the other is not.
     */
    private Double lat;
    private Double lon;
    /**
     * A mutable Date held by reference: changing it after setCreateTime changes this position's
     * time too.
     */
    private Date createTime;
    private String sourceType;
    /**
     * False by default: new rows must match the IsUpload.eq(false) query of
     * PositionRecorder.needUploadByUserIdAndActivityId, and callers never set it before insert.
     */
    private Boolean isUpload = false;

    /** Not a column: distance to the previous position, set by PositionRecorder.countDistanceBy. */
    private float preDistance;

    public UserPosition() {
    }

    /**
     * Overwrites the false default with the argument, so passing null leaves isUpload null;
     * preDistance stays 0 here.
     */
    public UserPosition(Long id, String userId, String activityId, Double lat, Double lon, Date createTime, String sourceType, Boolean isUpload) {
        this.id = id;
        this.userId = userId;
        this.activityId = activityId;
        this.lat = lat;
        this.lon = lon;
        this.createTime = createTime;
        this.sourceType = sourceType;
        this.isUpload = isUpload;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public Boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Boolean isUpload) {
        this.isUpload = isUpload;
    }

    public float getPreDistance() {
        return preDistance;
    }

    /**
     * Left at 0 unless a caller sets it.
     */
    public void setPreDistance(float preDistance) {
        this.preDistance = preDistance;
    }
}
