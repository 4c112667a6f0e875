/*
 * Application entry point. In onCreate it keeps a static instance, installs the default EventBus
 * with EventBusIndex, and marks two activities as allowed to show upgrade screens before it starts
 * Bugly. It then sets up the account manager, web API, image loader, share platforms and a log
 * directory. It also holds app-wide constants, one lazily created wake lock guarded by
 * synchronized methods, and a JPush alias setter.
 */
package com.bravelix.app.sport;

import android.os.PowerManager;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.activity.LogoActivity;
import com.bravelix.app.sport.activity.MainActivity;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.base.util.FileUtil;
import com.bravelix.base.util.XImageLoader;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class MApplication extends MultiDexApplication {

    public static final int NOTIFY_DISTANCE = 20;
    public static final int PAGE_SIZE = 10;

    /**
     * Evaluates to 5000.0f.
     */
    public final static float Timer_Filter = 1000 * 5;


    public final static float Accuracy_Filter = 20;
    public final static float Distance_Filter = 5;


    public final static boolean DEMO = false;
    public final static String SIGN_FLAG = "com.bravelix.sport.TAG.AUTOSIGN";

    /**
     * Null until onCreate runs, so getInstance must not be relied on before then.
     */
    private static MApplication instance;

    public MApplication() {
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // This must come before any EventBus.getDefault() call. installDefaultEventBus throws if a
        // default bus already exists.
        EventBus.builder().addIndex(new EventBusIndex()).installDefaultEventBus();
        initSimulate();
        // These activities are added before Bugly.init.
        Beta.canShowUpgradeActs.add(LogoActivity.class);
        Beta.canShowUpgradeActs.add(MainActivity.class);

        /***** Bugly SDK初始化 ******/
        Bugly.init(getApplicationContext(), "", false);
        XAccountManager.getInstance(this);
        WebApi.createApi(this);
        XImageLoader.getDefault(this).init();
        initShare();
        initLog();
    }

    private void initLog() {
        Log.d("sport" ,"initLog:"+FileUtil.createDir(getPackageName()).getAbsolutePath());
    }

    private void initSimulate() {

    }


    public static MApplication getInstance() {
        return instance;
    }


    private void initShare() {
        Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
        //微信配置
        PlatformConfig.setWeixin("", "");
        //新浪微博
        PlatformConfig.setSinaWeibo("", "");
    }


    /**
     * One lock per application; acquireLock creates it once and then reuses it.
     */
    private PowerManager.WakeLock mWakeLock = null;

    public synchronized void acquireLock() {
        if (mWakeLock == null) {
            PowerManager mgr = (PowerManager) this.getSystemService(this.POWER_SERVICE);
            // Level 1 is PowerManager.PARTIAL_WAKE_LOCK, which keeps the CPU running while the
            // screen may turn off.
            mWakeLock = mgr.newWakeLock(1, "sport");
            mWakeLock.acquire();
        } else if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    public synchronized void releaseLock() {
        // Releasing a lock that is not held would throw, so the call is guarded.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    public void setAligns(String name){
        JPushInterface.setAlias(MApplication.getInstance(),
                name,new TagAliasCallback(){
                    @Override
                    public void gotResult(int responseCode, String s, Set<String> set) {

                    }
                });
    }

    public final static String APP_HOST = "";
    public final static String E = "";
    public final static String N = "";
    public final static String Y = "";
}
