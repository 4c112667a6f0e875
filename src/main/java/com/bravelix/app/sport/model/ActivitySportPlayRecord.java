/*
 * A mutable record of one user's progress in one activity: a running distance, a start time and
 * the last latitude and longitude, each held as given with no checks. The id-only constructor
 * builds a key-only instance, and the full constructor takes every field in declaration order.
 */
package com.bravelix.app.sport.model;

/**
 * Entity mapped to table "ACTIVITY_SPORT_PLAY_RECORD" (see ActivitySportPlayRecordDao): the
 * distance walked so far and the last fix of a user in an activity.
 */
public class ActivitySportPlayRecord {

    /**
     * Boxed, so it can hold null.
     */
    private Long id;
    /** Not-null value. */
    private String activityId;
    /** Not-null value. */
    private String userId;
    /**
     * Primitive, so it can never be null and is 0 on an id-only instance.
     */
    private long distance;
    private long startTime;
    /**
     * Boxed and set by separate setters, so either coordinate can be null on its own.
     */
    private Double lastLat;
    private Double lastLon;

    /**
     * Leaves activityId and userId null, so the not-null notes above hold only once their setters
     * have been called.
     */
    public ActivitySportPlayRecord(Long id) {
        this.id = id;
    }

    public ActivitySportPlayRecord(Long id, String activityId, String userId, long distance, long startTime, Double lastLat, Double lastLon) {
        this.id = id;
        this.activityId = activityId;
        this.userId = userId;
        this.distance = distance;
        this.startTime = startTime;
        this.lastLat = lastLat;
        this.lastLon = lastLon;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Double getLastLat() {
        return lastLat;
    }

    public void setLastLat(Double lastLat) {
        this.lastLat = lastLat;
    }

    public Double getLastLon() {
        return lastLon;
    }

    public void setLastLon(Double lastLon) {
        this.lastLon = lastLon;
    }

    @Override
    public String toString() {
        // An unset coordinate prints as the text null.
        return "ActivitySportPlayRecord{" +
                "id=" + id +
                ", activityId='" + activityId + '\'' +
                ", userId='" + userId + '\'' +
                ", distance=" + distance +
                ", startTime=" + startTime +
                ", lastLat=" + lastLat +
                ", lastLon=" + lastLon +
                '}';
    }
}
