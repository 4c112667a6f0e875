/*
 * An image view that fires a listener only after it has been held for three seconds. While it is
 * held, an orange arc sweeps around it. On a press, the touch handler starts a Runnable that
 * reposts itself every millisecond. Each run updates mStep, the fraction of the hold time elapsed,
 * and invalidates the view; onDraw turns mStep into the arc's sweep angle. Lifting or cancelling
 * stops the loop and clears the arc. Reaching the full time pins the arc full, calls the listener
 * once and ends the loop.
 */
package com.bravelix.app.sport.v2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bravelix.app.sport.R;

public class LongPressImageView extends AppCompatImageView implements View.OnTouchListener {


    /**
     * The hold time, in milliseconds, that must pass before the listener fires.
     */
    private final long mInvokeTime = 3000;
    private long mPressStartTime = 0;

    /**
     * Progress from 0 to 1; onDraw multiplies it by 360 to get the sweep in degrees.
     */
    private float mStep = 0;
    /**
     * Gates the Runnable: while it is false, a posted run does nothing and does not repost.
     */
    private boolean isPress = false;

    private Paint mPaint = null;
    private RectF mRectF = new RectF();
    private float mLineWith = 0;

    public LongPressImageView(Context context) {
        super(context);
        init();
    }

    public LongPressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LongPressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        setOnTouchListener(this);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.main_orange));
        mLineWith = getResources().getDimensionPixelSize(R.dimen.size_dp_3);
        mPaint.setStrokeWidth(mLineWith);

        mPaint.setStyle(Paint.Style.STROKE);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Example for a 100x80 view with a 6 px line: diameter is 80, left is 10+6=16 and top is
        // 0+6=6, giving right 84 and bottom 74. That is a centred 68x68 square, inset by the
        // stroke width. An mStep of 0.5 sweeps 180 degrees, starting from the 3 o'clock position.
        if (mStep >= 0) {
            float angel = mStep * 360.0f;
            float diameter = Math.min(getWidth(), getHeight());
            float left = (getWidth() - diameter) / 2.f + mLineWith;
            float top = (getHeight() - diameter) / 2.0f + mLineWith;
            float right = getWidth() - left;
            float bottom = getHeight() - top;

            mRectF.set(left, top, right, bottom);
            canvas.drawArc(mRectF, 0, angel, false, mPaint);

        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // Returning true for every event keeps ACTION_UP and ACTION_CANCEL coming to this listener
        // after ACTION_DOWN. It also means the view's own onTouchEvent no longer handles these
        // touches.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:

                mStep = 0;
                isPress = true;
                mPressStartTime = System.currentTimeMillis();

                // Removing any pending run before posting keeps a repeated ACTION_DOWN from
                // starting a second loop.
                removeCallbacks(pressInvoke);
                post(pressInvoke);


                break;

            // ACTION_UP falls through to ACTION_CANCEL, so both reset the press state and redraw
            // an empty arc.
            case MotionEvent.ACTION_UP:
                //节约逻辑
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(pressInvoke);
                mPressStartTime = 0;
                isPress = false;
                mStep = 0;
                invalidate();

                break;


        }

        return true;
    }


    private Runnable pressInvoke = new Runnable() {
        @Override
        public void run() {


            if (isPress) {

                long nowTime = System.currentTimeMillis();
                long offset = nowTime - mPressStartTime;

                // Example: after 1500 ms of a 3000 ms hold, mStep is 0.5. Once the offset reaches
                // 3000, mStep is pinned to 1, the listener fires and isPress is cleared. The run
                // posted just after then stops the loop.
                if (offset >= mInvokeTime) {
                    mStep = 1.0f;
                    //invoke

                    if (onLongPressInvokeListener != null) {
                        onLongPressInvokeListener.onInvoke(LongPressImageView.this);
                    }
                    isPress = false;

                } else {
                    mStep = offset * 1.0f / mInvokeTime;
                }

                invalidate();

                // Reschedules this Runnable 1 ms later. This is what drives the animation while
                // the press lasts.
                postDelayed(this, 1);

            }

        }
    };


    private OnLongPressInvokeListener onLongPressInvokeListener = null;

    public void setOnLongPressInvokeListener(OnLongPressInvokeListener onLongPressInvokeListener) {
        this.onLongPressInvokeListener = onLongPressInvokeListener;
    }

    public interface OnLongPressInvokeListener {

        public void onInvoke(View view);


    }

}
