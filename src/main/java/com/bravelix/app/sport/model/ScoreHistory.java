/*
 * Gson model for one user's score record: distance, speeds, total time and user identity. Every
 * setter returns this, so fields can be set in one chained expression. Distance, timeTotal and
 * topSpeed are boxed types and stay null when absent from the JSON, while speed and userId default
 * to 0.
 */
package com.bravelix.app.sport.model;

import com.google.gson.annotations.Expose;

public class ScoreHistory {

    @Expose
    private Long distance;
    @Expose
    private String headPic;
    @Expose
    private double speed;
    @Expose
    private Long timeTotal;
    @Expose
    private Double topSpeed;
    @Expose
    private int userId;
    @Expose
    private String userName;

    /**
     * Returns the boxed value; unboxing a null result to long throws NullPointerException.
     */
    public Long getDistance() {
        return distance;
    }

    public ScoreHistory setDistance(Long distance) {
        this.distance = distance;
        return this;
    }

    public String getHeadPic() {
        return headPic;
    }

    public ScoreHistory setHeadPic(String headPic) {
        this.headPic = headPic;
        return this;
    }

    public double getSpeed() {
        return speed;
    }

    public ScoreHistory setSpeed(double speed) {
        this.speed = speed;
        return this;
    }

    public Long getTimeTotal() {
        return timeTotal;
    }

    public ScoreHistory setTimeTotal(Long timeTotal) {
        this.timeTotal = timeTotal;
        return this;
    }

    /**
     * May be null, unlike getSpeed, which returns a primitive double.
     */
    public Double getTopSpeed() {
        return topSpeed;
    }

    public ScoreHistory setTopSpeed(Double topSpeed) {
        this.topSpeed = topSpeed;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public ScoreHistory setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public ScoreHistory setUserName(String userName) {
        this.userName = userName;
        return this;
    }
}
