/*
 * Wheel picker that draws its string items in a loop, so scrolling never runs out of rows. A
 * single float offset in pixels is the whole scroll state: touch moves change it directly, and on
 * release a fling computed by a Scroller or a tap position picks the target row, which settleTo
 * reports at once and then animates to. indexOf wraps any row position into the list with a
 * modulo, which lets offset grow without bound in either direction.
 */
package com.bravelix.app.sport.v2.view.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Looping wheel picker: the items repeat endlessly above and below the middle row. Dragging or
 * flinging turns the wheel, tapping a row brings it to the middle. When the finger lifts, the
 * item that will settle in the middle is reported to the listener; the wheel then snaps to it.
 */
public class LoopView extends View {

    /**
     * Rows in the default height; with 5 the middle row has two above and two below.
     */
    private static final int VISIBLE_ITEMS = 5;

    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener = null;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 2.4 times the text size, so a 16sp font gets rows 38.4sp tall.
     */
    private final float itemHeight;
    private final int touchSlop;
    private final Scroller scroller;
    private VelocityTracker velocityTracker = null;
    private ValueAnimator settleAnimator = null;

    // scroll position in px; offset / itemHeight is the position of the item in the middle
    private float offset = 0;
    private float downY;
    private float lastY;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled density makes the text follow the user's font size setting.
        float textSize = 16 * getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.GRAY);
        centerPaint.setTextSize(textSize);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xff333333);
        centerPaint.setStrokeWidth(1);
        itemHeight = textSize * 2.4f;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    /**
     * Replaces the items and puts the first one in the middle, without reporting it.
     */
    public void setItems(List<String> items) {
        // Copies the list so outside changes don't shift rows under the wheel.
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<String>();
        // Any running settle is ended before offset is reset, otherwise its next update would
        // overwrite the zero.
        stopSettle();
        offset = 0;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Wants five rows plus padding, but resolveSize lets an exact or smaller parent size win.
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, centerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, centerPaint);
        if (items.isEmpty()) {
            return;
        }
        // base is the row above or at the middle and frac the pixels past it; with itemHeight 100
        // and offset 230, base is 2 and frac 30, so item 2 is drawn 30px above centre.
        int base = (int) Math.floor(offset / itemHeight);
        float frac = offset - base * itemHeight;
        // Draws three rows each side of base (seven in all) so partly visible rows at the top and
        // bottom edges are filled in.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            float y = centerY + i * itemHeight - frac;
            // The row less than half a row from centre gets the dark paint; at exactly half a row
            // neither neighbour is highlighted.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? centerPaint : textPaint;
            // Subtracting half of descent plus ascent centres the glyphs vertically on y rather
            // than using y as the baseline.
            canvas.drawText(items.get(indexOf(base + i)), centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the view takes no touches, since indexOf would divide by zero.
        if (items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSettle();
                downY = y;
                lastY = y;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the vertical drag away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Finger moving down lowers offset, which brings earlier items into the middle.
                offset -= y - lastY;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A tap is any release within touch slop of the press. With height 500, itemHeight
                // 100 and offset 0, a tap at y 320 is 70px below centre, rounds to position 1, and
                // picks the row just below the middle.
                if (Math.abs(y - downY) < touchSlop) {
                    // a tap: the row under the finger
                    settleTo(Math.round((offset + y - getHeight() / 2f) / itemHeight));
                } else {
                    velocityTracker.computeCurrentVelocity(1000);
                    // The fling only computes where the scroll would stop; it is ended at once and
                    // that stop is rounded to a whole row for the settle animation. The wide
                    // bounds leave the fling effectively unconstrained.
                    scroller.fling(0, (int) offset, 0, (int) -velocityTracker.getYVelocity(),
                            0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                    int finalY = scroller.getFinalY();
                    scroller.forceFinished(true);
                    settleTo(Math.round(finalY / itemHeight));
                }
                recycleTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps to the nearest row from where the wheel is now.
                settleTo(Math.round(offset / itemHeight));
                recycleTracker();
                break;
        }
        return true;
    }

    /**
     * Reports the item at the given wheel position and turns the wheel to it.
     */
    private void settleTo(int position) {
        // Animates offset over 250ms to the exact row position; the listener is called at the
        // start, before the wheel has arrived.
        settleAnimator = ValueAnimator.ofFloat(offset, position * itemHeight).setDuration(250);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.start();
        if (listener != null) {
            // The position may be any integer, such as negative after scrolling up, so it is
            // wrapped to a list index before reporting.
            listener.onItemSelected(indexOf(position));
        }
    }

    private void stopSettle() {
        if (settleAnimator != null) {
            // jumps to the reported item, so the next gesture starts from it
            settleAnimator.end();
            settleAnimator = null;
        }
    }

    private void recycleTracker() {
        // Each gesture gets a fresh tracker, obtained on the next touch; recycling returns it to
        // the pool.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int indexOf(int position) {
        int n = items.size();
        // Double modulo keeps negative positions in range: with 5 items, -2 % 5 is -2, plus 5 is
        // 3, so position -2 shows item 3.
        return ((position % n) + n) % n;
    }
}
