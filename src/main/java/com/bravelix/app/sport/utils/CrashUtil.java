/*
 * Sends exceptions to Bugly's crash reporting as caught exceptions and prints their stack traces,
 * while XException instances are only printed.
 */
package com.bravelix.app.sport.utils;

import com.bravelix.app.sport.v2.exception.XException;
import com.tencent.bugly.crashreport.CrashReport;

public class CrashUtil {

    /**
     * Wraps the text in a RuntimeException so it gets a stack trace; any failure while reporting
     * is caught and printed.
     */
    public static void report(String catchedString) {
        try {
            RuntimeException runtimeException = new RuntimeException(catchedString);
            CrashReport.postCatchedException(runtimeException);
            runtimeException.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void report(Throwable throwable) {
        try {
            CrashReport.postCatchedException(throwable);
            throwable.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Null is ignored.
     */
    public static void reportOther(Throwable throwable) {
        if (throwable != null) {
            if (throwable instanceof XException) {
                throwable.printStackTrace();
            } else {
                report(throwable);
            }
        }
    }
}
