/*
 * The url and title travel as the intent extras "key_1" and "key_2". launch writes them and
 * initData reads them back under the same keys.
 */
package com.bravelix.app.sport.activity;

import android.app.Activity;
import android.content.Intent;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.v2.view.XWebView;
import com.bravelix.base.widget.XActionBar;

/**
 * An in-app page: the title in the action bar and the url in a web view.
 */
public class WebActivity extends BaseActivity {

    public static void launch(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("key_1", url);
        intent.putExtra("key_2", title);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web;
    }

    /**
     * Both views are looked up here rather than in initView, so the page starts loading as soon as
     * the screen is created.
     */
    @Override
    protected void initData() {
        ((XActionBar) findViewById(R.id.xActionBar)).setTitleText(getIntent().getStringExtra("key_2"));
        ((XWebView) findViewById(R.id.vWebView)).loadUrl(getIntent().getStringExtra("key_1"));
    }

    @Override
    protected void initListener() {
    }
}
