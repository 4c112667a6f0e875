/*
 * One point-level ranking row: index, time used, rank, point id and a registration flag, all
 * read-only once Gson fills it.
 */
package com.bravelix.app.sport.v2.model;

import com.google.gson.annotations.Expose;

public class RankingItemPS {
    @Expose
    private int index;
    @Expose
    private int timeUse;

    @Expose
    private int ranking;

    @Expose
    private String scorePointId;

    /**
     * Stays "N" when the JSON lacks the key, since Gson builds the object with the implicit
     * default constructor.
     */
    @Expose
    private String hasRegister = "N";

    public int getIndex() {
        return index;
    }

    public int getTimeUse() {
        return timeUse;
    }

    public int getRanking() {
        return ranking;
    }

    public String getScorePointId() {
        return scorePointId;
    }

    public String getHasRegister() {
        return hasRegister;
    }
}
