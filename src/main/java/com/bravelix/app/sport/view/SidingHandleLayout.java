package com.bravelix.app.sport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Handle of a SlidingDrawer. The drawer moves it with layout and offsetTopAndBottom; each move is
 * reported with the offset step and the handle's new top (0 when the drawer is open up to
 * drawer height minus handle height when closed).
 */
public class SidingHandleLayout extends LinearLayout {

    public interface OnOffsetListener {
        void onHandleOffset(int offset, int top);
    }

    private OnOffsetListener onOffsetListener = null;

    public SidingHandleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnOffsetListener(OnOffsetListener onOffsetListener) {
        this.onOffsetListener = onOffsetListener;
    }

    @Override
    public void offsetTopAndBottom(int offset) {
        super.offsetTopAndBottom(offset);
        if (onOffsetListener != null) {
            onOffsetListener.onHandleOffset(offset, getTop());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (onOffsetListener != null) {
            onOffsetListener.onHandleOffset(0, t);
        }
    }
}
