/*
 * Carries the reply to signing in at a score point: the point itself, a completion flag kept as a
 * String, and a red package object, all filled by Gson. signTime and signDistance lack @Expose, so
 * they are set locally through their setters.
 */
package com.bravelix.app.sport.model;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.v2.model.RedPackage;

public class ScorePointSignResult {
    @Expose
    private ScorePoint scorePoint;
    @Expose
    private String isComplete;
    @Expose
    private RedPackage redPackageBean;

    /**
     * Local fields only; the exposed fields above have getters but no setters, so reflection-based
     * deserialization is the only way they get set.
     */
    private long signTime;
    private double signDistance;

    public long getSignTime() {
        return signTime;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }

    public double getSignDistance() {
        return signDistance;
    }

    public void setSignDistance(double signDistance) {
        this.signDistance = signDistance;
    }

    public ScorePoint getScorePoint() {
        return scorePoint;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public RedPackage getRedPackageBean() {
        return redPackageBean;
    }
}
