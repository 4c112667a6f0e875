/*
 * Supplies only the v2_activity_running layout to BaseActivity; its view, listener and data hooks
 * are all empty.
 */
package com.bravelix.app.sport.v2.activity;

import android.os.Bundle;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.activity.BaseActivity;

public class ActivityRunningActivity extends BaseActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.v2_activity_running;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
