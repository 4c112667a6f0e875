/*
 * Gson model for one user's activity result. Distance and speed are strings, total time is a long,
 * and the user id is a string. Only setTimeTotal returns this for chaining.
 */
package com.bravelix.app.sport.model;

import com.google.gson.annotations.Expose;

public class ActivityScore {
    @Expose
    private String distance;
    @Expose
    private String speed;
    @Expose
    private long timeTotal;
    @Expose
    private String userId;

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public long getTimeTotal() {
        return timeTotal;
    }

    public ActivityScore setTimeTotal(long timeTotal) {
        this.timeTotal = timeTotal;
        return this;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getDistance() {
        return distance;
    }

    public String getUserId() {
        return userId;
    }

    public String getSpeed() {
        return speed;
    }
}
