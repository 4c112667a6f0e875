/*
 * Runs phone-number sign-up: the user requests an SMS code, then submits phone, code and password.
 * On success the phone number is broadcast and the screen closes. Each button click is validated
 * on the main thread and pushed into a PublishSubject. A second subscription shows progress,
 * switches to an io thread for the blocking WebApi call, and pushes the response into a result
 * subject. That subject's subscriber returns to the main thread to hide progress and react. Every
 * subscription goes through addSubscription, and the pipelines exist only once initListener has
 * run.
 */
package com.bravelix.app.sport.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccount;
import com.bravelix.app.sport.activity.BaseActivity;
import com.bravelix.app.sport.model.event.RegisterSuccessEvent;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.PhoneVerCodeRequest;
import com.bravelix.app.sport.netv2.request.RegisterRequest;
import com.bravelix.app.sport.v2.utils.RxUtil;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.util.ValidateUtils;
import com.bravelix.base.widget.XActionBar;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {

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
    @BindView(R.id.vBtnRegister)
    Button vBtnRegister;
    @BindView(R.id.vTvLogin)
    TextView vTvLogin;

    /**
     * Carries the validated phone number from the get-code click to the request pipeline; onNext
     * here is the only way a code request starts.
     */
    private PublishSubject<String> getPhoneNumberCMD = PublishSubject.create();
    /**
     * Hands the code-request response from the io thread back to the main-thread subscriber that
     * dismisses progress and starts the resend countdown.
     */
    private PublishSubject<XResponse<Void>> postPhoneNumResultCMD = PublishSubject.create();

    /**
     * Signals a register attempt but carries no data, so the request reads the three input fields
     * at the moment it runs.
     */
    private PublishSubject<Void> registerCMD = PublishSubject.create();
    /**
     * Hands the register response from the io thread back to the main-thread subscriber that
     * closes progress and reports the outcome.
     */
    private PublishSubject<XResponse<XAccount>> postRegisterResultCMD = PublishSubject.create();

    @Override
    protected int getContentViewId() {
        return R.layout.v2_activity_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }


    @Override
    protected void initData() {

    }

    /**
     * PublishSubjects do not buffer, so the subject subscribers attached here must be in place
     * before any click emits; wiring both halves in one method keeps that order.
     */
    @Override
    protected void initListener() {
        addSubscription(RxUtil.Views.clicks(vBtnGetVerify).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // An invalid number stops here without emitting, so no progress dialog and no
                // request follow.
                if (ValidateUtils.validatePhone(vEtxPhoneNumber)) {
                    getPhoneNumberCMD.onNext(vEtxPhoneNumber.getText().toString());
                }
            }
        }));

        addSubscription(RxUtil.Views.clicks(vIvHint).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // HideReturnsTransformationMethod means the password is currently shown as plain
                // text, so the click masks it again; any other method, including the password
                // mask, switches the field to plain text.
                if (vEtxpwd.getTransformationMethod().equals(HideReturnsTransformationMethod.getInstance())) {
                    vEtxpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    vEtxpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        }));

        addSubscription(RxUtil.Views.clicks(vBtnRegister).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Checks run left to right and stop at the first failure, so a valid phone with an
                // empty code never reaches validatePass and at most one check reports per click.
                if (ValidateUtils.validatePhone(vEtxPhoneNumber)
                        && ValidateUtils.validateBlank(vEtxVerifyCode, "验证码")
                        && validatePass()
                        ) {
                    // Null is the only value a Void subject can carry; it just triggers the
                    // register pipeline.
                    registerCMD.onNext(null);
                }
            }
        }));

        addSubscription(RxUtil.Views.clicks(vTvLogin).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
               // Opens the login screen without finishing this one.
               LoginActivity.launch(RegisterActivity.this);
            }
        }));


        // Progress is shown on the main thread before the observeOn(io) hop, so the dialog is
        // already up when the blocking call starts.
        addSubscription(getPhoneNumberCMD
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        showProgress("正在获取验证码");
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String phoneNumber) {
                        // Blocking call on the io thread; the response, success or not, is passed
                        // on rather than handled here because handling it touches views.
                        XResponse<Void> result = WebApi.createApi().phoneVerCode(PhoneVerCodeRequest.register(phoneNumber));
                        postPhoneNumResultCMD.onNext(result);
                    }
                }));

        addSubscription(postPhoneNumResultCMD
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<XResponse<Void>>() {
                    @Override
                    public void call(XResponse<Void> voidResult) {
                        // Progress is dismissed before branching, so both success and failure
                        // close it.
                        dismissProgress();
                        if (voidResult.isSuccess()) {
                            ToastUtil.showToast(getApplicationContext(), "已发送验证码,请注意查收");
                            // The button stays disabled while the countdown runs, so a second code
                            // cannot be requested; each value countDown(30) emits is shown as
                            // "<n>秒".
                            vBtnGetVerify.setEnabled(false);
                            RegisterActivity.this.addSubscription(RxUtil.Times.countDown(30)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Integer>() {
                                        @Override
                                        public void call(Integer integer) {
                                            vBtnGetVerify.setText(String.format("%d秒", integer));
                                        }
                                    }, new Action1<Throwable>() {
                                        // If the countdown errors, the button is re-enabled but
                                        // keeps its last "<n>秒" label.
                                        @Override
                                        public void call(Throwable throwable) {
                                            vBtnGetVerify.setEnabled(true);
                                        }
                                    }, new Action0() {
                                        @Override
                                        public void call() {
                                            // On completion the label becomes "重新发送" and the
                                            // button can request a new code.
                                            vBtnGetVerify.setText("重新发送");
                                            vBtnGetVerify.setEnabled(true);
                                        }
                                    }));
                        } else {
                            // Failure shows the server's message and leaves the button enabled for
                            // a retry.
                            ToastUtil.showToast(getApplicationContext(), voidResult.getErrorMsg());
                        }
                    }
                }));


        addSubscription(registerCMD
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showProgress("正在注册");
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Only the phone is trimmed; the password and code go out as typed, while
                        // validatePass checked the trimmed password length.
                        XResponse<XAccount> result = WebApi.createApi().register(new RegisterRequest()
                                .setTelephone(vEtxPhoneNumber.getText().toString().trim())
                                .setPassword(vEtxpwd.getText().toString())
                                .setTelephoneVerCode(vEtxVerifyCode.getText().toString()));
                        postRegisterResultCMD.onNext(result);
                    }
                }));

        addSubscription(postRegisterResultCMD
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<XResponse<XAccount>>() {
                    @Override
                    public void call(XResponse<XAccount> accountResult) {
                        dismissProgress();
                        if (accountResult.isSuccess()) {
                            ToastUtil.showToast(getApplicationContext(), "注册成功");
                            // The event carries the trimmed phone number, the same value sent in
                            // the request, and is posted before the screen finishes.
                            getEventBus().post(new RegisterSuccessEvent(vEtxPhoneNumber.getText().toString().trim()));
                            finish();
                        } else {
                            ToastUtil.showToast(getApplicationContext(), accountResult.getErrorMsg());
                        }
                    }
                }));

    }

    /**
     * Returns false with a toast when the trimmed password is empty or outside 6 to 20 characters;
     * e.g. "  abc12 " trims to 5 characters and is rejected, while "abcdef" passes.
     */
    private boolean validatePass() {
        String text = vEtxpwd.getText().toString().trim();
        if (text.length() == 0) {
            ToastUtil.showToast(getApplicationContext(), "密码不能为空");
            return false;
        }
        if (text.length() < 6 || text.length() > 20) {
            ToastUtil.showToast(getApplicationContext(), "对不起，您输入的密码不符合要求，请重新输入");
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields once super.onCreate has returned; the listeners wired in
        // initListener dereference these fields.
        ButterKnife.bind(this);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if an instance already sits in the task, the activities
     * above it are cleared rather than another copy being stacked on top.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
