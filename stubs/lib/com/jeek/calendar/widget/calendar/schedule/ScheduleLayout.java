// Stand-in for jeek's calendar widget: holds the month and week calendars and the schedule list, and reports day taps and month changes.
package com.jeek.calendar.widget.calendar.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jeek.calendar.widget.calendar.OnCalendarClickListener;
import com.jeek.calendar.widget.calendar.month.MonthCalendarView;
import com.jeek.calendar.widget.calendar.week.WeekCalendarView;

import java.util.Calendar;

/**
 * Unlike jeek's layout, which looks up its children by their resource ids, this one takes the
 * first MonthCalendarView and WeekCalendarView found in a depth-first search of its descendants.
 * Both report to one inner listener, which passes taps on and reports month changes with fromMonth
 * true. It has no drag gesture for folding the month into a week row.
 */
public class ScheduleLayout extends FrameLayout {

    private MonthCalendarView monthCalendar;
    private WeekCalendarView weekCalendar;
    private CalenderListener listener;

    private final OnCalendarClickListener calendarClickListener = new OnCalendarClickListener() {
        @Override
        public void onClickDate(int year, int month, int day) {
            if (listener != null) {
                listener.onClickDate(year, month, day);
            }
        }

        @Override
        public void onPageChange(int year, int month, int day) {
            if (listener != null) {
                listener.onPageChange(true, year, month, day);
            }
        }
    };

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        monthCalendar = findChild(this, MonthCalendarView.class);
        weekCalendar = findChild(this, WeekCalendarView.class);
        monthCalendar.setOnCalendarClickListener(calendarClickListener);
        weekCalendar.setOnCalendarClickListener(calendarClickListener);
    }

    private static <V extends View> V findChild(ViewGroup group, Class<V> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                V found = findChild((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The month shown first (today's) is reported once, after the caller's setup has run.
     */
    public void setOnCalendarClickListener(CalenderListener listener) {
        this.listener = listener;
        final Calendar today = Calendar.getInstance();
        post(new Runnable() {
            @Override
            public void run() {
                calendarClickListener.onPageChange(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                        today.get(Calendar.DAY_OF_MONTH));
            }
        });
    }

    public MonthCalendarView getMonthCalendar() {
        return monthCalendar;
    }

    public WeekCalendarView getWeekCalendar() {
        return weekCalendar;
    }

    /**
     * Months are 0-based. onPageChange(boolean, ...) is told whether the month calendar paged.
     */
    public interface CalenderListener {
        void onClickDate(int year, int month, int day);

        void onPageChange(int year, int month, int day);

        void onPageChange(boolean fromMonth, int year, int month, int day);
    }
}
