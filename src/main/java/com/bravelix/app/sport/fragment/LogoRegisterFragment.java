/*
 * Offers third-party sign-in through the UMShareAPI OAuth flow, plus links to the registration
 * screen and the login screen. A tap on a platform icon starts authorization with this fragment as
 * the listener. onComplete turns the returned map into a Login3fRequest and pushes it into
 * authSuccessCMD, whose pipeline runs login3f on an I/O thread and handles the result on the main
 * thread. Success opens MainActivity and finishes the current activity. A failed login, an
 * authorization error or a cancel dismisses progress and shows a message.
 */
package com.bravelix.app.sport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccount;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.activity.MainActivity;
import com.bravelix.app.sport.v2.activity.RegisterActivity;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.Login3fRequest;
import com.bravelix.base.util.InjectUtil;
import com.bravelix.base.util.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class LogoRegisterFragment extends BaseFragment implements UMAuthListener {
    private ImageView vLoginByWeiChatACK;
    private ImageView vLoginByQQACK;
    private ImageView vLoginBySinaACK;
    private View vTxToRegisterACK;
    private TextView vTxToLoginACK;

    private PublishSubject<Login3fRequest> authSuccessCMD = PublishSubject.create();


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_logo_register;
    }

    @Override
    protected InjectUtil.InjectViewAble getInjectViewTarget() {
        return this;
    }

    @Override
    protected void onViewClick(int id, View v) {
        switch (id) {
            case R.id.vLoginByWeiChatACK:
                // Only WeChat is checked for installation before authorizing. When it is missing
                // no progress is shown, so nothing needs dismissing.
                if (UMShareAPI.get(getActivity().getApplicationContext()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    showProgress("正在授权");
                    UMShareAPI.get(getActivity().getApplicationContext()).doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, this);
                } else {
                    ToastUtil.showToast(getActivity(), "您没有安装微信～");
                }
                break;

            case R.id.vLoginByQQACK:
                showProgress("正在授权");
                UMShareAPI.get(getActivity().getApplicationContext()).doOauthVerify(getActivity(), SHARE_MEDIA.QQ, this);
                break;
            case R.id.vLoginBySinaACK:
                showProgress("正在授权");
                UMShareAPI.get(getActivity().getApplicationContext()).doOauthVerify(getActivity(), SHARE_MEDIA.SINA, this);
                break;
            case R.id.vTxToRegisterACK:
                RegisterActivity.launch(getActivity());
                break;
            case R.id.vTxToLoginACK:
                // Posts a plain string on the event bus instead of navigating directly.
                getEventBus().post("Logo_Click_To_Login");
                break;
        }
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        // Progress is shown on the main thread, then observeOn(Schedulers.io()) moves the blocking
        // login3f call off it. The result comes back to the main thread before any views are
        // touched.
        addSubscription(authSuccessCMD.observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Login3fRequest>() {
            @Override
            public void call(Login3fRequest login3fRequest) {
                showProgress("登陆中...");
            }
        }).observeOn(Schedulers.io()).map(new Func1<Login3fRequest, XResponse<XAccount>>() {
            @Override
            public XResponse<XAccount> call(Login3fRequest loginRequst) {
                return XAccountManager.getInstance(getContext().getApplicationContext()).login3f(loginRequst);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<XResponse<XAccount>>() {
            @Override
            public void call(XResponse<XAccount> accountResult) {
                dismissProgress();
                if (accountResult.isSuccess()) {
                    ToastUtil.showToast(getActivity().getApplicationContext(), "登陆成功");
                    MainActivity.launch(getActivity());
                    getActivity().finish();
                } else {
                    ToastUtil.showToast(getActivity(), accountResult.getErrorMsg());
                }
            }
        }));
    }

    @Override
    protected void onResult(int requestCode, int resultCode, Intent data) {
    }


    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // A null map or a detached fragment ends the flow here with an error message, so no
        // request is built from missing data.
        if (data == null || getActivity() == null) {
            dismissProgress();
            ToastUtil.showToast(getActivity(), "授权错误");
            return;
        }
        // only the keys are logged, the values hold access tokens
        for (String key : data.keySet()) {
            Log.d("-----", key);
        }
        ToastUtil.showToast(getActivity(), "授权成功");
        // The request goes through the subject so that the login call runs on the pipeline set up
        // in initListener, not inside this callback.
        authSuccessCMD.onNext(createLoginRequest(platform, data));
    }


    /**
     * Picks the request type and the map key that holds the user id for each platform: WeChat
     * gives type 1 with openid, QQ gives type 2 with openid, and Sina gives type 3 with uid. Every
     * case reads access_token. For any other platform the type is left unset.
     */
    private static Login3fRequest createLoginRequest(SHARE_MEDIA platform, Map<String, String> data) {
        Login3fRequest request = new Login3fRequest();
        switch (platform) {
            case WEIXIN:
                request.type(1);
                request.accessToken(data.get("access_token"));
                request.openId(data.get("openid"));
                break;
            case SINA:
                request.type(3);
                request.accessToken(data.get("access_token"));
                request.openId(data.get("uid"));
                break;
            case QQ:
                request.type(2);
                request.accessToken(data.get("access_token"));
                request.openId(data.get("openid"));


                break;
            default:
                request.accessToken(data.get("access_token"));
                request.openId(data.get("openid"));
        }
        return request;
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        // Both this callback and onCancel dismiss the progress that was shown when the tap started
        // authorization.
        dismissProgress();
        ToastUtil.showToast(getActivity(), "授权错误");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        dismissProgress();
        ToastUtil.showToast(getActivity(), "授权取消");
    }
}
