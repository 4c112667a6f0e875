// Stand-in for UMeng's share SDK: global share settings.
package com.umeng.socialize;

public class Config {
    public static String REDIRECT_URL;
}
