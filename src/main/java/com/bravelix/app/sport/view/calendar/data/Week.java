/*
 * Holds one calendar week, identified by year, month and week-of-year, plus the array of days it
 * shows. Equality and hashing use only those three numbers, so two Week objects with different day
 * arrays still compare equal, and a week can serve as a set or map key whatever its days hold.
 * Because month is part of the identity, the same week-of-year stored under two different months
 * counts as two different weeks. The first and last day getters return null when the array is
 * missing or empty.
 */
package com.bravelix.app.sport.view.calendar.data;

import java.util.Arrays;

public class Week {

    private int year;
    private int month;
    private int weekOfYear;

    /**
     * Array of the days in this week; first and last elements are read by the day getters.
     */
    private Day[] dayList;

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setWeekOfYear(int weekOfYear) {
        this.weekOfYear = weekOfYear;
    }

    public Day[] getDayList() {
        return dayList;
    }

    public void setDayList(Day[] dayList) {
        this.dayList = dayList;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getWeekOfYear() {
        return weekOfYear;
    }

    /**
     * Compares only year, month and weekOfYear; dayList is ignored, which keeps equals consistent
     * with hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;

        Week week = (Week) o;

        if(year != week.year) return false;
        if(month != week.month) return false;
        return weekOfYear == week.weekOfYear;
    }

    /**
     * Standard 31-multiplier combination; for year 1, month 2, week 3 the result is (1*31+2)*31+3
     * = 1026.
     */
    @Override
    public int hashCode() {
        int result = year;
        result = 31 * result + month;
        result = 31 * result + weekOfYear;
        return result;
    }

    /**
     * Guards against both a null and a zero-length array before indexing.
     */
    public Day getLastDay() {
        return dayList != null && dayList.length > 0 ? dayList[dayList.length - 1] : null;
    }

    public Day getFirstDay() {
        return dayList != null && dayList.length > 0 ? dayList[0] : null;
    }

    @Override
    public String toString() {
        return "Week{" +
                "year=" + year +
                ", month=" + month +
                ", weekOfYear=" + weekOfYear +
                ", dayList=" + Arrays.toString(dayList) +
                '}';
    }
}
