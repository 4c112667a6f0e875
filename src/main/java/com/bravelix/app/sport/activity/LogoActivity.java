package com.bravelix.app.sport.activity;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.v2.activity.WelcomeLoginActivity;

/**
 * The launcher: opens the home screen for a logged-in account, else the welcome screen.
 */
public class LogoActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_logo;
    }

    @Override
    protected void initData() {
        if (XAccountManager.getInstance(getApplicationContext()).getLoginAccount() != null) {
            MainActivity.launch(this);
        } else {
            WelcomeLoginActivity.launch(this);
        }
        finish();
    }

    @Override
    protected void initListener() {
    }
}
