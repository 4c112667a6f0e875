/*
 * Lays out one month as a vertical stack of week rows inside an inflated container. render binds a
 * Month's weeks to WeekView rows, reusing rows already present and adding or hiding rows so the
 * visible count matches the month. getSelectedWeekRect reports the bounds of one fixed row, for
 * callers that need to line up another view with it.
 */
package com.bravelix.app.sport.view.calendar;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.view.calendar.data.Month;
import com.bravelix.app.sport.view.calendar.data.Week;
import com.bravelix.base.util.ViewUtils;

public class MonthView extends LinearLayout {

    /**
     * Holds only WeekView rows, because render casts every child to WeekView.
     */
    private LinearLayout vLytDayContainer;
    private int containMinHeight = 0;
    private int containMaxHeight = 0;

    private Month mMonth = null;

    public MonthView(Context context) {
        super(context);
        init();
    }

    public MonthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.v2_view_month, this, true);
        setOrientation(VERTICAL);
        containMinHeight = ViewUtils.dp2px(getContext(), 55);
        containMaxHeight = ViewUtils.dp2px(getContext(), 330);
        vLytDayContainer = (LinearLayout) findViewById(R.id.vLytDayContainer);
    }

    public int[] getSelectedWeekRect() {
        Rect outRect = new Rect();
        // This is always the fourth row (index 3), so the container needs at least four rows or
        // getChildAt returns null. The bounds are in the container's coordinates and come back as
        // left, top, right, bottom.
        vLytDayContainer.getChildAt(3).getHitRect(outRect);
        return new int[]{outRect.left, outRect.top, outRect.right, outRect.bottom};
    }

    private void setContainerHeight(int height) {
        ViewGroup.LayoutParams params = vLytDayContainer.getLayoutParams();
        params.height = height;
        vLytDayContainer.setLayoutParams(params);
    }

    public void render(Month month) {
        mMonth = month;
        // A null month counts as zero weeks, so every existing row ends up hidden.
        final int renderLength = mMonth != null ? mMonth.getWeekList().size() : 0;
        int childCount = vLytDayContainer.getChildCount();
        // Walks the larger of the two counts. Five weeks over six rows updates rows 0 to 4 and
        // hides row 5, while six weeks over four rows updates four rows and appends two.
        final int maxLength = Math.max(renderLength, childCount);
        for (int i = 0; i < maxLength; i++) {
            WeekView childView = (WeekView) vLytDayContainer.getChildAt(i);
            Week needRenderWeek = null;
            if (i < renderLength) {
                needRenderWeek = mMonth.getWeekList().get(i);
            }
            if (needRenderWeek != null) {
                if (childView != null) {
                    childView.renderWeek(needRenderWeek);
                    childView.setVisibility(VISIBLE);
                } else {
                    // false picks the layout that holds only the day cells. New rows get a fixed
                    // 55 dp height.
                    WeekView weekView = new WeekView(getContext(), false);
                    weekView.renderWeek(needRenderWeek);
                    LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(getContext(), 55));
                    vLytDayContainer.addView(weekView, layoutParams);
                }
            } else {
                if (childView != null) {
                    // Rows are hidden rather than removed, so a later, longer month reuses them
                    // instead of inflating new ones.
                    childView.setVisibility(GONE);
                }
            }
        }
    }
}
