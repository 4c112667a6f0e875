/*
 * Holds a calendar month: its year and month numbers, the weeks that cover it and a flat list of
 * its days. The first, last and last-day getters all read only weekList, so they stay null until
 * setWeekList is given a non-empty list. The dayList is stored separately and is never derived
 * from the weeks here.
 */
package com.bravelix.app.sport.view.calendar.data;

import com.bravelix.base.util.CollectionUtils;

import java.util.List;

public class Month {

    private int year;
    private int month;

    /**
     * Both lists start null and are stored by reference, so changes the caller makes to a list it
     * passed in show up here.
     */
    private List<Week> weekList = null;
    private List<Day> dayList = null;




    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public List<Week> getWeekList() {
        return weekList;
    }

    public void setWeekList(List<Week> weekList) {
        this.weekList = weekList;
    }

    public List<Day> getDayList() {
        return dayList;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDayList(List<Day> dayList) {
        this.dayList = dayList;
    }


    /**
     * Returns null when weekList is null or empty, otherwise the final element, for example the
     * fifth week of a five-week list.
     */
    public Week getLastWeek() {
        Week lastWeek = null;
        if(CollectionUtils.isNotEmpty(weekList)){
            lastWeek = weekList.get(weekList.size() - 1);
        }
        return  lastWeek;
    }

    public Week getFirstWeek() {
        return  CollectionUtils.isNotEmpty(weekList) ? weekList.get(0) : null;
    }


    /**
     * Chains through getLastWeek and Week.getLastDay, so the result is null if there are no weeks
     * or if the last week has no days.
     */
    public Day getLastDay() {
        Week last = getLastWeek();
        if(last != null){
            return last.getLastDay();
        }
        return  null;
    }

    /**
     * Prints the weeks, and through them their days, but not dayList.
     */
    @Override
    public String toString() {
        return "Month{" +
                "year=" + year +
                ", month=" + month +
                ", weekList=" + weekList +
                '}';
    }
}
