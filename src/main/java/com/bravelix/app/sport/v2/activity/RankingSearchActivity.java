/*
 * Lets the user search activity statistics by typed keyword or by one of three preset orders, then
 * returns the first page of results to the caller through setResult and closes. Each button, or
 * the search key, emits an ActivityStatRequest into loadDataCMD and records currentOrder and
 * currentKey. That stream shows progress on the main thread, then makes the blocking web call on
 * an io thread and pushes the response into postDataCMD. The postDataCMD subscriber, on the main
 * thread, hides progress and either packs rows, keyword and order into the result Intent or shows
 * a toast.
 */
package com.bravelix.app.sport.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.activity.BaseActivity;
import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.v2.ActivityStatRequest;
import com.bravelix.app.sport.v2.fragment.RankingActivityFragment;
import com.bravelix.app.sport.v2.model.ActivityStat;
import com.bravelix.app.sport.v2.utils.RxUtil;
import com.bravelix.base.util.StringUtils;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class RankingSearchActivity extends BaseActivity implements TextView.OnEditorActionListener {
    /**
     * Extra keys of the result bundle; the caller reads the rows, the keyword and the order under
     * these names.
     */
    private static final String RESULT_DATAS = "datas";
    private static final String RESULT_KEYTEXT = "keytext";
    private static final String RESULT_ORDER = "order";
    @BindView(R.id.vTxSerach)
    ClearEditText vTxSerach;
    @BindView(R.id.vTxCancelSearch)
    TextView vTxCancelSearch;
    @BindView(R.id.vBtnUserAct)
    Button vBtnUserAct;
    @BindView(R.id.vBtnRankingAct)
    Button vBtnRankingAct;
    @BindView(R.id.vBtnKeyAct)
    Button vBtnKeyAct;

    /**
     * Requests to run, fed by the three buttons and by the search action.
     */
    private PublishSubject<ActivityStatRequest> loadDataCMD = PublishSubject.create();
    /**
     * Responses from the web call, consumed on the main thread to build the result or show a
     * toast.
     */
    private PublishSubject<XResponse<PageResult<ActivityStat>>> postDataCMD = PublishSubject.create();
    private RankingActivityFragment fragment;
    private String userId;
    /**
     * Order codes written under RESULT_ORDER; ORDER_ALL marks a keyword search, and the other
     * three match the preset buttons.
     */
    private static final int ORDER_MY = 1;
    private static final int ORDER_RANKING = 2;
    private static final int ORDER_KEY = 3;
    private static final int ORDER_ALL = 4;
    /**
     * Order and keyword of the latest request; they are read when the response arrives and copied
     * into the result.
     */
    private int currentOrder;
    private String currentKey = null;
    private Subscription subscription;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A logged-in account is needed here, since getLoginAccount is dereferenced; its userId is
        // sent with every request.
        userId = XAccountManager.getInstance().getLoginAccount().getUserId();
        fragment = new RankingActivityFragment();
        vTxSerach.setOnEditorActionListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.v2_activity_ranking_search;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        addSubscription(RxUtil.Views.clicks(vTxCancelSearch).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        }));

        addSubscription(RxUtil.Views.clicks(vBtnRankingAct).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Sends order 2 with no keyword; currentOrder is set right after emitting, and
                // since the request handling first hops to the main thread through a post, the
                // result handler sees this value.
                loadDataCMD.onNext(new ActivityStatRequest(null, 10L, null, 2, userId));
                currentOrder = ORDER_RANKING;
                currentKey = null;
            }
        }));

        addSubscription(RxUtil.Views.clicks(vBtnUserAct).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                loadDataCMD.onNext(new ActivityStatRequest(null, 10L, null, 1, userId));
                currentOrder = ORDER_MY;
                currentKey = null;
            }
        }));

        addSubscription(RxUtil.Views.clicks(vBtnKeyAct).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                loadDataCMD.onNext(new ActivityStatRequest(null, 10L, null, 3, userId));
                currentOrder = ORDER_KEY;
                currentKey = null;
            }
        }));

        // The first observeOn shows progress on the main thread, and the second moves the request
        // handling off it.
        addSubscription(loadDataCMD
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<ActivityStatRequest>() {
                    @Override
                    public void call(ActivityStatRequest activityStatRequest) {
                        showProgress("加载中。。。");
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new Action1<ActivityStatRequest>() {
                    @Override
                    public void call(ActivityStatRequest activityStatRequest) {
                        // Only the latest request's inner subscription is kept, and unsubscribing
                        // the earlier one stops it from starting its call if it has not yet run.
                        if (subscription != null) {
                            subscription.unsubscribe();
                        }
                        // A fresh subject per request carries exactly one item and then completes.
                        PublishSubject<ActivityStatRequest> invokeData = PublishSubject.create();
                        subscription = invokeData.observeOn(Schedulers.io())
                                .subscribe(new Action1<ActivityStatRequest>() {
                                    @Override
                                    public void call(ActivityStatRequest request) {
                                        // Requests that report themselves inactive are skipped, so
                                        // no response is posted for them.
                                        if (request.isActive()) {
                                            XResponse<PageResult<ActivityStat>> xResponse = WebApi.createApi().activityStat(request);
                                            postDataCMD.onNext(xResponse);
                                        }
                                    }
                                });
                        invokeData.onNext(activityStatRequest);
                        invokeData.onCompleted();
                    }
                }));

        addSubscription(postDataCMD
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<XResponse<PageResult<ActivityStat>>>() {
                    @Override
                    public void call(XResponse<PageResult<ActivityStat>> pageResultXResponse) {
                        dismissProgress();
                        // Success with data returns the rows, keyword and order to the caller and
                        // closes; success without data, or a failed response, leaves the screen
                        // open with a toast.
                        if (pageResultXResponse.isSuccess()) {
                            if (pageResultXResponse.getData() != null) {
                                List<ActivityStat> list = pageResultXResponse.getData().getRows();
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                // putParcelableArrayList takes an ArrayList, so the rows list is
                                // cast to one.
                                bundle.putParcelableArrayList(RESULT_DATAS, (ArrayList<ActivityStat>) list);
                                bundle.putString(RESULT_KEYTEXT, currentKey);
                                bundle.putInt(RESULT_ORDER, currentOrder);
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                ToastUtil.showToast(RankingSearchActivity.this, "抱歉！未找到相关赛事信息");
                            }
                        } else {
                            ToastUtil.showToast(RankingSearchActivity.this, "抱歉！查询失败，请重新查询!");
                        }
                    }
                }));
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled: blank input shows a toast and returns true to consume
        // the event, while a non-blank keyword emits a request with no order and records ORDER_ALL
        // together with the keyword.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyText = vTxSerach.getText().toString().trim();
            if (StringUtils.isBlank(keyText)) {
                ToastUtil.showToast(this, "请输入要查询的关键字");
                return true;
            }
            loadDataCMD.onNext(new ActivityStatRequest(null, 10L, keyText, null, userId));
            currentOrder = ORDER_ALL;
            currentKey = keyText;
            return false;
        }
        return false;
    }

}
