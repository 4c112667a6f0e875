/*
 * Small wrapper over a private SharedPreferences file named after the app's package, used mainly
 * to record whether the app has been launched. Callers set the flag with launched, read it with
 * isLaunched (false until set) and reset it with clearLaunched. The generic boolean put and get
 * methods share the same file.
 */
package com.bravelix.base.provider;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonShareDao {

    public static final String KEY_LAUNCHED = "key_launched";

    private Context mContext;
    private SharedPreferences sharedPreferences = null;

    public CommonShareDao(Context mContext) {
        this.mContext = mContext.getApplicationContext();
        // The preferences are opened through the context passed in, and the file is named after
        // the package.
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
    }

    public boolean isLaunched() {
        return sharedPreferences.getBoolean(KEY_LAUNCHED, false);
    }

    /**
     * Writes go through apply, which commits asynchronously and does not report failure.
     */
    public void launched() {
        putBoolean(KEY_LAUNCHED, true);
    }

    /**
     * Removing the key makes isLaunched fall back to its default of false.
     */
    public void clearLaunched() {
        sharedPreferences.edit().remove(KEY_LAUNCHED).apply();
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

}
