/*
 * Builds month and week grids of Day objects from java.util.Calendar, with weeks running Sunday to
 * Saturday. A month is built by walking its days, placing each Day at index DAY_OF_WEEK-1 of a
 * seven-slot array and starting a new Week after every Saturday. fillWeek then fills the empty
 * slots of the first and last weeks with neighbouring-month days marked as hints, and the full
 * variant appends hint weeks until there are six. Most helpers mutate and return the Calendar they
 * are given, so callers that reuse one must expect it to move.
 */
package com.bravelix.app.sport.view.calendar;

import com.bravelix.app.sport.view.calendar.data.Day;
import com.bravelix.app.sport.view.calendar.data.Month;
import com.bravelix.app.sport.view.calendar.data.Week;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarUtil {
    /**
     * One day in milliseconds, 86,400,000.
     */
    public final static int DAY_MILS = 1000 * 60 * 60 * 24;


    public static int getYear(Calendar calendar) {
        return calendar.get(Calendar.YEAR);
    }


    public static int getMonth(Calendar calendar) {
        return calendar.get(Calendar.MONTH);
    }



    public static int getDayOfYear(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_YEAR);
    }


    public static int getDayOfMonth(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }



    public static int getDayOfWeek(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_WEEK);
    }



    public static int getWeekOfMonth(Calendar calendar) {
        return calendar.get(Calendar.WEEK_OF_MONTH);
    }




    public static int getWeekOfYear(Calendar calendar) {
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }


    public static Calendar addDay(Calendar calendar, int round) {
        // The calendar moves by whole calendar days, keeping its time of day, and is mutated in
        // place.
        calendar.add(Calendar.DATE, round);
        return calendar;
    }

    /**
     * Works on a fresh Calendar from getCalendar, so only the returned millisecond value reflects
     * the change.
     */
    public static long addDay(long time, int round) {
        return addDay(getCalendar(time), round).getTimeInMillis();
    }

    public static Calendar setDayOfMonth(Calendar calendar, int day) {
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar;
    }


    /**
     * Advances the given calendar by one day per slot, so it ends seven days past where it
     * started; the Week and every Day take the year and month of the first day.
     */
    public static Week createFullWeek(Calendar firthDayOfWeek, boolean isHint) {
        Week week = new Week();
        week.setYear(getYear(firthDayOfWeek));
        week.setMonth(getMonth(firthDayOfWeek));
        week.setWeekOfYear(getWeekOfYear(firthDayOfWeek));
        Day[] dayList = new Day[7];
        for (int i = 0; i < 7; i++) {
            Day day = new Day();
            day.setYear(week.getYear());
            day.setMonth(week.getMonth());
            day.setDayOfWeek(getDayOfWeek(firthDayOfWeek));
            day.setDayOfMonth(getDayOfMonth(firthDayOfWeek));
            day.setDayTime(firthDayOfWeek.getTimeInMillis());
            day.setHint(isHint);
            dayList[i] = day;
            addDay(firthDayOfWeek, 1);
        }
        week.setDayList(dayList);
        return week;
    }

    /**
     * Any timestamp inside a month yields that month's weeks, since the builder resets the day of
     * month itself; no padding weeks are added.
     */
    public static Month createMonth(long dateInMonthTimeMills) {
        Calendar calendar = getCalendar();
        calendar.setTimeInMillis(dateInMonthTimeMills);
        return createMonth(calendar);
    }


    /**
     * The given calendar is moved through each day of its month and restored to its original time
     * before returning.
     */
    private static Month createMonth(Calendar startDayOfMonth, boolean fullMonth) {
        long oldTime = startDayOfMonth.getTimeInMillis();
        int daysCount = startDayOfMonth.getActualMaximum(Calendar.DATE);
        int year = getYear(startDayOfMonth);
        int month = getMonth(startDayOfMonth);
        Month localMonth = new Month();
        localMonth.setYear(year);
        localMonth.setMonth(month);
        List<Week> weeks = new ArrayList<Week>();
        localMonth.setWeekList(weeks);
        Week week = null;
        Day[] dayList = null;
        for (int i = 1; i <= daysCount; i++) {
            setDayOfMonth(startDayOfMonth, i);
            if (week == null) {
                week = new Week();
                week.setYear(year);
                week.setMonth(month);
                week.setWeekOfYear(getWeekOfYear(startDayOfMonth));
                dayList = new Day[7];
                week.setDayList(dayList);
                weeks.add(week);
            }
            Day day = new Day();
            day.setDayTime(startDayOfMonth.getTimeInMillis());
            day.setYear(getYear(startDayOfMonth));
            day.setDayOfMonth(getDayOfMonth(startDayOfMonth));
            day.setMonth(getMonth(startDayOfMonth));
            day.setDayOfWeek(getDayOfWeek(startDayOfMonth));
            day.setDayOfYear(getDayOfYear(startDayOfMonth));
            // Sunday is 1 and Saturday 7, so slots run Sunday to Saturday; a month starting on
            // Wednesday leaves slots 0-2 of its first week null for fillWeek.
            dayList[day.getDayOfWeek() - 1] = day;
            // Closing the week after Saturday makes the next day open a new Week.
            if (day.getDayOfWeek() == Calendar.SATURDAY) {
                week = null;
                dayList = null;
            }
        }
        // Only the first and last weeks can have gaps; both use the same tool calendar, which
        // fillWeek restores after each call.
        fillWeek(weeks.get(0), startDayOfMonth);
        fillWeek(weeks.get(weeks.size() - 1), startDayOfMonth);
        // pad the month to six weeks
        for (int i = 0; fullMonth && i < 6; i++) {
            // A week is added only when index i is past the end, so a five-week month gains one
            // week and a four-week month two; each new week starts the day after the previous last
            // Saturday.
            if (i > weeks.size() - 1) {
                startDayOfMonth.setTimeInMillis(weeks.get(weeks.size() - 1).getDayList()[6].getDayTime());
                addDay(startDayOfMonth,1);
                weeks.add(createFullWeek(startDayOfMonth,true));
            }
        }
        startDayOfMonth.setTimeInMillis(oldTime);
        return localMonth;
    }

    /**
     * Each empty slot i gets the date offset from the first present day by (i+1) minus its
     * DAY_OF_WEEK: with Wednesday (4) first, slot 0 is 1-4=-3 days away; in a last week beginning
     * Sunday (1), slot 5 is 6-1=5 days later. A week with no days is returned unchanged.
     */
    private static Week fillWeek(Week week, Calendar toolCalendar) {
        Day[] days = week.getDayList();
        Day fristDay = null;
        for (Day d : days) {
            if (d != null) {
                fristDay = d;
                break;
            }
        }

        if (fristDay != null) {
            int thisMonth = fristDay.getMonth();
            long toolOldTime = toolCalendar.getTimeInMillis();
            for (int i = 0; i < days.length; i++) {
                if (days[i] == null) {
                    toolCalendar.setTimeInMillis(fristDay.getDayTime());
                    addDay(toolCalendar, (i + 1) - fristDay.getDayOfWeek());
                    Day day = new Day();
                    days[i] = day;
                    day.setDayOfYear(getDayOfYear(toolCalendar));
                    day.setDayTime(toolCalendar.getTimeInMillis());
                    day.setYear(getYear(toolCalendar));
                    day.setMonth(getMonth(toolCalendar));
                    day.setDayOfWeek(getDayOfWeek(toolCalendar));
                    day.setDayOfMonth(getDayOfMonth(toolCalendar));
                    // Days outside the month of the first present day are flagged as hints.
                    day.setHint(thisMonth != day.getMonth());
                }
            }
            toolCalendar.setTimeInMillis(toolOldTime);
        }
        return week;
    }

    public static Month createMonth(Calendar startDayOfMonth) {
        return createMonth(startDayOfMonth, false);
    }


    public static Month createMonthFull(Calendar startDayOfMonth) {
        return createMonth(startDayOfMonth, true);
    }

    public static Calendar getCalendar() {
        Calendar calendar=Calendar.getInstance();
        // Sunday as first day shapes WEEK_OF_YEAR and WEEK_OF_MONTH; the default time zone and
        // locale from getInstance still apply.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        return calendar;
    }

    public static Calendar getCalendar(long dayTime) {
        Calendar calendar = getCalendar();
        calendar.setTimeInMillis(dayTime);
        return calendar;
    }




    /**
     * Counts calendar weeks touched by the range: a reversed range gives 0, and equal times or the
     * same year and week give 1.
     */
    public static int getWeekNumbers(long startDayTime, long endDayTime) {
        if (startDayTime > endDayTime) {
            return 0;
        } else if (startDayTime == endDayTime) {
            return 1;
        } else {
            Calendar mutableDateTime = getCalendar(startDayTime);
            int startYear = getYear(mutableDateTime);
            int startYearWeek = getWeekOfYear(mutableDateTime);
            int startDayWeek = getDayOfWeek(mutableDateTime);

            mutableDateTime.setTimeInMillis(endDayTime);
            int endYear = getYear(mutableDateTime);
            int endYearWeek = getWeekOfYear(mutableDateTime);
            int endDayWeek = getDayOfWeek(mutableDateTime);
            if (startYear == endYear && startYearWeek == endYearWeek) {
                return 1;
            } else {
                // Days are counted by dividing epoch millis, so day boundaries are UTC ones. Ten
                // days apart gives 10/7=1 whole week, and the weeks that hold start and end add 1,
                // or 2 when the start weekday is later than the end weekday.
                long defWeek = ((endDayTime / DAY_MILS) - (startDayTime / DAY_MILS)) / 7;
                if (startDayWeek > endDayWeek) {
                    return (int) (defWeek+2) ;
                } else if (startDayWeek <= endDayWeek) {
                    return (int) (defWeek+1) ;
                }
            }
            return 0;
        }
    }




    public static Calendar addMonth(Calendar startDay, int round) {
        // Calendar.add clamps the day when the target month is shorter, e.g. 31 January plus one
        // month lands on the last day of February.
        startDay.add(Calendar.MONTH, round);
        return startDay;
    }



    public static Calendar moveToFirstDayOfMonth(Calendar startDay){
       // Mutates the given calendar in place, keeping its time of day.
       CalendarUtil.setDayOfMonth(startDay,1);
       return startDay;
    }

    public static Calendar setDayOfWeek(Calendar mDateTime,int dayOfWeek) {
        mDateTime.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return mDateTime;
    }
}
