/*
 * Android helpers for screens: starting an Activity, reading this app's version from the package
 * manager, hiding the soft keyboard, checking the GPS provider and detaching a WebView from its
 * parent.
 */
package com.bravelix.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.IBinder;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

public class SystemUtil {

    public static void launchActivity(Activity from, Class<? extends Activity> target) {
        from.startActivity(new Intent(from, target));
    }

    /**
     * versionName of this app, "" if unknown.
     */
    public static String getVersion(Context c) {
        PackageInfo info = getPackageInfo(c);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context c) {
        PackageInfo info = getPackageInfo(c);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Looks up this app's own package with no flags; a NameNotFoundException becomes null, which
     * getVersion turns into "" and getVersionCode into 0.
     */
    private static PackageInfo getPackageInfo(Context c) {
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void hideIME(Context c, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and then the keyboard is left as it is.
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static boolean isGpsEnable(Context c) {
        LocationManager lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        // False both when there is no LocationManager and when the GPS provider is switched off.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Called after w.destroy(): detaches the WebView from the Activity's view tree so it no
     * longer holds c through its parent.
     */
    public static void releaseContext(WebView w, Context c) {
        // Does nothing for a null WebView or for one whose parent is not a ViewGroup.
        if (w != null && w.getParent() instanceof ViewGroup) {
            ((ViewGroup) w.getParent()).removeView(w);
        }
    }
}
