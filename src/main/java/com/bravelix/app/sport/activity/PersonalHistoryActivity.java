/*
 * Shows the signed-in account's score totals. initData reads the login account, fills the name and
 * avatar, and pushes the user id into loadDataCMD. The pipeline set up in initListener then shows
 * a progress indicator on the main thread, fetches the score history on an io thread, and returns
 * to the main thread to dismiss the indicator. It then either fills the four stat text views or
 * shows the error message as a toast.
 */
package com.bravelix.app.sport.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccount;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.model.ScoreHistory;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.base.util.ConvertUtil;
import com.bravelix.base.util.InjectUtil;
import com.bravelix.base.util.SystemUtil;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.util.XImageLoader;
import com.bravelix.base.widget.XActionBar;
import com.meg7.widget.CircleImageView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class PersonalHistoryActivity extends BaseActivity {

    private XActionBar vActionBar;

    private CircleImageView vImgHeaderViewACK;

    private TextView vTxUserName;

    private TextView vTxDistance;

    private TextView vTxMaxSpeed;

    private TextView vTxTime;

    private LinearLayout vLytInfo;

    private TextView vTxSpeed;


    /**
     * A PublishSubject delivers only to subscribers already attached and replays nothing, so an id
     * emitted before initListener subscribes is lost.
     */
    private final PublishSubject<String> loadDataCMD = PublishSubject.create();


    public static void launch(Activity activity) {
        SystemUtil.launchActivity(activity, PersonalHistoryActivity.class);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_personal_history;
    }

    @Override
    protected InjectUtil.InjectViewAble getInjectViewTarget() {
        return this;
    }


    @Override
    protected void onViewClick(int id, View view) {

    }

    @Override
    protected void initView(Bundle bundle) {

    }

    @Override
    protected void initListener() {
        // The thread hops matter: showProgress must run on the main thread, the web call blocks
        // and so runs on io, and the result touches views so it returns to main. Because map is
        // synchronous, several emitted ids are fetched one after another, in order.
        addSubscription(loadDataCMD
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String aVoid) {
                        showProgress("");
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<String, XResponse<ScoreHistory>>() {
                    @Override
                    public XResponse<ScoreHistory> call(String userId) {
                        // This is a blocking request; its XResponse is passed downstream whether
                        // it succeeded or failed.
                        return WebApi.createApi().getUserScoreHistory(userId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<XResponse<ScoreHistory>>() {
                    @Override
                    public void call(XResponse<ScoreHistory> scoreHistoryXResponse) {
                        // The indicator is dismissed before branching, so it closes on both
                        // success and failure.
                        dismissProgress();
                        if (scoreHistoryXResponse.isSuccess()) {
                            render(scoreHistoryXResponse.getData());
                        } else {
                            // On failure the stat fields keep whatever text the layout gave them.
                            ToastUtil.showToast(getApplicationContext(), scoreHistoryXResponse.getErrorMsg());
                        }
                    }
                }));


    }

    private void render(ScoreHistory scoreHistory) {
        // Successful but empty data skips rendering rather than writing partial values.
        if (scoreHistory != null) {
            // Each raw value goes through a ConvertUtil formatter, which produces the display
            // string for its text view.
            vTxDistance.setText(ConvertUtil.meterToKm(scoreHistory.getDistance()));
            vTxMaxSpeed.setText(ConvertUtil.speedFormat(scoreHistory.getTopSpeed()));
            vTxSpeed.setText(ConvertUtil.speedFormat(scoreHistory.getSpeed()));
            vTxTime.setText(ConvertUtil.milsToHour(scoreHistory.getTimeTotal()));
        }
    }

    @Override
    protected void initData() {
        XAccount xAccount = XAccountManager.getInstance(getApplicationContext()).getLoginAccount();
        // The request starts before the header is filled, so the name and avatar do not wait on
        // the network.
        loadDataCMD.onNext(xAccount.getUserId());
        // The default head drawable is passed in with the avatar URL and target view.
        XImageLoader.getDefault(getApplicationContext()).displayImage(xAccount.getHeadPicUrl(), vImgHeaderViewACK, getResources().getDrawable(R.drawable.icon_default_head));
        vTxUserName.setText(xAccount.getUserName());
    }
}
