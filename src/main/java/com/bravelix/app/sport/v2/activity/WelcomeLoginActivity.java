/*
 * Entry screen offering login and registration. Each of its two buttons opens the matching
 * activity through a click stream registered with addSubscription. It loads no data and sets up no
 * views.
 */
package com.bravelix.app.sport.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.activity.BaseActivity;
import com.bravelix.app.sport.v2.utils.RxUtil;

import rx.functions.Action1;

public class WelcomeLoginActivity extends BaseActivity {

    @BindView(R.id.vBtnWelLogin)
    Button vBtnWelLogin;
    @BindView(R.id.vBtnWelRegister)
    Button vBtnWelRegister;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, WelcomeLoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.v2_activity_welcome_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only delegates to the base class.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The next screen opens without this one finishing, so it stays in the back stack.
        addSubscription(RxUtil.Views.clicks(vBtnWelLogin).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                LoginActivity.launch(WelcomeLoginActivity.this);
            }
        }));
        addSubscription(RxUtil.Views.clicks(vBtnWelRegister).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                RegisterActivity.launch(WelcomeLoginActivity.this);
            }
        }));
    }
}
