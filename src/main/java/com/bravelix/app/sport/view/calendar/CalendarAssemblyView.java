package com.bravelix.app.sport.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a MonthViewPager and, on top of it, a WeekViewPager (both declared as children in the
 * layout). CalendarBehavior moves the list below; while it collapses, the month pages slide up
 * until the focused week row is at the top, and once collapsed the week pager is shown in place.
 */
public class CalendarAssemblyView extends FrameLayout {

    private MonthViewPager monthViewPager;
    private WeekViewPager weekViewPager;
    // how far the month pages are shifted up, from 0 down to minus the focused row's top
    private int contentOffset = 0;

    public CalendarAssemblyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MonthViewPager) {
                monthViewPager = (MonthViewPager) child;
            } else if (child instanceof WeekViewPager) {
                weekViewPager = (WeekViewPager) child;
                weekViewPager.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Height of the collapsed state: one week row.
     */
    public int getMinStatusHeight() {
        return weekViewPager != null ? weekViewPager.getMeasuredHeight() : 0;
    }

    public void startScrollAction() {
        if (weekViewPager != null) {
            weekViewPager.setVisibility(INVISIBLE);
        }
    }

    public void endScrollAction(boolean isMonthView) {
        if (weekViewPager != null) {
            weekViewPager.setVisibility(isMonthView ? INVISIBLE : VISIBLE);
        }
    }

    /**
     * Moves the month pages by dy (negative is up) within their range and returns the part of dy
     * that was used.
     */
    public int flexScroll(int dy) {
        if (monthViewPager == null) {
            return 0;
        }
        int target = Math.max(-focusedRowTop(), Math.min(0, contentOffset + dy));
        int consumed = target - contentOffset;
        contentOffset = target;
        monthViewPager.setTranslationY(contentOffset);
        return consumed;
    }

    private int focusedRowTop() {
        // getCurrentFocusWeekRect reads the current page's view, which exists once any page does.
        if (monthViewPager.getChildCount() == 0) {
            return 0;
        }
        return monthViewPager.getCurrentFocusWeekRect()[1];
    }
}
