/*
 * Holds two static methods that take a Context and do no work.
 */
package com.bravelix.app.sport.utils;

import android.content.Context;

public class UMUtil {

    public static void clearInstall(Context mContext) {
    }

    public static void clearDelete(Context mContext) {
    }
}
