/*
 * Lets a user reset a password by phone with two click pipelines built in initListener. A tap on
 * the resend tip validates the phone number, requests a code on an IO thread, and on success
 * starts a countdown that keeps the tip unclickable. A tap on confirm validates the whole form,
 * submits phone, code and new password on an IO thread, and closes the screen on success. Both
 * pipelines go through addSubscription, while the countdown is kept in its own field so it can
 * stop itself and be cancelled in onDestroy.
 */
package com.bravelix.app.sport.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.PhoneVerCodeRequest;
import com.bravelix.base.util.InjectUtil;
import com.bravelix.base.util.SystemUtil;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.util.ValidateUtils;
import com.bravelix.base.widget.ClearEditText;
import com.bravelix.base.widget.XActionBar;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ResetPasswordActivity extends BaseActivity {

    private ClearEditText vEtxPhoneNumber;
    private ClearEditText vEtxPhoneVerCode;
    private ClearEditText vEtxNewPassword;
    private ClearEditText vEtxNewPassword2;
    private TextView vEtxResendTip;

    private Button vBtnConfirm;
    private XActionBar vActionBar;
    /**
     * Null until the first successful code request. It holds the running countdown so the tick
     * handler can end it and onDestroy can cancel it.
     */
    private Subscription timeCountSubscription = null;

    public static void launch(Activity mActivity) {
        SystemUtil.launchActivity(mActivity, ResetPasswordActivity.class);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected InjectUtil.InjectViewAble getInjectViewTarget() {
        return this;
    }

    @Override
    protected void onViewClick(int id, View view) {

    }

    @Override
    protected void initView(Bundle mSavedInstanceState) {

    }

    @Override
    protected void initListener() {
        // Progress is shown on the main thread, the blocking request runs on the IO scheduler, and
        // the result returns to the main thread for UI work.
        addSubscription(RxView.clicks(vEtxResendTip)
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        // A tap with a phone number that fails validation is dropped here, so no
                        // progress dialog or request follows.
                        return ValidateUtils.validatePhone(vEtxPhoneNumber, false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showProgress("正在获取");
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<Void, XResponse<Void>>() {
                    @Override
                    public XResponse<Void> call(Void aVoid) {
                        // phoneVerCode returns its XResponse directly, so it blocks; that is why
                        // the step before it switches to Schedulers.io().
                        return WebApi.createApi().phoneVerCode(PhoneVerCodeRequest.resetPass(vEtxPhoneNumber.getText().toString()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<XResponse<Void>>() {
                    @Override
                    public void call(XResponse<Void> voidXResponse) {
                        dismissProgress();
                        if (voidXResponse.isSuccess()) {
                            // The countdown starts only after the server reports success, so a
                            // failed request leaves the tip clickable for an immediate retry.
                            reStartCountDown();
                            ToastUtil.showToast(getApplicationContext(), "已发送验证码,请注意查收");
                        } else {
                            ToastUtil.showToast(getApplicationContext(), voidXResponse.getErrorMsg());
                        }
                    }
                })
        );

        addSubscription(RxView.clicks(vBtnConfirm)
                .debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        return validateForm();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showProgress("正在提交");
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<Void, XResponse<Void>>() {
                    @Override
                    public XResponse<Void> call(Void aVoid) {

                        // Field text is read here on the IO thread. vEtxNewPassword2 is never
                        // sent; it is only compared locally in confirmPassword.
                        return WebApi.createApi().resetPass(vEtxPhoneNumber.getText().toString(), vEtxPhoneVerCode.getText().toString(), vEtxNewPassword.getText().toString());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<XResponse<Void>>() {
                    @Override
                    public void call(XResponse<Void> voidXResponse) {
                        dismissProgress();
                        if (voidXResponse.isSuccess()) {
                            ToastUtil.showToast(getApplicationContext(), "修改成功,请重新登陆");
                            // Success closes this screen and returns to whatever launched it.
                            finish();
                        } else {
                            ToastUtil.showToast(getApplicationContext(), voidXResponse.getErrorMsg());
                        }
                    }
                })
        );
    }

    /**
     * Starts a per-second countdown beginning at once. Tick 0 shows 120, tick 120 shows 0, and
     * tick 121 restores the label, makes the tip clickable again and stops the timer, so the tip
     * stays locked for about 121 seconds.
     */
    private void reStartCountDown() {
        // Clearing clickable stops taps on the tip from producing clicks, so the resend pipeline
        // gets nothing while the countdown runs.
        vEtxResendTip.setClickable(false);
        timeCountSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (aLong <= 120) {
                            vEtxResendTip.setText(getString(R.string.phone_code_resend_tip, 120 - aLong));
                        } else {
                            vEtxResendTip.setText("获取验证码");
                            vEtxResendTip.setClickable(true);
                            // The field is already assigned here. This method runs on the main
                            // thread, and each tick is posted to the main thread, so the first
                            // tick runs only after the assignment at the top of the method
                            // finishes.
                            timeCountSubscription.unsubscribe();
                        }
                    }
                });

    }

    /**
     * The checks short-circuit in order: phone, code, password, then the match check. A later
     * check runs only if every earlier one passed.
     */
    private Boolean validateForm() {
        return ValidateUtils.validatePhone(vEtxPhoneNumber, false) &&
                ValidateUtils.validateBlank(vEtxPhoneVerCode, "短信验证码") &&
                ValidateUtils.validateBlank(vEtxNewPassword, "新密码") &&
                confirmPassword();
    }

    private boolean confirmPassword() {
        // Exact string equality, so any difference in case or whitespace counts as a mismatch.
        if (vEtxNewPassword.getText().toString().equals(vEtxNewPassword2.getText().toString())) {
            return true;
        }
        ToastUtil.showToast(getApplicationContext(), "两次密码不一致");
        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null if no code was ever sent. Unsubscribing a countdown that already stopped
        // itself has no further effect.
        if (timeCountSubscription != null) {
            timeCountSubscription.unsubscribe();
        }
    }

}
