/*
 * One calendar week shown as seven DayView cells. renderWeek writes each Day's number and hint
 * colour into the matching cell and stores the Day as that cell's tag. A click on any cell reaches
 * onClick, which passes that tag and the cell to the registered listener.
 */
package com.bravelix.app.sport.view.calendar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.view.calendar.data.Day;
import com.bravelix.app.sport.view.calendar.data.Week;

public class WeekView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Holds the cells in order vDay1 to vDay7, so index i of a week's day array maps to vDays[i].
     */
    private DayView[] vDays;
    private DayView vDay1;
    private DayView vDay2;
    private DayView vDay3;
    private DayView vDay4;
    private DayView vDay5;
    private DayView vDay6;
    private DayView vDay7;

    private Week mWeek = null;

    /**
     * While this is null, clicks are ignored.
     */
    OnDayClickListener onDayClickListener = null;

    public interface OnDayClickListener {
        /**
         * day is null when the clicked cell had no Day in the rendered week.
         */
        boolean onClick(Day day, DayView dayView);
    }

    public WeekView(Context context) {
        super(context);
        init(true);
    }

    public WeekView(Context context, boolean fullLayout) {
        super(context);
        init(fullLayout);
    }

    public WeekView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(true);
    }

    public WeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(true);
    }

    // false inflates the layout that holds only the day cells
    private void init(boolean fullLayout) {
        if (fullLayout) {
            LayoutInflater.from(getContext()).inflate(R.layout.v2_view_week_view, this, true);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.v2_view_week_view_only_day, this, true);
        }
        vDay1 = (DayView) findViewById(R.id.vDay1);
        vDay2 = (DayView) findViewById(R.id.vDay2);
        vDay3 = (DayView) findViewById(R.id.vDay3);
        vDay4 = (DayView) findViewById(R.id.vDay4);
        vDay5 = (DayView) findViewById(R.id.vDay5);
        vDay6 = (DayView) findViewById(R.id.vDay6);
        vDay7 = (DayView) findViewById(R.id.vDay7);
        vDay1.setOnClickListener(this);
        vDay2.setOnClickListener(this);
        vDay3.setOnClickListener(this);
        vDay4.setOnClickListener(this);
        vDay5.setOnClickListener(this);
        vDay6.setOnClickListener(this);
        vDay7.setOnClickListener(this);
        vDays = new DayView[]{vDay1, vDay2, vDay3, vDay4, vDay5, vDay6, vDay7};
    }

    public void renderWeek(Week w) {
        mWeek = w;

        Day[] dayList = mWeek.getDayList();
        // Assumes the week's day array holds at most seven entries, one per cell. A longer array
        // would run past vDays.
        for (int i = 0; i < dayList.length; i++) {
            Day d = dayList[i];
            if (d == null) {
                // A blank cell keeps the text colour from an earlier render, because withHint is
                // skipped here.
                vDays[i].setText(" ");
            } else {
                vDays[i].withHint(d.isHint());
                vDays[i].setText(String.valueOf(d.getDayOfMonth()));
            }
            // The tag is set even when it is null, so an empty cell drops any Day left from an
            // earlier week, and onClick then reports null.
            vDays[i].setTag(d);
        }

    }

    @Override
    public void onClick(View v) {
        if (onDayClickListener != null) {
            onDayClickListener.onClick((Day) v.getTag(), (DayView) v);
        }
    }

    /**
     * Returns this so it can be chained. Cells already bound use the new listener at once, because
     * onClick reads the field on each click.
     */
    public WeekView setOnDayClickListener(OnDayClickListener onDayClickListener) {
        this.onDayClickListener = onDayClickListener;
        return this;
    }
}
