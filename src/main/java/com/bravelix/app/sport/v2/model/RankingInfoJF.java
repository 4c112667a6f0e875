/*
 * Holds a ranking position, a total score and a total time used, plus one page of RankingItemJF
 * rows. All values are read-only once Gson fills them.
 */
package com.bravelix.app.sport.v2.model;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.model.PageResult;

public class RankingInfoJF {
    @Expose
    private int scoreTotalRanking;
    @Expose
    private int totalScore;
    @Expose
    private long totalTimeUse;

    @Expose
    private PageResult<RankingItemJF> totalScoreRanking;

    public int getScoreTotalRanking() {
        return scoreTotalRanking;
    }

    public long getTotalTimeUse() {
        return totalTimeUse;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public PageResult<RankingItemJF> getTotalScoreRanking() {
        return totalScoreRanking;
    }
}
