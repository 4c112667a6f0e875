/*
 * One row of a RankingInfoJF page: rank, score, time used and the user's id and name, all
 * read-only.
 */
package com.bravelix.app.sport.v2.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RankingItemJF {
    @Expose
    private int ranking,score;

    /**
     * Gson fills this from either the key totalTimeUse or timeUse, and writes it back as
     * totalTimeUse.
     */
    @Expose
    @SerializedName(value = "totalTimeUse",alternate = "timeUse")
    private long totalTimeUse;

    @Expose
    private long userId;
    @Expose
    private String userName;

    public int getRanking() {
        return ranking;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public long getTotalTimeUse() {
        return totalTimeUse;
    }

    public int getScore() {
        return score;
    }
}
