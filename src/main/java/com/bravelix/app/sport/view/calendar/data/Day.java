/*
 * Plain bean for one calendar cell with setters for every field; year and day of year can be set
 * but have no getter, and toString shows month one-based.
 */
package com.bravelix.app.sport.view.calendar.data;

/**
 * One calendar cell. Month and day of week use java.util.Calendar values (month 0-11, Sunday 1).
 * A hint day lies outside the month shown and is drawn greyed.
 */
public class Day {

    private int year;
    private int month;
    private int dayOfMonth;
    private int dayOfWeek;
    private int dayOfYear;
    /**
     * Only stored and returned here; its unit is whatever the caller sets.
     */
    private long dayTime;
    private boolean hint;

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setDayOfYear(int dayOfYear) {
        this.dayOfYear = dayOfYear;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public boolean isHint() {
        return hint;
    }

    public void setHint(boolean hint) {
        this.hint = hint;
    }

    @Override
    public String toString() {
        // Adds 1 to the zero-based month, so year Y, month 11, day 3 as a hint prints
        // "Y-12-3(hint)".
        return year + "-" + (month + 1) + "-" + dayOfMonth + (hint ? "(hint)" : "");
    }
}
