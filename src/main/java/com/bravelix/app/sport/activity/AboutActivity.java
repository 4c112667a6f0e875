/*
 * Shows the app's About screen: the installed version, entries for help, feedback and an about
 * page, and a version check against the server. Taps on those entries arrive through onViewClick.
 * A version-check tap pushes true into a PublishSubject. initListener subscribes to that subject,
 * then pushes false itself to start a silent check. Each push fetches the latest version on an IO
 * thread. A silent check only updates the status label; a manual one also shows an upgrade dialog
 * or an up-to-date toast.
 */
package com.bravelix.app.sport.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.model.Version;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.base.util.InjectUtil;
import com.bravelix.base.util.SystemUtil;
import com.bravelix.base.util.ToastUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class AboutActivity extends BaseActivity {

    /**
     * Each value starts one version request. True means the user tapped the check entry, so
     * progress, dialog or toast are shown. False means the automatic check sent from initListener,
     * which only refreshes the "new version" label.
     */
    private PublishSubject<Boolean> mCheckVersionCMD = PublishSubject.create();


    public static void launch(Activity context) {
        SystemUtil.launchActivity(context, AboutActivity.class);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    /**
     * vid is the id of the clicked view. Ids other than these four cases are ignored.
     */
    @Override
    protected void onViewClick(int vid, View view) {

        switch (vid) {
            case R.id.vShowHelpACK: {
                WebActivity.launch(this, getString(R.string.url_help), "帮助");
                break;
            }
            case R.id.vFeedBackACK: {
                FeedBackActivity.launch(this);
                break;
            }

            case R.id.vAboutUsACK: {
                WebActivity.launch(this, "http://app-api.example/about.html", "关于我们");
                break;
            }

            case R.id.vCheckVersionACK: {
                mCheckVersionCMD.onNext(true);
                break;
            }
        }
    }

    @Override
    protected void initListener() {
        // Chain: show progress for manual checks on the main thread, run one request per command
        // on IO, then return to the main thread. Manual results are consumed inside the filter, so
        // the final subscriber only ever sees automatic results.
        addSubscription(mCheckVersionCMD.observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Boolean>() {
            @Override
            public void call(Boolean isShowPross) {
                if (isShowPross) {
                    showProgress("");
                }
            }
        }).flatMap(new Func1<Boolean, Observable<XResponse<Version>>>() {
            @Override
            public Observable<XResponse<Version>> call(final Boolean aBoolean) {
                // checkNewVersion is called synchronously inside create. subscribeOn(io) keeps
                // that blocking call off the main thread.
                return Observable.create(new Observable.OnSubscribe<XResponse<Version>>() {
                    @Override
                    public void call(Subscriber<? super XResponse<Version>> subscriber) {
                        subscriber.onNext(WebApi.createApi().checkNewVersion());
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).filter(new Func1<XResponse<Version>, Boolean>() {
                    @Override
                    public Boolean call(XResponse<Version> versionXResponse) {
                        // Manual checks are handled here; automatic checks pass on to the subscriber
                        if (aBoolean) {
                            dismissProgress();
                            showVersionResult(versionXResponse, true);
                            // Dropping the item stops the outer subscriber from running
                            // showVersionResult a second time, with isManualCheck false, for the
                            // same response.
                            return false;
                        }
                        return true;
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<XResponse<Version>>() {
            @Override
            public void call(XResponse<Version> result) {
                showVersionResult(result, false);
            }
        }));
        // Sent only after the subscription above exists, because a PublishSubject does not replay
        // values sent before anyone subscribes.
        mCheckVersionCMD.onNext(false);
    }


    /**
     * An unsuccessful response or null data changes nothing on screen. Otherwise the server's
     * version code is compared with the installed one. For example, server 12 against installed 11
     * sets "有新版本" and, on a manual check, opens the dialog. An equal value of 11 gives "无新版本" and,
     * if manual, a toast.
     */
    private void showVersionResult(XResponse<Version> result, boolean isManualCheck) {
        if (result.isSuccess() && result.getData() != null) {
            final Version version = result.getData();
            boolean isHasNewVersion = version.getLastVersionCode() > SystemUtil.getVersionCode(getApplicationContext());
            if (isHasNewVersion) {
                this.vTxNewVersionInfo.setText("有新版本");
            } else {
                this.vTxNewVersionInfo.setText("无新版本");
            }
            if (isManualCheck) {
                if (isHasNewVersion) {
                    showVersionDialog(version);
                } else {
                    ToastUtil.showToast(getApplicationContext(), "您已经是最新版本了!");
                }
            }
        }
    }

    /**
     * The neutral button only closes the dialog. The positive button sends the download URL from
     * the Version as an ACTION_VIEW intent, so whichever app handles that URL opens it.
     */
    private void showVersionDialog(final Version version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AboutActivity.this);
        builder.setTitle("发现新版本");
        builder.setMessage(version.getDesc());
        builder.setNeutralButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getLastVersionUrl())));
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void initData() {
        // Shows the installed version string from SystemUtil; the server's version only affects
        // vTxNewVersionInfo.
        vTxNowVersion.setText(SystemUtil.getVersion(getApplicationContext()));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_about;
    }

    /**
     * This activity itself is the InjectUtil target for the view fields declared at the end of the
     * class.
     */
    @Override
    protected InjectUtil.InjectViewAble getInjectViewTarget() {
        return this;
    }

    private View vAboutUsACK;
    private LinearLayout vToSuggestionACK;

    private LinearLayout vShowHelpACK;
    private LinearLayout vFeedBackACK;
    private LinearLayout vCheckVersionACK;

    private TextView vTxNewVersionInfo;
    private TextView vTxNowVersion;

}
