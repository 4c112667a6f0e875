/*
 * Holds one score point's id and name with the time used, speed and distance for it. Gson fills
 * the fields and getters read them. The class does not derive speed from distance and time itself.
 */
package com.bravelix.app.sport.v2.model;

import com.google.gson.annotations.Expose;

public class ScorePointSpeed {
    @Expose
    private String pointId;
    @Expose
    private String pointName;
    @Expose
    private long timeUse;
    @Expose
    private double speed;
    @Expose
    private double distance;

    public ScorePointSpeed() {
    }

    public String getPointId() {
        return pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public long getTimeUse() {
        return timeUse;
    }

    public double getSpeed() {
        return speed;
    }

    public double getDistance() {
        return distance;
    }
}
