// Stand-in for jeek's calendar widget: a ViewPager of months (MonthView pages) with one selected day.
package com.jeek.calendar.widget.calendar.month;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.jeek.calendar.widget.calendar.OnCalendarClickListener;

import java.util.Calendar;

/**
 * Unlike jeek's widget, it ignores the XML attributes that set the calendar's colours, sizes and
 * month count, so its month count is fixed.
 */
public class MonthCalendarView extends ViewPager {

    // Ten years either side of the current month.
    private static final int MONTH_COUNT = 241;
    private static final int TODAY_POSITION = MONTH_COUNT / 2;

    private final SparseArray<MonthView> views = new SparseArray<>();
    private final Calendar today = Calendar.getInstance();
    private int selectYear;
    private int selectMonth;
    private int selectDay;
    private OnCalendarClickListener listener;

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectYear = today.get(Calendar.YEAR);
        selectMonth = today.get(Calendar.MONTH);
        selectDay = today.get(Calendar.DAY_OF_MONTH);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return MONTH_COUNT;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                MonthView view = getMonthView(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                views.remove(position);
            }
        });
        setCurrentItem(TODAY_POSITION, false);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The new month keeps the selected day of month (or its last day) and re-reads its
                // schedules.
                MonthView view = getMonthView(position);
                view.reload();
                select(view.getYear(), view.getMonth(), Math.min(selectDay, view.getDaysInMonth()));
                if (listener != null) {
                    listener.onClickDate(selectYear, selectMonth, selectDay);
                    listener.onPageChange(selectYear, selectMonth, selectDay);
                }
            }
        });
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.listener = listener;
    }

    /**
     * The shown month's view, made now if the pager has not laid it out yet (e.g. while hidden).
     */
    public MonthView getCurrentMonthView() {
        return getMonthView(getCurrentItem());
    }

    public void setTodayToView() {
        selectDay = today.get(Calendar.DAY_OF_MONTH);
        if (getCurrentItem() != TODAY_POSITION) {
            setCurrentItem(TODAY_POSITION, false);
        } else {
            onClickDay(today.get(Calendar.YEAR), today.get(Calendar.MONTH), selectDay);
        }
    }

    void onClickDay(int year, int month, int day) {
        select(year, month, day);
        if (listener != null) {
            listener.onClickDate(year, month, day);
        }
    }

    /**
     * The selected day if it lies in the given month, else 0.
     */
    int getSelectDay(int year, int month) {
        return year == selectYear && month == selectMonth ? selectDay : 0;
    }

    boolean isToday(int year, int month, int day) {
        return year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH)
                && day == today.get(Calendar.DAY_OF_MONTH);
    }

    private void select(int year, int month, int day) {
        selectYear = year;
        selectMonth = month;
        selectDay = day;
        for (int i = 0; i < views.size(); i++) {
            views.valueAt(i).invalidate();
        }
    }

    private MonthView getMonthView(int position) {
        MonthView view = views.get(position);
        if (view == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
            calendar.add(Calendar.MONTH, position - TODAY_POSITION);
            view = new MonthView(getContext(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
            views.put(position, view);
        }
        return view;
    }
}
