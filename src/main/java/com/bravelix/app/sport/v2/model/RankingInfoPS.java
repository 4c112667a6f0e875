/*
 * Holds a ranking position by total time used and one page of RankingItemPS rows. Both are
 * read-only once Gson fills the @Expose fields.
 */
package com.bravelix.app.sport.v2.model;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.model.PageResult;

public class RankingInfoPS {

    @Expose
    private int useTimeTotalRanking;
    @Expose
    private PageResult<RankingItemPS> pointsRanking;

    public int getUseTimeTotalRanking() {
        return useTimeTotalRanking;
    }

    public PageResult<RankingItemPS> getPointsRanking() {
        return pointsRanking;
    }

}
