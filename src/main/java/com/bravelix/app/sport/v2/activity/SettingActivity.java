/*
 * Settings screen that shows the current cache size and opens the statement, general-settings and
 * company-intro screens. It can also clear the cache or a stored in-progress game state, and log
 * the user out. Views are injected into the annotated fields, then the BaseActivity hooks fill the
 * cache label in initView and wire every click in initListener. Cache clearing and logout each
 * wait for a confirmation AlertDialog. Logout calls the server off the main thread and runs the
 * local sign-out steps only after the server reports success.
 */
package com.bravelix.app.sport.v2.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.activity.BaseActivity;
import com.bravelix.app.sport.dao.DaoFactory;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.provider.GameIngKeeper;
import com.bravelix.app.sport.utils.CrashUtil;
import com.bravelix.app.sport.utils.UMUtil;
import com.bravelix.app.sport.utils.event.LogoutEvent;
import com.bravelix.app.sport.v2.utils.DataClearManger;
import com.bravelix.app.sport.v2.utils.RxUtil;
import com.bravelix.app.sport.v2.view.AlertDialog;
import com.bravelix.base.util.LogUtils;
import com.bravelix.base.widget.XActionBar;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.vActionBar)
    XActionBar vActionBar;
    @BindView(R.id.vTxUniversally)
    TextView vTxUniversally;
    @BindView(R.id.vTxCompanyIntro)
    TextView vTxCompanyIntro;

    @BindView(R.id.vLytBottom)
    LinearLayout vLytBottom;
    @BindView(R.id.vTxCacheInfo)
    TextView vTxCacheInfo;
    @BindView(R.id.vLlClearCache)
    LinearLayout vLlClearCache;
    @BindView(R.id.vBtnExit)
    Button vBtnExit;
    @BindView(R.id.vShowPrivacy)
    TextView vShowPrivacy;
    @BindView(R.id.vShowService)
    TextView vShowService;

    /**
     * Codes passed to StatementActivity.launch to pick which page it shows; they carry the same
     * values as StatementActivity's own constants, which it switches on.
     */
    private static final int PRIVACY = 1;
    private static final int AGREEMENT = 2;

    /**
     * Static entry point so callers need not build the intent; no extras are passed.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.v2_activity_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showCacheInfo();
    }

    /**
     * Reads the total cache size as a display string from DataClearManger and shows it in
     * vTxCacheInfo. It runs on start and again after clearing, so the label follows the new size.
     * If the size lookup throws, the label falls back to "0M" and the screen keeps working.
     */
    private void showCacheInfo() {
        try {
            String cache = DataClearManger.getTotalCacheSize(this);
            vTxCacheInfo.setText(cache);
            LogUtils.d("cache", cache);
        } catch (Exception e) {
            e.printStackTrace();
            vTxCacheInfo.setText("0M");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        addSubscription(RxUtil.Views.clicks(vShowService).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                StatementActivity.launch(SettingActivity.this, PRIVACY);
            }
        }));
        addSubscription(RxUtil.Views.clicks(vShowPrivacy).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                StatementActivity.launch(SettingActivity.this, AGREEMENT);
            }
        }));
        addSubscription(RxUtil.Views.clicks(vTxUniversally).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                UniversallyActivity.launch(SettingActivity.this);
            }
        }));
        addSubscription(RxUtil.Views.clicks(vTxCompanyIntro).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                CompanyIntroActivity.launch(SettingActivity.this);
            }
        }));
        addSubscription(RxUtil.Views.clicks(vLlClearCache).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ackClearCache();
            }
        }));
        addSubscription(RxUtil.Views.clicks(vBtnExit).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ackExit();
            }
        }));
        // vLytClearAppStatus has no bound field, so it is looked up with findViewById here. A
        // click clears whatever GameIngKeeper holds and confirms with a toast, with no dialog
        // first.
        addSubscription(RxUtil.Views.clicks(findViewById(R.id.vLytClearAppStatus)).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                GameIngKeeper.getInstance().clear();
                showToast("处理成功");
            }
        }));
    }

    /**
     * 确定清除
     */
    private void ackClearCache() {
        // Nothing is cleared until confirm is pressed. After clearAllCache the label is refreshed
        // through showCacheInfo before the dialog closes, so the new size shows at once.
        AlertDialog.create(this).message("确定清除?").confirmClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DataClearManger.clearAllCache(SettingActivity.this);
                showCacheInfo();
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 确定退出
     */
    private void ackExit() {
        AlertDialog.create(this).message("确定退出?").confirmClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The confirm dialog is closed first, then a progress indicator stays up until one
                // of the two callbacks dismisses it.
                dialog.dismiss();
                showProgress("处理中");
                // userExit is a blocking call, so it runs on the io scheduler, and results come
                // back on the main thread because both callbacks touch the UI. The source never
                // emits items: success completes and failure becomes an error carrying the
                // server's message.
                Observable
                        .create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                XResponse<Void> response = WebApi.createApi().userExit();
                                if (response.isSuccess()) {
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new Throwable(response.getErrorMsg()));
                                }
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Void>() {
                            @Override
                            public void onCompleted() {
                                // Local sign-out runs only after server success. Stored activity
                                // records are deleted and the account is logged out. A LogoutEvent
                                // is posted on the default EventBus, the SINA authorization is
                                // removed through the Umeng share API, UMUtil state is cleared,
                                // and the login screen opens. This activity does not finish itself
                                // here.
                                dismissProgress();
                                showToast("退出成功");
                                DaoFactory.deleteActivityRecordsAll(getApplicationContext());
                                XAccountManager.getInstance(getApplicationContext()).logout();
                                EventBus.getDefault().post(new LogoutEvent());
                                //移除第三方绑定
                                UMShareAPI.get(getApplicationContext()).deleteOauth(SettingActivity.this, SHARE_MEDIA.SINA, null);
                                UMUtil.clearDelete(getApplicationContext());
                                LoginActivity.launch(SettingActivity.this);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure no local state is touched, so the user stays signed
                                // in; the error text is shown and reported through CrashUtil, and
                                // the progress indicator closes.
                                showToast(e.toString());
                                CrashUtil.reportOther(e);
                                dismissProgress();
                            }

                            // Left empty because the source only completes or errors.
                            @Override
                            public void onNext(Void aVoid) {

                            }
                        });
            }
        }).show();
    }
}
