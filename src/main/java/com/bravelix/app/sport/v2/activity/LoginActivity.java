/*
 * Signs a user in, either with phone and password or through third-party authorization, then opens
 * the main screen. Login clicks are validated on the main thread and pushed into loginCMD. Its
 * pipeline shows a dialog, waits one second, calls XAccountManager.login on an io thread and
 * handles the reply back on the main thread. The third-party path starts with UMShareAPI
 * authorization. onComplete builds a Login3fRequest for authSuccessCMD, which runs login3f the
 * same way. If that account has no phone, the user is sent to BindPhoneActivity, whose result
 * comes back in onActivityResult. An agreement dialog shown on the first resume can tick the
 * statement checkbox that both paths require, or close the screen.
 */
package com.bravelix.app.sport.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bravelix.app.sport.MApplication;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccount;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.activity.BaseActivity;
import com.bravelix.app.sport.activity.BindPhoneActivity;
import com.bravelix.app.sport.activity.MainActivity;
import com.bravelix.app.sport.model.event.RegisterSuccessEvent;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.Login3fRequest;
import com.bravelix.app.sport.netv2.request.LoginRequest;
import com.bravelix.app.sport.v2.utils.RxUtil;
import com.bravelix.app.sport.v2.view.AgreeDialog;
import com.bravelix.base.util.SystemUtil;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.util.ValidateUtils;
import com.bravelix.base.widget.ClearEditText;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class LoginActivity extends BaseActivity implements UMAuthListener {


    /**
     * CLEAR_TOP closes any activities above an existing LoginActivity in the task instead of
     * stacking another copy on top.
     */
    public static void launch(Activity home) {
        Intent intent = new Intent(home, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.startActivity(intent);
    }

    @BindView(R.id.vEtxLogin)
    ClearEditText vEtxLogin;
    @BindView(R.id.vEtxPassword)
    ClearEditText vEtxPassword;
    @BindView(R.id.vBtnLoginACK)
    Button vBtnLoginACK;
    @BindView(R.id.vTxToResetPasswordACK)
    TextView vTxToResetPasswordACK;
    @BindView(R.id.vTxToRegisterACK)
    TextView vTxToRegisterACK;
    @BindView(R.id.vCbStatementCheck)
    CheckBox vCbStatementCheck;
    @BindView(R.id.vTxPrivacy)
    TextView vTxPrivacy;
    @BindView(R.id.vTxAgreement)
    TextView vTxAgreement;



    @BindView(R.id.vLoginLogo)
    ImageView vLoginLogo;
    @BindView(R.id.vWeiXinLoginACK)
    ImageView vWeiXinLoginACK;

    @BindView(R.id.vOtherTip)
    TextView vOtherTip;

    /**
     * Emits once per validated login click. The value is always null and only triggers the
     * pipeline.
     */
    private PublishSubject<Void> loginCMD = PublishSubject.create();
    /**
     * Carries the request built from a completed third-party authorization into the login3f
     * pipeline.
     */
    private PublishSubject<Login3fRequest> authSuccessCMD = PublishSubject.create();
    /**
     * Kind codes for StatementActivity.launch. They match the literal 1 and 2 passed by the
     * privacy and agreement links.
     */
    private static final int PRIVACY=1;
    private static final int AGREEMENT=2;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

        // Pressing Done in the password field runs the same validated path as tapping the login
        // button. Returning true consumes the action; other actions fall through to default
        // handling.
        vEtxPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    vBtnLoginACK.performClick();
                    return true;
                }
                return false;
            }
        });

        vWeiXinLoginACK.setVisibility(View.VISIBLE);
        vOtherTip.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // When a cached account exists, both fields are prefilled from it, including its stored
        // password.
        XAccountManager manager = XAccountManager.getInstance(getApplicationContext());
        if (manager.getCacheAccount() != null) {
            XAccount account = manager.getCacheAccount();
            vEtxLogin.setText(account.getTelephone());
            vEtxPassword.setText(account.getPassword());
        }
    }

    @Override
    protected void initListener() {
        addSubscription(
                RxUtil.Views
                        .clicks(vBtnLoginACK)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void v) {
                                // Checks run in order: phone, non-blank password, statement
                                // checkbox. The first one that fails ends the click, and nothing
                                // is emitted.
                                if (!ValidateUtils.validatePhone(vEtxLogin)) {
                                    return;
                                }
                                if (!ValidateUtils.validateBlank(vEtxPassword, "密码")) {
                                    return;
                                }
                                if (!ValidateUtils.validateCheckBox(vCbStatementCheck)){
                                    return;
                                }
                                loginCMD.onNext(null);
                            }
                        }));
        addSubscription(
                RxUtil.Views
                        .clicks(vTxToResetPasswordACK)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                ResetPasswordActivity.launch(LoginActivity.this);
                            }
                        })
        );
        addSubscription(
                RxUtil.Views
                        .clicks(vTxToRegisterACK)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                RegisterActivity.launch(LoginActivity.this);
                            }
                        })
        );
        addSubscription(
                RxUtil.Views
                        .clicks(vTxPrivacy)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                StatementActivity.launch(LoginActivity.this,1);
                            }
                        })
        );
        addSubscription(
                RxUtil.Views
                        .clicks(vTxAgreement)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                StatementActivity.launch(LoginActivity.this,2);
                            }
                        })
        );
        addSubscription(
                RxUtil.Views
                        .clicks(vWeiXinLoginACK)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                // Authorization also needs the statement checkbox. If the WEIXIN
                                // app is missing, only a toast is shown and no dialog is opened.
                                if (!ValidateUtils.validateCheckBox(vCbStatementCheck)) {
                                    return;
                                }
                                if (UMShareAPI.get(getApplicationContext()).isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                                    showProgress("正在授权");
                                    // The outcome arrives through this activity's UMAuthListener
                                    // methods. onError and onCancel close the dialog opened here.
                                    UMShareAPI.get(getApplicationContext()).doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, LoginActivity.this);
                                } else {
                                    ToastUtil.showToast(LoginActivity.this, "您没有安装微信～");
                                }
                            }
                        })
        );
        // The dialog is shown first. The one-second delay then runs on RxJava's default
        // computation scheduler before the login call moves to io.
        addSubscription(loginCMD
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        showProgress("正在登陆");
                    }
                })
                .delay(1, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .map(new Func1<Void, XResponse<XAccount>>() {
                    @Override
                    public XResponse<XAccount> call(Void v) {
                        // Field text is read when the delayed item arrives, so whatever the fields
                        // hold one second after the click is what gets sent.
                        XResponse<XAccount> response = XAccountManager
                                .getInstance(getApplicationContext())
                                .login(new LoginRequest()
                                        .setTelephone(vEtxLogin.getText().toString())
                                        .setPasswd(vEtxPassword.getText().toString())
                                );
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<XResponse<XAccount>>() {
                    @Override
                    public void call(XResponse<XAccount> response) {
                        // The dialog is closed before the outcome is checked, so it closes on both
                        // success and failure.
                        dismissProgress();
                        if (response.isSuccess()) {
                            // getCurrentFocus can be null, so the keyboard is hidden only when
                            // some view has focus.
                            if (getCurrentFocus() != null) {
                                SystemUtil.hideIME(LoginActivity.this, getCurrentFocus().getWindowToken());
                            }
                            ToastUtil.showToast(getApplicationContext(), "登陆成功");
                            // The main screen is launched before finish, so the login screen
                            // leaves the back stack.
                            MainActivity.launch(LoginActivity.this);
                            finish();
                        } else {
                            ToastUtil.showToast(LoginActivity.this, response.getErrorMsg());
                        }
                    }
                })
        );
        // Same thread hops as the password login, without the delay: dialog on the main thread,
        // login3f on io, result on the main thread.
        addSubscription(authSuccessCMD
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Login3fRequest>() {
                    @Override
                    public void call(Login3fRequest request) {
                        showProgress("登陆中...");
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<Login3fRequest, XResponse<XAccount>>() {
                    @Override
                    public XResponse<XAccount> call(Login3fRequest request) {
                        return XAccountManager
                                .getInstance(getApplicationContext())
                                .login3f(request);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<XResponse<XAccount>>() {
                    @Override
                    public void call(XResponse<XAccount> response) {
                        dismissProgress();
                        if (response.isSuccess()) {
                            // An account with an empty phone must bind one first. The 1 passed to
                            // BindPhoneActivity matches the requestCode handled in
                            // onActivityResult, and this screen stays open meanwhile.
                            if (TextUtils.isEmpty(response.getData().getTelephone())) {
                                ToastUtil.showToast(getApplicationContext(), "登陆成功,请绑定手机号");
                                BindPhoneActivity.launch(LoginActivity.this, 1);
                            } else {
                                ToastUtil.showToast(getApplicationContext(), "登陆成功");
                                MainActivity.launch(LoginActivity.this);
                                finish();
                            }
                        } else {
                            ToastUtil.showToast(getApplicationContext(), response.getErrorMsg());
                        }
                    }
                })

        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with requestCode 1 is handled. Any other code or a cancelled
        // result is ignored here.
        if (resultCode == RESULT_OK && requestCode == 1) {
            String phone = BindPhoneActivity.decode(data);
            if (!TextUtils.isEmpty(phone)) {
                // The bound phone is stored first, then the logged-in account id is passed to
                // setAligns, and the main screen opens as after any other login.
                XAccountManager.getInstance().updateLoginAccount(XAccountManager.UpdateBuilder.create().bindPhone(phone));
                MApplication.getInstance().setAligns(XAccountManager.getInstance().getLoginAccountId());
                MainActivity.launch(LoginActivity.this);
                finish();
            } else {
                // An empty phone means binding did not finish, so the third-party login is undone
                // and the user stays on this screen.
                XAccountManager.getInstance().logout();
                showToast("您取消了绑定");
            }
        }
    }


    /**
     * Delivered on the main thread after a registration. It puts the new phone into the login
     * field and blanks the password, so a cached password is not left next to a different phone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterSuccessEvent event) {
        vEtxLogin.setText(event.registerPhone);
        vEtxPassword.setText("");
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        // A null map is treated as an authorization failure.
        if (map != null) {
            // only the keys are logged; the values carry access tokens
            for (String key : map.keySet()) {
                Log.d("-----", key);
            }
            ToastUtil.showToast(this, "授权成功");
            // Emitting hands the request to authSuccessCMD, whose pipeline performs login3f off
            // the main thread.
            authSuccessCMD.onNext(createLoginRequest(share_media, map));
        } else {
            ToastUtil.showToast(this, "授权错误");
        }
    }

    /**
     * WEIXIN gives type 1 with access_token and openid. SINA gives type 3 with access_token, and
     * uid used as the openId. QQ gives type 2 with no token fields. Any other platform sets no
     * type but still copies access_token and openid. A missing key gives null from map.get.
     */
    private static Login3fRequest createLoginRequest(SHARE_MEDIA share_media, Map<String, String> map) {
        Login3fRequest request = new Login3fRequest();
        switch (share_media) {
            case WEIXIN:
                request.type(1);
                request.accessToken(map.get("access_token"));
                request.openId(map.get("openid"));
                break;
            case QQ:
                request.type(2);
                break;
            case SINA:
                request.type(3);
                request.accessToken(map.get("access_token"));
                request.openId(map.get("uid"));
                break;
            default:
                request.accessToken(map.get("access_token"));
                request.openId(map.get("openid"));
                break;
        }
        return request;
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        // Both failure callbacks close the dialog opened before doOauthVerify and report through a
        // toast.
        dismissProgress();
        ToastUtil.showToast(this, "授权错误");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        dismissProgress();
        ToastUtil.showToast(this, "授权取消");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.v2_activity_login;
    }

    /**
     * Created on the first onResume of this instance and then kept, so the dialog appears once per
     * activity instance, not on every return to the screen.
     */
    private AgreeDialog agreeDialog;

    @Override
    protected void onResume() {
        super.onResume();
        if (agreeDialog == null){
            agreeDialog = new AgreeDialog(this);
            agreeDialog.show();
            agreeDialog.setOnOperateListener(new AgreeDialog.OnOperateListener() {
                @Override
                public void onCancel() {
                    // Declining the agreement closes the login screen.
                    finish();
                }

                @Override
                public void onAgree() {
                    agreeDialog.dismiss();
                    // Agreeing ticks the statement checkbox that both the password login and the
                    // WEIXIN path check before doing anything.
                    vCbStatementCheck.setChecked(true);
                }

                @Override
                public void onService() {
                    StatementActivity.launch(LoginActivity.this,PRIVACY);
                }

                @Override
                public void onPrivacy() {
                    StatementActivity.launch(LoginActivity.this,AGREEMENT);
                }
            });
        }
    }

}
