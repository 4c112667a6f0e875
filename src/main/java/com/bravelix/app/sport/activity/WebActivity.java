package com.bravelix.app.sport.activity;

import android.app.Activity;
import android.content.Intent;

import butterknife.BindView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.v2.view.XWebView;
import com.bravelix.base.widget.XActionBar;

/**
 * An in-app page: the title in the action bar and the url in a web view.
 */
public class WebActivity extends BaseActivity {

    @BindView(R.id.xActionBar)
    XActionBar xActionBar;
    @BindView(R.id.vWebView)
    XWebView vWebView;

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

    @Override
    protected void initData() {
        xActionBar.setTitleText(getIntent().getStringExtra("key_2"));
        vWebView.loadUrl(getIntent().getStringExtra("key_1"));
    }

    @Override
    protected void initListener() {
    }
}
