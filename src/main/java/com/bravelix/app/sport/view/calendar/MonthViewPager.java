/*
 * A ViewPager of month pages. render builds a list of consecutive Month objects from a start time
 * and hands it to the inner adapter, which recycles MonthView pages and tags each one with its
 * position. The first and last accessors read the ends of that list, focusByWeek jumps to the page
 * for a week's month, and getCurrentFocusWeekRect finds the current page by its tag. The accessors
 * and focus methods need render to have run first, because monthList stays null until then.
 */
package com.bravelix.app.sport.view.calendar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bravelix.app.sport.view.calendar.data.Day;
import com.bravelix.app.sport.view.calendar.data.Month;
import com.bravelix.app.sport.view.calendar.data.Week;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthViewPager extends ViewPager {


    private PagerAdapterImpl pagerAdapter = null;
    /**
     * This is the same list object the adapter holds, and render replaces both together.
     */
    private List<Month> monthList = null;
    public MonthViewPager(Context context) {
        super(context);
        init();
    }

    public MonthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        pagerAdapter = new PagerAdapterImpl();
        setAdapter(pagerAdapter);
    }


    public void showMonth(){

    }

    public void render(long monthTime, int monthSize) {
        // One calendar object is reused for every month, so each pass resets it before stepping.
        final Calendar mDateTime = CalendarUtil.getCalendar(monthTime);
        List<Month> monthList = new ArrayList<>();
        for (int i = 0; i < monthSize; i++) {
            // Each pass starts again from monthTime, moves to the first of the month and then adds
            // i months, so month i is i months after the starting month. With monthSize 3 and a
            // start in March, the list holds March, April and May.
            mDateTime.setTimeInMillis(monthTime);
            CalendarUtil.setDayOfMonth(mDateTime, 1);
            CalendarUtil.addMonth(mDateTime, i);
            monthList.add(CalendarUtil.createMonth(mDateTime));
        }
        this.monthList=monthList;
        pagerAdapter.updateMonthList(monthList);
    }

    /**
     * Returns null when the list is empty. The last-week and last-day getters pass that null along
     * instead of failing.
     */
    public Month getLastMonth() {
        return monthList.size() > 0 ? monthList.get(monthList.size() - 1) : null;
    }

    public Week getLastWeek() {
        Month lastMonth = getLastMonth();
        return lastMonth != null ? lastMonth.getLastWeek() : null;
    }

    public Day getLastDay() {
        Week lastWeek = getLastWeek();
        return lastWeek != null ? lastWeek.getLastDay() : null;
    }

    public Day getFirstDay() {
        Week firstWeek = getFirstWeek();
        return firstWeek != null ? firstWeek.getFirstDay() : null;
    }

    private Week getFirstWeek() {
        Month firstMonth = getFirstMonth();
        return firstMonth != null ? firstMonth.getFirstWeek() : null;
    }

    private Month getFirstMonth() {
        return monthList.size() > 0 ? monthList.get(0) : null;
    }


    public Month getMonth(int position){
       return monthList.get(position);
    }

    public void focusByWeek(Week w){
        Log.e("-----","focusByWeek "+w);
        // A week counts as already shown when its month and year match the current page. Only
        // otherwise does the loop look for the matching month and switch to it. If no month
        // matches, the page stays put.
        Month currentMonth=monthList.get(getCurrentItem());
        if(currentMonth==null
                ||currentMonth.getMonth()!=w.getMonth()
                ||currentMonth.getYear()!=w.getYear()){
            for(Month m:monthList){
                if(m.getYear()==w.getYear()&&m.getMonth()==w.getMonth()){
                    Log.e("-----","focusByWeek 1"+m);
                    setCurrentItem(monthList.indexOf(m));
                    break;
                }
            }
        }else{
            Log.e("-----","focusByWeek 1"+currentMonth);
        }
    }

    public int[] getCurrentFocusWeekRect(){
        Month m=getCurrentItem()>0? monthList.get(getCurrentItem()):null;
        // The page is found by the Integer tag set in instantiateItem. It has to be attached to
        // the pager, or monthView is null.
        MonthView monthView=(MonthView)findViewWithTag(getCurrentItem());
        int[] rect=monthView.getSelectedWeekRect();
        return rect;
    }

    private class PagerAdapterImpl extends PagerAdapter {

        private List<Month> monthList = null;
        private List<MonthView> cacheView = new ArrayList<>();

        PagerAdapterImpl() {
        }

        void updateMonthList(List<Month> monthList) {
            this.monthList = monthList;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MonthView monthView = null;
            // Pages removed in destroyItem are reused here, last in first out, and rendered again
            // with the month for this position.
            if (cacheView != null && cacheView.size() > 0) {
                monthView = cacheView.remove(cacheView.size() - 1);
            } else {
                monthView = new MonthView(container.getContext());
            }
            monthView.render(monthList.get(position));
            // Children are not kept in adapter order, so the page is found by its position.
            monthView.setTag(position);
            ViewGroup.LayoutParams layoutParams = monthView.getLayoutParams();
            container.addView(monthView, layoutParams != null ? layoutParams : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return monthView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Kept for reuse by instantiateItem instead of being dropped.
            cacheView.add((MonthView) object);
        }

        @Override
        public int getCount() {
            // Zero until the first render supplies a list.
            return monthList != null ? monthList.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // A new render may start at another month, so every page is built again.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the MonthView itself, so an identity check is enough.
            return object == view;
        }

    }
}
