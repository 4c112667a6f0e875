/*
 * Plain data holder for one calendar entry, with a getter and setter per field; ScheduleDao writes
 * every field to its own column and matches month queries on year and month.
 */
package com.obrovio.common.bean;

/**
 * One calendar entry. month is 0-based, as in java.util.Calendar.
 */
public class Schedule {

    private String title;
    private int state;
    private int color;
    private int eventSetId;
    /**
     * time is stored as-is in an INTEGER column; year, month and day are kept separately and are
     * what the month query filters on.
     */
    private long time;
    private int year;
    private int month;
    private int day;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getEventSetId() {
        return eventSetId;
    }

    public void setEventSetId(int eventSetId) {
        this.eventSetId = eventSetId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
