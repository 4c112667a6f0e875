/*
 * Subclass of Umeng's WXCallbackActivity, inheriting all its WeChat callback handling unchanged.
 */
package com.bravelix.app.sport.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
