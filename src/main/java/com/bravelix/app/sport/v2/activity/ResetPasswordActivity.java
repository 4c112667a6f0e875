/*
 * Runs password reset by SMS: the user requests a code for a phone number, then submits the code
 * with a new password typed twice. Each button's clicks feed one Rx chain that validates on the
 * main thread and shows progress. The chain makes the blocking WebApi call on an io thread, then
 * returns to the main thread to dismiss progress and toast the outcome. A successful code request
 * starts a 120-second resend countdown held in timeCountSubscription, which onDestroy stops. A
 * successful reset finishes the screen, and two icons switch each password field between masked
 * and plain text.
 */
package com.bravelix.app.sport.v2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.activity.BaseActivity;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.PhoneVerCodeRequest;
import com.bravelix.app.sport.v2.utils.RxUtil;
import com.bravelix.base.util.SystemUtil;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.util.ValidateUtils;
import com.bravelix.base.widget.XActionBar;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ResetPasswordActivity extends BaseActivity {


    @BindView(R.id.vActionBar)
    XActionBar vActionBar;
    @BindView(R.id.vEtxPhoneNumber)
    EditText vEtxPhoneNumber;
    @BindView(R.id.vEtxVerifyCode)
    EditText vEtxVerifyCode;
    @BindView(R.id.vBtnGetVerify)
    Button vBtnGetVerify;
    @BindView(R.id.vEtxpwd)
    EditText vEtxpwd;
    @BindView(R.id.vIvHint)
    ImageView vIvHint;
    @BindView(R.id.vEtxpwdConfirm)
    EditText vEtxpwdConfirm;
    @BindView(R.id.vIvHint2)
    ImageView vIvHint2;
    @BindView(R.id.vBtnConfirm)
    Button vBtnConfirm;
    //手机验证码倒计时
    private Subscription timeCountSubscription = null;

    public static void launch(Activity activity) {
        SystemUtil.launchActivity(activity, ResetPasswordActivity.class);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }


    @Override
    protected void initData() {

    }




    /**
     * The click chains here are registered through addSubscription; the countdown started later is
     * held separately in timeCountSubscription.
     */
    @Override
    protected void initListener() {

        //显示密码
        addSubscription(RxUtil.Views.clicks(vIvHint).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // TYPE_TEXT_VARIATION_PASSWORD is tested as a bit mask: when set, XOR clears it
                // and the field shows plain text; when clear, OR sets it and the field masks
                // again. The other bits of the input type are kept unchanged.
                int inputType = vEtxpwd.getInputType();
                if ((inputType & EditorInfo.TYPE_TEXT_VARIATION_PASSWORD) == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD) {
                    vEtxpwd.setInputType((inputType ^ EditorInfo.TYPE_TEXT_VARIATION_PASSWORD));
                } else {
                    vEtxpwd.setInputType((inputType | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD));
                }
                //光标移动到末尾
                vEtxpwd.setSelection(vEtxpwd.getText().length());
            }
        }));

        //显示密码
        addSubscription(RxUtil.Views.clicks(vIvHint2).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Same toggle applied to the confirmation field alone, so the two fields switch
                // independently of each other.
                int inputType = vEtxpwdConfirm.getInputType();
                if ((inputType & EditorInfo.TYPE_TEXT_VARIATION_PASSWORD) == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD) {
                    vEtxpwdConfirm.setInputType((inputType ^ EditorInfo.TYPE_TEXT_VARIATION_PASSWORD));
                } else {
                    vEtxpwdConfirm.setInputType((inputType | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD));
                }
                //光标移动到末尾
                vEtxpwdConfirm.setSelection(vEtxpwdConfirm.getText().length());
            }
        }));


        //获取验证码
        addSubscription(RxView.clicks(vBtnGetVerify)
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        // Clicks with an invalid phone are dropped before any progress or request.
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
                        // Blocking call on the io thread, reading the phone text as typed, without
                        // trimming.
                        return WebApi.createApi().phoneVerCode(PhoneVerCodeRequest.resetPass(vEtxPhoneNumber.getText().toString()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<XResponse<Void>>() {
                    @Override
                    public void call(XResponse<Void> voidXResponse) {
                        // Progress closes in both branches; only a successful response starts the
                        // countdown, so a failed request leaves the button usable.
                        dismissProgress();
                        if (voidXResponse.isSuccess()) {
                            reStartCountDown();
                            ToastUtil.showToast(getApplicationContext(), "已发送验证码,请注意查收");
                        } else {
                            ToastUtil.showToast(getApplicationContext(), voidXResponse.getErrorMsg());
                        }
                    }
                }));


        // debounce forwards a click only after 100 ms with no further click, so a quick double tap
        // submits once. Its output arrives off the main thread, which is why observeOn(main) comes
        // before the filter that reads views and shows toasts.
        addSubscription(RxView.clicks(vBtnConfirm)
                .debounce(100L, TimeUnit.MILLISECONDS)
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
                        // All three fields are sent as typed, without trimming.
                        return WebApi.createApi().resetPass(vEtxPhoneNumber.getText().toString(),
                                vEtxVerifyCode.getText().toString(),
                                vEtxpwd.getText().toString());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<XResponse<Void>>() {
                    @Override
                    public void call(XResponse<Void> voidXResponse) {
                        dismissProgress();
                        if (voidXResponse.isSuccess()) {
                            // Success finishes the screen; failure keeps it open with the server's
                            // message so the user can retry.
                            ToastUtil.showToast(getApplicationContext(), "修改成功,请重新登陆");
                            finish();
                        } else {
                            ToastUtil.showToast(getApplicationContext(), voidXResponse.getErrorMsg());
                        }
                    }
                }));

    }

    /**
     * Disables clicks and starts a one-second interval whose first tick is immediate. Tick n shows
     * 120 − n in the resend tip, so the label counts from 120 down to 0. Tick 121 restores
     * "获取验证码", re-enables clicks and unsubscribes. Each call replaces the stored subscription.
     */
    private void reStartCountDown() {

        vBtnGetVerify.setClickable(false);
        timeCountSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // 120 seconds until the code may be requested again
                        if (aLong <= 120L) {
                            vBtnGetVerify.setText(getString(R.string.phone_code_resend_tip, String.valueOf(120L - aLong)));
                        } else {
                            vBtnGetVerify.setText("获取验证码");
                            vBtnGetVerify.setClickable(true);
                            // By tick 121 the field has been assigned, so this unsubscribe stops
                            // the very interval that produced the tick.
                            timeCountSubscription.unsubscribe();
                        }
                    }
                });
    }

    /**
     * Checks run in order and stop at the first failure: phone, SMS code, new password, then the
     * match with the confirmation. For example, a blank code never reaches confirmPassword, so at
     * most one check reports per submit.
     */
    private Boolean validateForm() {
        return ValidateUtils.validatePhone(vEtxPhoneNumber, false)
                && ValidateUtils.validateBlank(vEtxVerifyCode, "短信验证码")
                && ValidateUtils.validateBlank(vEtxpwd, "新密码")
                && confirmPassword();
    }

    private boolean confirmPassword() {
        // Exact comparison with no trimming, so "abc123" and "abc123 " count as different.
        if (vEtxpwd.getText().toString().equals(vEtxpwdConfirm.getText().toString())) {
            return true;
        }
        ToastUtil.showToast(getApplicationContext(), "两次密码不一致");
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is not registered through addSubscription, so it is stopped here
        // explicitly to keep ticks from updating the button after destruction.
        if (timeCountSubscription != null) {
            timeCountSubscription.unsubscribe();
        }
    }
}
