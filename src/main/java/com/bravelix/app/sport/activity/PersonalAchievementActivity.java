/*
 * Loads the logged-in user's score summary and shows it with their name and avatar. initListener
 * subscribes a chain to a load subject and then fires it once. Each event shows progress and
 * fetches the score on a new thread. On the main thread, it then fills the text views or toasts
 * the server error. The subject is the only trigger, so another load needs another event on it.
 */
package com.bravelix.app.sport.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.model.UserScore;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.base.util.ConvertUtil;
import com.bravelix.base.util.InjectUtil;
import com.bravelix.base.util.ParamUtil;
import com.bravelix.base.util.SystemUtil;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.util.XImageLoader;
import com.bravelix.base.widget.XActionBar;
import com.meg7.widget.CircleImageView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class PersonalAchievementActivity extends BaseActivity {
    /**
     * Emits one null per requested load; as a plain subject it keeps no past events, so only
     * chains already subscribed see them.
     */
    private final PublishSubject<Void> loadDataCMD = PublishSubject.create();


    private XActionBar vActionBar;
    private LinearLayout vLytInfo;
    private CircleImageView vImgHeaderViewACK;
    private TextView vTxUserName;
    private TextView vTxPoints;
    private TextView vTxTime;
    private TextView vTxSpeed;
    private TextView vTxStep;
    private TextView vTxTrace;
    private TextView vTxSpent;

    public static void launch(Activity context){
        SystemUtil.launchActivity(context,PersonalAchievementActivity.class);
    }
    @Override

    protected int getContentViewId() {
        return R.layout.activity_personal_achievement;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        addSubscription(loadDataCMD.observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showProgress("");
                    }
                })
                .flatMap(new Func1<Void, Observable<XResponse<UserScore>>>() {
                    @Override
                    public Observable<XResponse<UserScore>> call(Void aVoid) {
                        // Each load gets its own observable on a new thread, so the request never
                        // runs on the main thread.
                        return Observable.create(new Observable.OnSubscribe<XResponse<UserScore>>(){
                            @Override
                            public void call(Subscriber<? super XResponse<UserScore>> subscriber) {
                                if (subscriber.isUnsubscribed()) return;
                                // Uses the logged-in account's user id. The unsubscription checks
                                // before and after the call stop a result from being delivered
                                // once the chain is gone.
                                XResponse<UserScore> resp = WebApi.createApi().getUserScore(XAccountManager.getInstance().getLoginAccount().getUserId());
                                if (subscriber.isUnsubscribed()) {
                                    return;
                                } else {
                                    subscriber.onNext(resp);
                                }
                            }
                        }).subscribeOn(Schedulers.newThread());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<XResponse<UserScore>>() {
                    @Override
                    public void call(XResponse<UserScore> userScoreXResponse) {
                        dismissProgress();
                        if(userScoreXResponse.isSuccess()){
                           UserScore userScore =  userScoreXResponse.getData();
                            // A success with no data only dismisses progress and leaves the views
                            // unchanged.
                            if(userScore != null){
                                // The score is turned into a string, passed through
                                // ParamUtil.forLong and turned back into a string before display.
                                vTxPoints.setText(String.valueOf(ParamUtil.forLong(String.valueOf(userScore.getScore()))));
                                // Total time is passed as a long to milsToHour and speed is
                                // formatted by speedFormat, while calories, steps and activity
                                // count show their raw values.
                                vTxTime.setText(ConvertUtil.milsToHour(userScore.getTimeTotal().longValue()));
                                vTxSpeed.setText(ConvertUtil.speedFormat(userScore.getSpeed()));
                                vTxSpent.setText(String.valueOf(userScore.getCalorie()));
                                vTxStep.setText(String.valueOf(userScore.getStepNum()));
                                vTxTrace.setText(String.valueOf(userScore.getActivityNum()));
                                vTxUserName.setText(userScore.getUserName());

                                // The default head drawable is passed along with the avatar
                                // address.
                                XImageLoader.getDefault(getApplicationContext()).displayImage(userScore.getHeadPicUrl(),vImgHeaderViewACK,getResources().getDrawable(R.drawable.icon_default_head));
                            }
                        }else {
                            ToastUtil.showToast(getApplicationContext(),userScoreXResponse.getErrorMsg());
                        }
                    }
                })
        );
        // Fires the first load. It must come after the subscription above, since an event sent
        // earlier would reach no subscriber and be lost.
        loadDataCMD.onNext(null);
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
}
