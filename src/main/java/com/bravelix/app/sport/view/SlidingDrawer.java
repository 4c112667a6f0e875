package com.bravelix.app.sport.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework drawer, kept as an own class for CompetitionDrawerView. The layout names its
 * handle (a SidingHandleLayout, which reports its moves) and content with android:handle and
 * android:content.
 */
public class SlidingDrawer extends android.widget.SlidingDrawer {

    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
