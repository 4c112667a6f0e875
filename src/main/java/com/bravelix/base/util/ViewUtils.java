/*
 * Converts dp and sp lengths to whole pixels using the context's display metrics, truncating any
 * fraction toward zero.
 */
package com.bravelix.base.util;

import android.content.Context;
import android.util.TypedValue;

public class ViewUtils {


    public static int dp2px(Context mContext, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }


    public static int sp2px(Context mContext, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, mContext.getResources().getDisplayMetrics());
    }


}
