/*
 * Holds a user's distance statistics from Gson: a list of per-period entries, total and
 * current-month distance, ranking and total time. Distances and ranking arrive as Strings, and
 * StatItem entries sort by their time string.
 */
package com.bravelix.app.sport.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class UserStat {
    /**
     * Null when the JSON has no list, so callers must check before sorting or iterating it.
     */
    @Expose private List<StatItem> distanceStatList;
    @Expose private String distanceTotal;
    @Expose private String ranking;
    @Expose private String distanceCurrMonth;
    /**
     * A primitive, so it reads as 0 when absent, unlike the String fields, which read as null.
     */
    @Expose private long timeTotal;

    public String getDistanceCurrMonth() {
        return distanceCurrMonth;
    }

    public long getTimeTotal() {
        return timeTotal;
    }

    public void setDistanceCurrMonth(String distanceCurrMonth) {
        this.distanceCurrMonth = distanceCurrMonth;
    }

    public List<StatItem> getDistanceStatList() {
        return distanceStatList;
    }

    public void setDistanceStatList(List<StatItem> distanceStatList) {
        this.distanceStatList = distanceStatList;
    }

    public String getDistanceTotal() {
        return distanceTotal;
    }

    public void setDistanceTotal(String distanceTotal) {
        this.distanceTotal = distanceTotal;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    /**
     * One statistic entry; its natural order lets a list of entries be sorted with
     * Collections.sort.
     */
    public static class StatItem implements Comparable<StatItem>{
        @Expose private String distance;
        @Expose private String  time;

        public String getDistance() {
            return distance;
        }

        public String getTime() {
            return time;
        }

        @Override
        public int compareTo(UserStat.StatItem another) {
            // String order, not numeric: "09" sorts before "10", but "9" sorts after "10", so the
            // time strings need equal width to sort chronologically.
            return  this.time.compareTo(another.time);
        }
    }
}
