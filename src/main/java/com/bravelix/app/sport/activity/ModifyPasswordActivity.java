/*
 * Changes the logged-in user's password. One Rx chain on confirm-button clicks throttles them and
 * validates the old, new and repeated passwords on the main thread. It then shows progress, sends
 * the change request on an I/O thread and returns to the main thread to handle the result. On
 * success, the locally stored password is updated to the new one before the screen closes; on
 * failure, the server message is toasted.
 */
package com.bravelix.app.sport.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jakewharton.rxbinding.view.RxView;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.base.util.InjectUtil;
import com.bravelix.base.util.SystemUtil;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.util.ValidateUtils;
import com.bravelix.base.widget.ClearEditText;
import com.bravelix.base.widget.XActionBar;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ModifyPasswordActivity extends BaseActivity {
    private XActionBar vActionBar;
    private ClearEditText vEtxPassword;
    private ClearEditText vEtxNewPassword;
    private Button vBtnConfirm;
    private ClearEditText vEtxNewPassword2;

    public static void launch(Activity activity){
        SystemUtil.launchActivity(activity,ModifyPasswordActivity.class);
    }

    @Override

    protected int getContentViewId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        // throttleFirst lets the first click through and drops others within 100 ms. It emits off
        // the main thread, so the chain moves back before validation reads the fields.
        addSubscription(RxView.clicks(vBtnConfirm)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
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
                        showProgress("");
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<Void, XResponse<Void>>() {
                    @Override
                    public XResponse<Void> call(Void aVoid) {
                        // Runs on the I/O scheduler chosen just above and sends the old password,
                        // the new one and the logged-in account id.
                        return WebApi.createApi().modifyMass( vEtxPassword.getText().toString(),
                                vEtxNewPassword.getText().toString(),
                                XAccountManager.getInstance(getApplicationContext()).getLoginAccountId());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<XResponse<Void>>() {
                    @Override
                    public void call(XResponse<Void> voidXResponse) {
                        dismissProgress();
                        if(voidXResponse.isSuccess()){
                            // The locally kept password is replaced only once the server reports
                            // success.
                            XAccountManager.getInstance(getApplicationContext()).resetPass(vEtxNewPassword.getText().toString());
                            ToastUtil.showToast(getApplicationContext(),"修改成功");
                            ModifyPasswordActivity.this.finish();
                        }else{
                            ToastUtil.showToast(getApplicationContext(),voidXResponse.getErrorMsg());
                        }
                    }
                }));
    }


    private Boolean validateForm(){
        // Checks run in order and stop at the first failure: old password, new password, then the
        // repeat.
        return ValidateUtils.validateBlank(vEtxPassword,"密码") &&
                ValidateUtils.validateBlank(vEtxNewPassword,"新密码") && confirmPassword();
    }

    /**
     * @return true 一致
     */
    private boolean confirmPassword(){
        // Uses exact string comparison. The new password is already known to be non-blank here, so
        // a match also means the repeat is non-blank.
        if( vEtxNewPassword.getText().toString().equals(vEtxNewPassword2.getText().toString())){
            return true;
        }
        ToastUtil.showToast(getApplicationContext(),"两次密码不一致");
        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(int viewId, View view) {

    }

    @Override
    protected InjectUtil.InjectViewAble getInjectViewTarget() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Only defers to the base class.
        super.onDestroy();
    }
}
