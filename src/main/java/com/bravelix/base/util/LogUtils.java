/*
 * Thin wrappers over android.util.Log that turn null messages into the text "null" and can tag a
 * line with its caller.
 */
package com.bravelix.base.util;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    /**
     * Logs the calling class and method with the given info.
     */
    public static void logMethod(Object info) {
        // Index 0 is logMethod itself, so index 1 is its caller; the tag is that class's simple
        // name.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String cls = caller.getClassName();
        Log.d(cls.substring(cls.lastIndexOf('.') + 1), caller.getMethodName() + ": " + info);
    }
}
