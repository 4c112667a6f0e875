// Stand-in for UMeng's share SDK: sign-in with the identity given by the System properties umeng.auth.openid / umeng.auth.token.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;

    private static final UMShareAPI instance = new UMShareAPI();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return instance;
    }

    // the stand-in is the installed client of every platform
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    /**
     * UMeng's doOauthVerify opens the platform's app or web page for consent; this stub opens
     * nothing and answers on the main thread, cancelling when no openid property is set.
     */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String openid = System.getProperty("umeng.auth.openid");
        final String token = System.getProperty("umeng.auth.token");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (openid == null) {
                    listener.onCancel(platform, ACTION_AUTHORIZE);
                    return;
                }
                // WeChat/QQ answer openid, Sina answers uid
                Map<String, String> data = new HashMap<>();
                data.put("openid", openid);
                data.put("uid", openid);
                data.put("access_token", token);
                listener.onComplete(platform, ACTION_AUTHORIZE, data);
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_DELETE, null);
            }
        });
    }
}
