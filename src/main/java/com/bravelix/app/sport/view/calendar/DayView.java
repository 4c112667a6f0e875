/*
 * A calendar day cell: a text view that can paint a small red dot under its text and switch its
 * text colour between a hint grey and the main black. The with* setters return the same view, so a
 * caller can chain them while binding a day.
 */
package com.bravelix.app.sport.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.bravelix.app.sport.R;

public class DayView extends AppCompatTextView {

    private int pointSize = 0;
    /**
     * Shared by every instance and set up once by the static block below, so changing its colour
     * or style changes the dot in all cells.
     */
    private static final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Read only in onDraw. withPoint does not call invalidate, so a change shows on the next
     * redraw.
     */
    private boolean mDrawPoint = false;

    public DayView(Context context) {
        super(context);
        pointSize = getResources().getDimensionPixelSize(R.dimen.size_dp_5);
    }

    public DayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        pointSize = getResources().getDimensionPixelSize(R.dimen.size_dp_5);
    }

    public DayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pointSize = getResources().getDimensionPixelSize(R.dimen.size_dp_5);
    }

    public DayView withPoint(boolean yesOrNo) {
        mDrawPoint = yesOrNo;
        return this;
    }

    public DayView withBg(Drawable drawable) {
        setBackgroundDrawable(drawable);
        return this;
    }

    public DayView withEnable(boolean e) {
        setEnabled(e);
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawPoint) {
            // The integer division runs before the float conversion: width 101 and pointSize 10
            // give 45, not 45.5. The dot uses pointSize as its radius and sits three sizes above
            // the bottom edge, so a 60 px tall cell gives cy 30.
            float cx = (getWidth() - pointSize) / 2;
            float cy = getHeight() - pointSize * 3;
            canvas.drawCircle(cx, cy, pointSize, mPaint);
        }
    }

    public void withHint(boolean hint) {
        if (hint) {
            setTextColor(getResources().getColor(R.color.gray));
        } else {
            setTextColor(getResources().getColor(R.color.main_black));
        }
    }
}
