/*
 * Gson model for one ranking row, holding per-attempt values and optional totals. The total
 * getters fall back to the per-attempt values when no total was sent.
 */
package com.bravelix.app.sport.v2.model;

import com.google.gson.annotations.Expose;

public class ActivitySortItem {

    @Expose
    private String activityId;
    @Expose
    private String pointName;
    @Expose
    private int ranking;
    @Expose
    private String userId;
    @Expose
    private String userName;
    @Expose
    private long timeUse;
    @Expose
    private int score;
    @Expose
    private String headPicUrl;
    @Expose
    private Long totalTimeUse;
    @Expose
    private Long totalScore;

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getActivityId() {
        return activityId;
    }

    public Long getTotalTimeUse() {
        // A null totalTimeUse falls back to timeUse, boxed as a Long.
        return totalTimeUse != null ? totalTimeUse : timeUse;
    }

    public void setTotalTimeUse(Long totalTimeUse) {
        this.totalTimeUse = totalTimeUse;
    }

    public Long getTotalScore() {
        // The int score is widened to long before boxing, so a missing total with score 85 returns
        // 85L.
        return totalScore != null ? totalScore : score;
    }

    public void setTotalScore(Long totalScore) {
        this.totalScore = totalScore;
    }

    public String getPointName() {
        return pointName;
    }

    public int getRanking() {
        return ranking;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public long getTimeUse() {
        return timeUse;
    }

    public int getScore() {
        return score;
    }

    /**
     * Returns the same field as getHeadPicUrl.
     */
    public String getHeaderPicUrl() {
        return headPicUrl;
    }
}
