/*
 * Runs a keyword search over the user's activity history and returns the matching rows to the
 * activity that started it. Pressing the keyboard's search action with non-blank text pushes a
 * request into loadDataCMD. Each request runs on an io thread in its own one-shot subject,
 * replacing any earlier one that has not started, and its response goes to postDataCMD. On the
 * main thread a non-empty result is packed with the keyword into a RESULT_OK intent and the screen
 * finishes. Empty or failed results show a toast and keep the screen open, and cancel finishes
 * with no result.
 */
package com.bravelix.app.sport.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.activity.BaseActivity;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.v2.ActivityUserHistoryRequest;
import com.bravelix.app.sport.v2.fragment.RankingActivityFragment;
import com.bravelix.app.sport.v2.utils.RxUtil;
import com.bravelix.base.util.CollectionUtils;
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

/**
 * 历史赛事查询
 *
 */
public class HistorySearchActivity extends BaseActivity implements TextView.OnEditorActionListener {
    /**
     * Result extra keys; HistoryActivity reads the same strings.
     */
    private static final String RESULT_KEYTEXT = "keytext";
    private static final String RESULT_DATAS = "datas";
    @BindView(R.id.vTxSerach)
    ClearEditText vTxSerach;
    @BindView(R.id.vTxCancelSearch)
    TextView vTxCancelSearch;
    @BindView(R.id.vLlBtns)
    LinearLayout vLlBtns;
    @BindView(R.id.vTextView)
    TextView vTextView;
    private RankingActivityFragment fragment;
    private String userId;

    private PublishSubject<ActivityUserHistoryRequest> loadDataCMD = PublishSubject.create();
    private PublishSubject<XResponse<PageResult<ActivitySport>>> postDataCMD = PublishSubject.create();
    private Subscription subscription;
    private String currentKey = null;

    /**
     * Starts for a result, so the caller's onActivityResult receives the rows under requestCode.
     */
    public static void launch(Activity activity,int requestCode) {
        Intent intent = new Intent(activity, HistorySearchActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.v2_activity_ranking_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        userId = XAccountManager.getInstance().getLoginAccount().getUserId();
        fragment = new RankingActivityFragment();
        vTxSerach.setOnEditorActionListener(this);
        // The buttons row and the extra text view are hidden on this screen.
        vLlBtns.setVisibility(View.GONE);
        vTextView.setVisibility(View.GONE);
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
        addSubscription(loadDataCMD.observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<ActivityUserHistoryRequest>() {
            @Override
            public void call(ActivityUserHistoryRequest request) {
                showProgress("加载中。。。");
            }
        }).observeOn(Schedulers.io()).subscribe(new Action1<ActivityUserHistoryRequest>() {
            @Override
            public void call(ActivityUserHistoryRequest request) {
                // Cancelling the previous pipeline only stops a request that has not started; a
                // call already running still posts its response.
                if (subscription != null) {
                    subscription.unsubscribe();
                }
                PublishSubject<ActivityUserHistoryRequest> requestPublishSubject = PublishSubject.create();
                subscription = requestPublishSubject.observeOn(Schedulers.io()).subscribe(new Action1<ActivityUserHistoryRequest>() {
                    @Override
                    public void call(ActivityUserHistoryRequest request) {
                        if (request.isActive()) {
                            XResponse<PageResult<ActivitySport>> result = WebApi.createApi().activityUserHistory(request);
                            // Each call that runs posts its response to postDataCMD.
                            postDataCMD.onNext(result);
                        }
                    }
                });
                requestPublishSubject.onNext(request);
                requestPublishSubject.onCompleted();

            }
        }));
        addSubscription(postDataCMD.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<XResponse<PageResult<ActivitySport>>>() {
            @Override
            public void call(XResponse<PageResult<ActivitySport>> result) {
                dismissProgress();
                if (result.isSuccess()) {
                    if (result.getData() != null) {
                        List<ActivitySport> datas = result.getData().getRows();
                        if (CollectionUtils.isEmpty(datas)) {
                            ToastUtil.showToast(HistorySearchActivity.this, "抱歉！未找到相关赛事信息");
                        } else {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // The cast requires the rows to be an ArrayList; any other List type
                            // throws ClassCastException here.
                            bundle.putParcelableArrayList(RESULT_DATAS, (ArrayList<? extends Parcelable>) datas);
                            // currentKey was set after the request was pushed, but before this
                            // main-thread step runs.
                            bundle.putString(RESULT_KEYTEXT, currentKey);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        ToastUtil.showToast(HistorySearchActivity.this, "抱歉！未找到相关赛事信息");
                    }
                } else {
                    ToastUtil.showToast(HistorySearchActivity.this, "抱歉！查询失败，请重新查询!");
                }
            }
        }));
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the search action is handled. Blank input is consumed with a toast, and other
        // actions fall through with false.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            String srchTxt = vTxSerach.getText().toString().trim();
            if (StringUtils.isBlank(srchTxt)) {
                ToastUtil.showToast(this, "请输入要查询的关键字");
                return true;
            } else {
                // Null cursor and size request an unpaged result for the keyword.
                loadDataCMD.onNext(new ActivityUserHistoryRequest(userId, srchTxt, null, null));
                // Setting the key after onNext is enough, because the response is delivered on the
                // main thread only after this method returns.
                currentKey = srchTxt;
            }
        }
        return false;
    }

}
