// Stand-in for UMeng's share SDK: platform keys (nothing to configure here).
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String secret) {
    }

    public static void setSinaWeibo(String key, String secret) {
    }
}
