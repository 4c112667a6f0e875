// Stand-in for jeek's calendar widget: the one-week calendar. This stand-in never collapses to it, so it only reports "today".
package com.jeek.calendar.widget.calendar.week;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jeek.calendar.widget.calendar.OnCalendarClickListener;

import java.util.Calendar;

public class WeekCalendarView extends View {

    private OnCalendarClickListener listener;

    public WeekCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.listener = listener;
    }

    public void setTodayToView() {
        Calendar today = Calendar.getInstance();
        if (listener != null) {
            listener.onClickDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        }
    }
}
