package com.bravelix.app.sport.v2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Draws the left compound drawable and the text as one block centred in the view.
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // Text and drawable are laid out from the left, so shift them by half the free space.
            float bodyWidth = getPaint().measureText(getText().toString())
                    + getCompoundDrawablePadding() + left.getIntrinsicWidth();
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
            canvas.save();
            canvas.translate(Math.max(free, 0) / 2, 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
