// Stand-in for jeek's calendar widget: one month as a 6 x 7 day grid (Sunday first), with a dot under each day that has a schedule.
package com.jeek.calendar.widget.calendar.month;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.obrovio.common.data.ScheduleDao;

import java.util.Calendar;
import java.util.List;

/**
 * This stub draws only day numbers, the selection, today's colour and schedule dots, while jeek's
 * MonthView can also show lunar dates and holidays.
 */
@SuppressLint("ViewConstructor")
public class MonthView extends View {

    private static final int TEXT_COLOR = 0xff333333;
    private static final int ACCENT_COLOR = 0xfff5a623;

    private final MonthCalendarView owner;
    private final int year;
    private final int month;
    private final int firstDayOffset;
    private final int daysInMonth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private List<Integer> taskHints;
    private float downX;
    private float downY;

    MonthView(Context context, MonthCalendarView owner, int year, int month) {
        super(context);
        this.owner = owner;
        this.year = year;
        this.month = month;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        firstDayOffset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        reload();
    }

    /**
     * Re-reads the days that have schedules from ScheduleDao and redraws.
     */
    public void reload() {
        taskHints = ScheduleDao.getInstance(getContext()).getTaskHintByMonth(year, month);
        invalidate();
    }

    int getYear() {
        return year;
    }

    int getMonth() {
        return month;
    }

    int getDaysInMonth() {
        return daysInMonth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / 6f;
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        int selectDay = owner.getSelectDay(year, month);
        for (int day = 1; day <= daysInMonth; day++) {
            int cell = firstDayOffset + day - 1;
            float cx = (cell % 7 + 0.5f) * cellWidth;
            float cy = (cell / 7 + 0.5f) * cellHeight;
            int textColor = owner.isToday(year, month, day) ? ACCENT_COLOR : TEXT_COLOR;
            if (day == selectDay) {
                paint.setColor(ACCENT_COLOR);
                canvas.drawCircle(cx, cy, radius, paint);
                textColor = 0xffffffff;
            }
            paint.setColor(textColor);
            canvas.drawText(String.valueOf(day), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
            if (taskHints.contains(day)) {
                paint.setColor(day == selectDay ? 0xffffffff : ACCENT_COLOR);
                canvas.drawCircle(cx, cy + radius * 0.7f, radius * 0.12f, paint);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    int column = (int) (event.getX() * 7 / getWidth());
                    int row = (int) (event.getY() * 6 / getHeight());
                    int day = row * 7 + column - firstDayOffset + 1;
                    if (column < 7 && row < 6 && day >= 1 && day <= daysInMonth) {
                        owner.onClickDay(year, month, day);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
