/*
 * Runs the phone-and-password login screen. A button tap, or the keyboard's Done action on the
 * password field, validates both fields and pushes an empty signal into loginCMD. The pipeline
 * that initListener subscribes to it shows progress, waits a second, calls the account manager's
 * login on an I/O thread and handles the result on the main thread. On success it opens
 * MainActivity and finishes the current activity; otherwise it shows the server's error text. The
 * fields are prefilled from a cached account, and a registration event from the event bus replaces
 * the phone number and clears the password.
 */
package com.bravelix.app.sport.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccount;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.activity.MainActivity;
import com.bravelix.app.sport.model.event.RegisterSuccessEvent;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.LoginRequest;
import com.bravelix.app.sport.v2.activity.ResetPasswordActivity;
import com.bravelix.base.util.InjectUtil;
import com.bravelix.base.util.SystemUtil;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.util.ValidateUtils;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class LogoLoginFragment extends BaseFragment {
    private View vBtnLoginACK;
    private View vTxToResetPasswordACK;
    private View vTxToRegisterACK;

    private EditText vEtxLogin;
    private EditText vEtxPassword;

    /**
     * A PublishSubject delivers only to current subscribers, so a login signal sent before
     * initListener subscribes is dropped.
     */
    private PublishSubject<Void> loginCMD = PublishSubject.create();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration is tied to attach and detach, so onEventMainThread receives events only
        // while the fragment is attached.
        registerEventBus();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unRegisterEventBus();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_logo_login;
    }

    @Override
    protected InjectUtil.InjectViewAble getInjectViewTarget() {
        return this;
    }

    @Override
    protected void onViewClick(int id, View v) {
        switch (id) {
            case R.id.vBtnLoginACK:
                fvLogin();
                break;
            case R.id.vTxToRegisterACK:
                getEventBus().post("LOGO_CLICK_TO_REGISTER");
                break;
            case R.id.vTxToResetPasswordACK:
                ResetPasswordActivity.launch(getActivity());
                break;

        }
    }

    /**
     * Checks the phone field first and returns at the first failure, so the password is checked
     * only when the phone is valid. The signal carries no data because the pipeline reads both
     * fields itself when it runs.
     */
    private void fvLogin() {
        if (!ValidateUtils.validatePhone(vEtxLogin)) {
            return;
        }
        if (!ValidateUtils.validateBlank(vEtxPassword, "密码")) {
            return;
        }
        loginCMD.onNext(null);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        vEtxPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed. Returning false for other actions leaves them
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    vBtnLoginACK.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initListener() {
        // The one-second delay moves the signal onto a computation thread, and the
        // observeOn(Schedulers.io()) that follows runs the blocking login call off the main
        // thread. The result hops back to the main thread before any view or activity is touched.
        addSubscription(loginCMD.observeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showProgress("正在登陆");
                    }
                }).delay(1, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .map(new Func1<Void, XResponse<XAccount>>() {
                    @Override
                    public XResponse<XAccount> call(Void aVoid) {
                        // The field texts are read when the login runs, not at the moment the
                        // button was tapped.
                        return XAccountManager.getInstance(getContext().getApplicationContext())
                                .login(new LoginRequest()
                                        .setTelephone(vEtxLogin.getText().toString())
                                        .setPasswd(vEtxPassword.getText().toString()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<XResponse<XAccount>>() {
                    @Override
                    public void call(XResponse<XAccount> accountResult) {
                        dismissProgress();
                        if (accountResult.isSuccess()) {
                            // The focus check avoids asking a null view for its window token when
                            // nothing has focus.
                            if (getActivity().getCurrentFocus() != null) {
                                SystemUtil.hideIME(getActivity(), getActivity().getCurrentFocus().getWindowToken());
                            }
                            ToastUtil.showToast(getActivity().getApplicationContext(), "登陆成功");
                            MainActivity.launch(getActivity());
                            getActivity().finish();
                        } else {
                            ToastUtil.showToast(getActivity(), accountResult.getErrorMsg());
                        }
                    }// end call
                })
        );
    }

    @Override
    protected void initData() {
        XAccountManager accountManager = XAccountManager.getInstance(getActivity());

        if (accountManager.getCacheAccount() != null) {
            XAccount account = accountManager.getCacheAccount();

            vEtxLogin.setText(account.getTelephone());
            vEtxPassword.setText(account.getPassword());
        }
    }

    @Override
    protected void onResult(int requestCode, int resultCode, Intent data) {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterSuccessEvent event) {
        // Fills in the phone number just registered and clears the password field, so a previously
        // prefilled password is not sent with the new number.
        vEtxLogin.setText(event.registerPhone);
        vEtxPassword.setText("");
    }
}
