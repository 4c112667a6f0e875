/*
 * Holds one user's totals and ranking as received through Gson: activity count, calories,
 * distance, total time, score, steps and speed, plus name, picture address and user id. It is a
 * plain bean with no logic, and its setters let callers build or adjust an entry by hand.
 */
package com.bravelix.app.sport.model;

import com.google.gson.annotations.Expose;

public class UserScore {


    @Expose private int activityNum;
    @Expose private String headPicUrl;
    @Expose private long calorie;
    @Expose private int distance;
    /**
     * Boxed but starts at 0L, so getTimeTotal returns 0 rather than null when the JSON omits the
     * field and no setter runs; an explicit JSON null still overwrites it.
     */
    @Expose private Long timeTotal =0l;
    /**
     * score and speed are boxed with no default, so they stay null when absent, and a caller that
     * unboxes them then gets a NullPointerException.
     */
    @Expose private Long score ;
    @Expose private int ranking;
    @Expose private String userName;
    @Expose private Double speed;
    @Expose private int userId;
    @Expose private int stepNum;


    public void setScore(Long score) {
        this.score = score;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setActivityNum(int activityNum) {
        this.activityNum = activityNum;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public void setTimeTotal(Long timeTotal) {
        this.timeTotal = timeTotal;
    }

    /**
     * Only this setter returns this, so calorie can be chained but the other setters cannot.
     */
    public UserScore setCalorie(long calorie) {
        this.calorie = calorie;
        return  this;
    }

    public void setStepNum(int stepNum) {
        this.stepNum = stepNum;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Long getScore() {
        return score;
    }

    public int getDistance() {
        return distance;
    }

    public int getActivityNum() {
        return activityNum;
    }


    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public Long getTimeTotal() {
        return timeTotal;
    }

    public long getCalorie() {
        return calorie;
    }

    public int getStepNum() {
        return stepNum;
    }

    public int getRanking() {
        return ranking;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserId() {
        return userId;
    }

    public Double getSpeed() {
        return speed;
    }

    public void setSpeed(Double speed) {
        this.speed = speed;
    }
}
