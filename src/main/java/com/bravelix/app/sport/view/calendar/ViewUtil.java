/*
 * A helper for calendar views that copies a view's current top offset into its top margin.
 */
package com.bravelix.app.sport.view.calendar;

import android.view.View;
import android.view.ViewGroup;

import com.bravelix.app.sport.R;

public class ViewUtil {

    public static void fixedOffsetToMarginTop(View target) {
        if (target.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
            // The first call stores the original top margin under this tag, and later calls leave
            // the stored value unchanged. Views without MarginLayoutParams are skipped entirely.
            Integer initMaginTop = (Integer) target.getTag(R.id.calender_init_margin_top);
            if (initMaginTop == null) {
                initMaginTop = mlp.topMargin;
                target.setTag(R.id.calender_init_margin_top, initMaginTop);
            }
            mlp.topMargin = target.getTop();
        }
    }


}
