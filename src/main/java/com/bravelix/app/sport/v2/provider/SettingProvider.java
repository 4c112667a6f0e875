/*
 * Stores two user switches, location and push, as booleans in a CommonShareDao built on the
 * application context; each getter returns true when its key was never written, so both features
 * start enabled.
 */
package com.bravelix.app.sport.v2.provider;

import android.content.Context;

import com.bravelix.base.provider.CommonShareDao;

public class SettingProvider {
    private CommonShareDao commonShareDao = null;


    public SettingProvider(Context ctx) {
        commonShareDao = new CommonShareDao(ctx.getApplicationContext());
    }

    public boolean isLocationEnable() {
        return commonShareDao.getBoolean("set.location", true);
    }

    public void setLocationEnable(boolean enable) {
        commonShareDao.putBoolean("set.location", enable);
    }

    public boolean isPushEnable() {
        return commonShareDao.getBoolean("set.push", true);
    }

    public void setPushEnable(boolean enable) {
        commonShareDao.putBoolean("set.push", enable);
    }


}
