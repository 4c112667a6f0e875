/*
 * Shows a short toast with the given text on the given context.
 */
package com.bravelix.base.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context c, String msg) {
        Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
    }
}
