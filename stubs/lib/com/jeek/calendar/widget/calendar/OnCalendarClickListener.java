// Stand-in for jeek's calendar widget: what the month and week calendars report to their ScheduleLayout.
package com.jeek.calendar.widget.calendar;

public interface OnCalendarClickListener {

    void onClickDate(int year, int month, int day);

    void onPageChange(int year, int month, int day);
}
