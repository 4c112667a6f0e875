/*
 * Lets a logged-in user bind a phone number, returning the bound number to the caller as an
 * activity result. Pressing the resend button with a valid number pushes it into a PublishSubject.
 * That pipeline requests an SMS code and, on success, starts a 120-second resend countdown.
 * Incoming SMS content is written into the code field. The confirm button validates both fields,
 * calls bindPhone on an IO thread, and on success finishes with RESULT_OK. onDestroy stops the SMS
 * listener and any running countdown.
 */
package com.bravelix.app.sport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.model.UserInfo;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.PhoneVerCodeRequest;
import com.bravelix.app.sport.provider.SMSListener;
import com.bravelix.app.sport.v2.utils.RxUtil;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.util.ValidateUtils;
import com.bravelix.base.widget.XActionBar;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class BindPhoneActivity extends BaseActivity {


    /**
     * Carries the phone number for each code request from the resend button into the request
     * pipeline built in initListener.
     */
    private PublishSubject<String> getPhoneCodeCMD = PublishSubject.create();
    private SMSListener smsListener = null;
    /**
     * Kept so the countdown can unsubscribe itself when it ends and onDestroy can cancel it early.
     */
    private Subscription timeCountSubscription = null;

    /**
     * The caller gets the bound number back in onActivityResult through decode.
     */
    public static void launch(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, BindPhoneActivity.class), requestCode);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bind_phone;
    }

    /**
     * Short-circuits: when the phone check fails, the blank-code check is not run.
     */
    private Boolean validateForm() {
        return ValidateUtils.validatePhone(vEtxPhoneNumber) && ValidateUtils.validateBlank(vEtxPhoneVerCode, "验证码");
    }

    @Override
    protected void initListener() {
        addSubscription(RxUtil.Views.clicks(vBtnConfirmACK).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // A fresh one-item chain per tap. Validation runs on the click's thread, progress
                // on main, bindPhone on IO, and the result on main. When validation fails the item
                // is filtered out and no request is sent, but the chain still completes, so
                // onCompleted calls dismissProgress.
                Observable.just((Object) null).filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        return validateForm();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        showProgress("");
                    }
                }).observeOn(Schedulers.io()).map(new Func1<Object, XResponse<UserInfo>>() {
                    @Override
                    public XResponse<UserInfo> call(Object o) {
                        return WebApi.createApi(getApplicationContext()).bindPhone(XAccountManager.getInstance().getLoginAccountId(), vEtxPhoneVerCode.getText().toString(), vEtxPhoneNumber.getText().toString());
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<XResponse<UserInfo>>() {
                    @Override
                    public void call(XResponse<UserInfo> userInfoXResponse) {
                        // On success the telephone from the returned user, not the typed text,
                        // goes back under KEY_DATA. On failure the server's message is toasted and
                        // the screen stays open.
                        if (userInfoXResponse.isSuccess()) {
                            ToastUtil.showToast(getApplicationContext(), "绑定成功!");
                            Intent data = new Intent();
                            data.putExtra(KEY_DATA, userInfoXResponse.getData().getTelephone());
                            setResult(Activity.RESULT_OK, data);
                            finish();
                        } else {
                            ToastUtil.showToast(getApplicationContext(), userInfoXResponse.getErrorMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Progress is closed on both error and completion, so it goes away whether
                        // the request throws or finishes.
                        dismissProgress();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        dismissProgress();
                    }
                });
            }
        }));

        addSubscription(RxUtil.Views.clicks(vEtxResendTip).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Invalid numbers never reach getPhoneCodeCMD, so no request is made for them.
                if (ValidateUtils.validatePhone(vEtxPhoneNumber)) {
                    getPhoneCodeCMD.onNext(vEtxPhoneNumber.getText().toString());
                }
            }
        }));

        addSubscription(getPhoneCodeCMD.observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<String>() {
            @Override
            public void call(String s) {
                showProgress("正在获取验证码");
            }
        }).observeOn(Schedulers.io()).map(new Func1<String, XResponse<Void>>() {
            @Override
            public XResponse<Void> call(String phoneNumber) {
                return WebApi.createApi().phoneVerCode(PhoneVerCodeRequest.bindPhone(phoneNumber));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<XResponse<Void>>() {
            @Override
            public void call(XResponse<Void> voidXResponse) {
                dismissProgress();
                if (voidXResponse.isSuccess()) {
                    // The countdown starts only after the server accepts the request; a failed
                    // request leaves the resend button enabled.
                    reStartCountDown();
                    ToastUtil.showToast(getApplicationContext(), "已发送验证码,请注意查收");
                } else {
                    ToastUtil.showToast(getApplicationContext(), voidXResponse.getErrorMsg());
                }
            }
        }));

        // Fill in the verification code from incoming SMS
        smsListener = new SMSListener(getApplicationContext());
        smsListener.start(true);
        // debounce passes a value only after 200 ms with no newer one, so a burst of content
        // changes fills the field once, with the last value.
        addSubscription(smsListener.getContentObservable().debounce(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                vEtxPhoneVerCode.setText(s);
            }
        }));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are released here because they outlive the view otherwise; timeCountSubscription is
        // null if no code was ever sent successfully.
        if (smsListener != null) {
            smsListener.stop(true);
        }
        if (timeCountSubscription != null) {
            timeCountSubscription.unsubscribe();
        }
    }

    /**
     * Disables resend and ticks once per second starting immediately. Ticks 0 through 120 show 120
     * down to 0 in the tip text. Tick 121 restores "获取验证码", re-enables the button and stops the
     * timer.
     */
    private void reStartCountDown() {
        vEtxResendTip.setEnabled(false);
        final int totalSeconds = 120;
        this.timeCountSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long second) {
                if (second <= totalSeconds) {
                    vEtxResendTip.setText(getString(R.string.phone_code_resend_tip, String.valueOf(totalSeconds - second)));
                } else {
                    vEtxResendTip.setText("获取验证码");
                    vEtxResendTip.setEnabled(true);
                    timeCountSubscription.unsubscribe();
                }
            }
        });
    }

    /**
     * Reads the number put in the result on success; returns null when the result Intent is null
     * or has no such extra.
     */
    public static String decode(Intent data) {
        if (data != null) {
            return data.getStringExtra(KEY_DATA);
        }
        return null;
    }

    private static final String KEY_DATA = "KEY_DATA";


    @BindView(R.id.vActionBar)
    XActionBar vActionBar;
    @BindView(R.id.vEtxPhoneNumber)
    EditText vEtxPhoneNumber;

    @BindView(R.id.vEtxPhoneVerCode)
    EditText vEtxPhoneVerCode;
    @BindView(R.id.vEtxResendTip)
    Button vEtxResendTip;
    @BindView(R.id.vBtnConfirmACK)
    Button vBtnConfirmACK;
}
