/*
 * A LinearLayout that wraps a ViewPager of weeks. renderCalender sets a start time and a week
 * count. The inner adapter then builds each Week only when a page or lookup asks for it, and
 * caches it by position until the next update or clear. Pages are WeekViews recycled between
 * positions, and focusByWeek scrolls to the page whose Week equals a given one.
 */
package com.bravelix.app.sport.view.calendar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.view.calendar.data.Week;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class WeekViewPager extends LinearLayout {

    private ViewPager vViewPagerWeek = null;
    private WeekAdapter weekAdapter = null;

    /**
     * Each WeekView receives this only when it is first created, so it must be set before pages
     * are built. Views already made keep the listener they got.
     */
    private WeekView.OnDayClickListener onDayClickListener = null;

    public WeekViewPager(Context context) {
        super(context);
        init();
    }

    public WeekViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeekViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public Week getCurrentWeek() {
        // Goes through obtainWeek, so reading the current week can also build and cache it.
        return vViewPagerWeek.getCurrentItem() >= 0 ? weekAdapter.obtainWeek(vViewPagerWeek.getCurrentItem()) : null;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.v2_view_week_pager, this, true);
        vViewPagerWeek = (ViewPager) findViewById(R.id.vViewPagerWeek);
        weekAdapter = new WeekAdapter();
        vViewPagerWeek.setAdapter(weekAdapter);
    }

    public WeekViewPager setOnDayClickListener(WeekView.OnDayClickListener onDayClickListener) {
        this.onDayClickListener = onDayClickListener;
        return this;
    }

    public void renderCalender(long firstDayTime, int weekNum) {
        weekAdapter.update(firstDayTime, weekNum);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        vViewPagerWeek.addOnPageChangeListener(onPageChangeListener);
    }

    public Week getWeek(int position) {
        return weekAdapter.getWeek(position);
    }

    public void focusByWeek(Week w) {
        Log.e("=====", w.toString());
        // The index is -1 when no week equals w, and that value is passed straight to
        // setCurrentItem.
        int index = weekAdapter.obtainWeekPosition(w);
        vViewPagerWeek.setCurrentItem(index);
    }


    private class WeekAdapter extends PagerAdapter {

        private List<WeekView> weekViewList = new ArrayList<>();

        private int mWeekNumbers = 0;
        private long mFirstDayTime = 0;
        private Calendar mDateTime = null;
        /**
         * Weeks already built, keyed by pager position. obtainWeek fills it, and update or clear
         * empties it so weeks from an old start time are not returned.
         */
        private HashMap<Integer, Week> mWeekMap = new HashMap<>();


        public WeekAdapter() {
        }

        public void update(long firstDayTime, int weekNum) {
            mWeekMap.clear();
            // A working calendar that obtainWeek moves for every position it has not built yet.
            mDateTime = CalendarUtil.getCalendar(firstDayTime);
            mWeekNumbers = weekNum;
            mFirstDayTime = firstDayTime;
            notifyDataSetChanged();
        }

        /**
         * Leaves mDateTime as it was. With a count of zero, no page asks for a week.
         */
        public void clear() {
            mWeekMap.clear();
            mWeekNumbers = 0;
            mFirstDayTime = 0;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return mWeekNumbers;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            WeekView weekView = null;
            if (weekViewList != null && weekViewList.size() > 0) {
                weekView = weekViewList.remove(weekViewList.size() - 1);
            } else {
                weekView = new WeekView(container.getContext(), false);
                weekView.setOnDayClickListener(onDayClickListener);
            }
            Week week = obtainWeek(position);
            weekView.renderWeek(week);
            container.addView(weekView);
            return weekView;
        }

        @NonNull
        private Week obtainWeek(int position) {
            Week week = mWeekMap.get(position);
            if (week == null) {
                // Position p starts from the day 7 × p days after mFirstDayTime, so position 2
                // starts 14 days later. That day is then moved to day-of-week 1 before the week is
                // built.
                mDateTime.setTimeInMillis(CalendarUtil.addDay(mFirstDayTime, position * 7));
                CalendarUtil.setDayOfWeek(mDateTime, 1);
                week = CalendarUtil.createFullWeek(mDateTime, false);
                mWeekMap.put(position, week);
            }
            return week;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Kept so instantiateItem can reuse the view with its listener already attached.
            weekViewList.add((WeekView) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is rebuilt after notifyDataSetChanged, because a new start time changes
            // which week each position holds.
            return POSITION_NONE;
        }

        public Week getWeek(int position) {
            return obtainWeek(position);
        }

        public int obtainWeekPosition(Week w) {
            int ret = -1;
            for (int i = 0; i < mWeekNumbers; i++) {
                // A linear search by equals from position 0. It builds and caches every week up to
                // the match, or all mWeekNumbers of them when none matches.
                if (obtainWeek(i).equals(w)) {
                    ret = i;
                    break;
                }
            }
            return ret;
        }

    }
}
