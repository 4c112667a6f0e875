/*
 * Shows the logged-in user's own ranking header and a paged ranking list for the week, month or
 * total period. loadData records the current request and emits it into a chain of PublishSubjects
 * built in initListener. The request moves to an io thread for the list call, its response comes
 * back to the main thread, and each list response then sets off a user-info request that fills the
 * header. Stale list responses are dropped by comparing each one's request with the most recent
 * request. This relies on the shared fields mNextPageQuery, currentType and myDoneTimesInfo.
 */
package com.bravelix.app.sport.v2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccount;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.fragment.BaseFragment;
import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.v2.ActivitySortByDoneTimesRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityUserDoneTimesRequest;
import com.bravelix.app.sport.v2.activity.ActivityDoneDetailActivity;
import com.bravelix.app.sport.v2.adapter.RankingAllAdapter;
import com.bravelix.app.sport.v2.model.DoneTimesInfo;
import com.bravelix.app.sport.v2.utils.RxUtil;
import com.bravelix.base.util.CollectionUtils;
import com.bravelix.base.util.LogUtils;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.util.XImageLoader;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class RankingPersonalFragment extends BaseFragment implements PullLoadMoreRecyclerView
        .PullLoadMoreListener, RankingAllAdapter.ItemClickListener {
    /**
     * The two load types only choose the page query: TYPE_REFRESH sends 0, TYPE_LOADMORE sends
     * mNextPageQuery. The three period constants are what currentType holds.
     */
    public static final String TYPE_REFRESH = "refresh";
    public static final String TYPE_LOADMORE = "loadmore";
    public static final String TYPE_WEEK="week";
    public static final String TYPE_MONTH="month";
    public static final String TYPE_ALL="total";
    /**
     * Static, so every instance of this fragment shares one selected period, and the value
     * outlives any single instance.
     */
    private static String currentType=TYPE_WEEK;
    private static final String KEY_RANKING = "keyranking";
    @BindView(R.id.vIvUserHeadPic)
    ImageView vIvUserHeadPic;
    @BindView(R.id.vTxUserName)
    TextView vTxUserName;
    @BindView(R.id.vTxTotalRanking)
    TextView vTxTotalRanking;
    @BindView(R.id.vTxGameCount)
    TextView vTxGameCount;
    @BindView(R.id.vTextView)
    TextView vTextView;
    @BindView(R.id.vBtnWeekRanking)
    Button vBtnWeekRanking;
    @BindView(R.id.vBtnMonthRanking)
    Button vBtnMonthRanking;
    @BindView(R.id.vBtnTotalRanking)
    Button vBtnTotalRanking;
    @BindView(R.id.vPLrRankingInfo)
    PullLoadMoreRecyclerView vPLrRankingInfo;
    @BindView(R.id.vRlHead)
    RelativeLayout vRlHead;


    private XAccount xAccount;
    private String userHeadUrl, userId;
    private XImageLoader xImageLoader;
    private RankingAllAdapter xAdapter;
    /**
     * Two request subjects carry work onto io threads, and two response subjects carry results
     * back to the main thread. A PublishSubject only delivers to observers already subscribed, so
     * emissions sent before initListener has run go nowhere.
     */
    private PublishSubject<ActivityUserDoneTimesRequest> loadDataUserCMD = PublishSubject.create();
    private PublishSubject<ActivitySortByDoneTimesRequest> loadDataAllCMD = PublishSubject.create();
    private PublishSubject<XResponse<PageResult<DoneTimesInfo>>> postDataAllCMD = PublishSubject.create();
    private PublishSubject<XResponse<DoneTimesInfo>> postDataUserCMD = PublishSubject.create();
    private List<DoneTimesInfo> doneTimesInfos;


    /**
     * Written on the main thread in loadData and read on an io thread at the identity check, hence
     * volatile. It always refers to the newest list request.
     */
    private volatile ActivitySortByDoneTimesRequest activitySortByDoneTimesRequest;
    /**
     * The page query the server returned with the last page, sent back unchanged on the next
     * load-more.
     */
    private long mNextPageQuery;
    private long mPageSize = 10;
    private Subscription subscriptionAll;
    private Subscription subscriptionUser;
    /**
     * Stays true until the first user-info response arrives, and controls whether the list
     * pipeline shows the progress overlay.
     */
    private boolean isFirstComein = true;
    /**
     * Null while a user-info request is pending or after it failed or returned no data. The header
     * click does nothing in those cases.
     */
    private DoneTimesInfo myDoneTimesInfo;
    private long ranking;
    private String finished;


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Fills the @BindView fields through the binding class below. Every view access after this
        // line depends on it.
        ButterKnife.bind(this, getRootView());
        vPLrRankingInfo.setLinearLayout();
        vPLrRankingInfo.setFooterViewText("加载中");
        xAdapter = new RankingAllAdapter();
        xAdapter.setItemClickListener(this);
        vPLrRankingInfo.setAdapter(xAdapter);
        vPLrRankingInfo.setIsRefresh(true);
        vPLrRankingInfo.setOnPullLoadMoreListener(this);
        xAccount = XAccountManager.getInstance().getLoginAccount();
        userHeadUrl = xAccount.getHeadPicUrl();
        userId = xAccount.getUserId();
        xImageLoader = XImageLoader.getDefault();
        // Uses the default head drawable while the image loads or if the URL gives none.
        xImageLoader.displayImage(userHeadUrl, vIvUserHeadPic, getResources().getDrawable(R.drawable.v2_ic_head_default));
        vTxUserName.setText(xAccount.getUserName() != null ? xAccount.getUserName() : "未命名");
        vTxTotalRanking.setText("0");
        vTxTotalRanking.setTextColor(getResources().getColor(R.color.home_ranking_red));
        vTxGameCount.setText("0");
        // The first weekly page request. It reaches the pipeline only if initListener's
        // subscriptions already exist, because loadDataAllCMD is a PublishSubject.
        loadData(TYPE_WEEK, TYPE_REFRESH);
    }

    /**
     * Marks the matching period button as selected and sets currentType. It then builds a request
     * for page query 0 (refresh) or mNextPageQuery (load more) with 10 rows, stores it as the
     * newest request, and emits it. Any type other than week or month, TYPE_ALL included, falls to
     * the last branch.
     */
    private void loadData(String type, String loadType) {
        LogUtils.d("WebApi", "我开始刷新了  type:" + type + "  loadType:" + loadType);
        if (type.equals(TYPE_WEEK)) {
            vBtnWeekRanking.setSelected(true);
            vBtnMonthRanking.setSelected(false);
            vBtnTotalRanking.setSelected(false);
            currentType = TYPE_WEEK;
            activitySortByDoneTimesRequest = new ActivitySortByDoneTimesRequest(loadType.equals(TYPE_REFRESH) ? 0 : mNextPageQuery, mPageSize, "week");
            loadDataAllCMD.onNext(activitySortByDoneTimesRequest);

        } else if (type.equals(TYPE_MONTH)) {
            vBtnWeekRanking.setSelected(false);
            vBtnMonthRanking.setSelected(true);
            vBtnTotalRanking.setSelected(false);
            currentType = TYPE_MONTH;
            activitySortByDoneTimesRequest = new ActivitySortByDoneTimesRequest(loadType.equals(TYPE_REFRESH) ? 0 : mNextPageQuery, mPageSize, "month");
            loadDataAllCMD.onNext(activitySortByDoneTimesRequest);

        } else {
            vBtnWeekRanking.setSelected(false);
            vBtnMonthRanking.setSelected(false);
            vBtnTotalRanking.setSelected(true);
            currentType = TYPE_ALL;
            // The total period is sent to the server as "stat", while currentType holds "total".
            activitySortByDoneTimesRequest = new ActivitySortByDoneTimesRequest(loadType.equals(TYPE_REFRESH) ? 0 : mNextPageQuery, mPageSize, "stat");
            loadDataAllCMD.onNext(activitySortByDoneTimesRequest);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Opens the detail screen for the user's own entry, passing the rank from the last
        // user-info response as text.
        addSubscription(RxUtil.Views.clicks(vRlHead)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (myDoneTimesInfo != null) {
                            ActivityDoneDetailActivity.luanch(getActivity(), myDoneTimesInfo, currentType,ranking+"");
                        }

                    }
                }));
        addSubscription(RxUtil.Views.clicks(vBtnWeekRanking)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Each period button shows the refresh spinner and reloads that period
                        // from page query 0.
                        vPLrRankingInfo.setRefreshing(true);
                        vPLrRankingInfo.setIsRefresh(true);
                        loadData(TYPE_WEEK, TYPE_REFRESH);
                        currentType = TYPE_WEEK;
                    }
                }));
        addSubscription(RxUtil.Views.clicks(vBtnMonthRanking)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        vPLrRankingInfo.setRefreshing(true);
                        vPLrRankingInfo.setIsRefresh(true);
                        loadData(TYPE_MONTH, TYPE_REFRESH);
                        currentType = TYPE_MONTH;
                    }
                }));
        addSubscription(RxUtil.Views.clicks(vBtnTotalRanking)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        vPLrRankingInfo.setRefreshing(true);
                        vPLrRankingInfo.setIsRefresh(true);
                        loadData(TYPE_ALL, TYPE_REFRESH);
                        currentType = TYPE_ALL;
                    }
                }));
        // Stage one of the list pipeline. UI preparation runs on the main thread, then the network
        // call is handed to an io thread.
        addSubscription(loadDataAllCMD
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<ActivitySortByDoneTimesRequest>() {
                    @Override
                    public void call(ActivitySortByDoneTimesRequest activitySortByDoneTimesRequest) {
                        LogUtils.d("WebApi", "我开始订阅了");
                        if (isFirstComein) {
                            showProgressInner("加载中。。。", (ViewGroup) vPLrRankingInfo.getParent());
                        }
                        // Page query 0 marks a refresh. The adapter gets null in place of its
                        // list, so the rows appended later belong to the new first page and are
                        // not added after the old ones.
                        if (activitySortByDoneTimesRequest.getNextPageQuery() == 0) {
                            xAdapter.setDataList(null);
                        }

                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new Action1<ActivitySortByDoneTimesRequest>() {
                    // Cancels the previous inner pipeline, then builds a one-shot subject for this
                    // request. It emits the request and completes the subject at once.
                    @Override
                    public void call(ActivitySortByDoneTimesRequest activitySortByDoneTimesRequest) {
                        if (subscriptionAll != null) {
                            subscriptionAll.unsubscribe();
                        }
                        PublishSubject<ActivitySortByDoneTimesRequest> invokenDataCMD = PublishSubject.create();
                        subscriptionAll = invokenDataCMD
                                .observeOn(Schedulers.io())
                                .subscribe(new Action1<ActivitySortByDoneTimesRequest>() {
                                    @Override
                                    public void call(ActivitySortByDoneTimesRequest activitySortByDoneTimesRequest) {
                                        // Blocking call that runs on the inner io observer.
                                        XResponse<PageResult<DoneTimesInfo>> xResponse = WebApi
                                                .createApi().userDoneTimesRankingList(activitySortByDoneTimesRequest);
                                        // Identity check against the newest request. For example,
                                        // if the user taps week and then month before the week
                                        // call returns, the week response is discarded and only
                                        // the month page is posted.
                                        if (activitySortByDoneTimesRequest == RankingPersonalFragment.this.activitySortByDoneTimesRequest) {
                                            postDataAllCMD.onNext(xResponse);
                                        }
                                    }
                                });
                        invokenDataCMD.onNext(activitySortByDoneTimesRequest);
                        invokenDataCMD.onCompleted();

                    }
                }));
        addSubscription(postDataAllCMD
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<XResponse<PageResult<DoneTimesInfo>>>() {
                    // Every list response, successful or not, first asks for the user's own info
                    // for the current period, so the header is refreshed after each refresh and
                    // each load-more.
                    @Override
                    public void call(XResponse<PageResult<DoneTimesInfo>> pageResultXResponse) {
                        //加载自己的信息
                        loadDataUserCMD.onNext(new ActivityUserDoneTimesRequest(userId, currentType));

                        dismissProgressBarInner();
                        if (pageResultXResponse.isSuccess()) {
                            if (pageResultXResponse.getData() != null) {
                                // A page with fewer than mPageSize rows, or no rows, counts as the
                                // last page. This only chooses which toast is shown.
                                boolean isFinish =CollectionUtils.isEmpty(pageResultXResponse.getData().getRows())||
                                        pageResultXResponse.getData().getRows().size()<mPageSize ;
                                // Store the next page query before appending, so that a later
                                // onLoadMore continues from this page.
                                mNextPageQuery = pageResultXResponse.getData().getNextPageQuery();
                                doneTimesInfos = pageResultXResponse.getData().getRows();
                                // Rows are appended; a refresh has already emptied the list in
                                // stage one.
                                xAdapter.appendDataList(doneTimesInfos);
                                if (isFinish
                                        && vPLrRankingInfo.isLoadMore()) {
                                    ToastUtil.showToast(getContext(), "暂无更多排行信息。。。");
                                } else {
                                    ToastUtil.showToast(getContext(), "获取完成");
                                }

                            } else {
                                // A successful response with no data: during a refresh this means
                                // the ranking is empty, otherwise there are no more rows.
                                ToastUtil.showToast(getContext(), vPLrRankingInfo.isRefresh() ?
                                        "暂无排行信息。。。" : "暂无更多排行信息。。。");
                            }
                        } else {
                            ToastUtil.showToast(getContext(), "抱歉！加载失败，请重试");
                        }
                        // Ends the spinner or footer in every branch, including failures.
                        vPLrRankingInfo.setPullLoadMoreCompleted();
                    }
                }));

        // User-info pipeline. It follows the same pattern as the list pipeline: the main thread
        // clears the old entry, and a fresh one-shot subject runs the call on io.
        addSubscription(loadDataUserCMD
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<ActivityUserDoneTimesRequest>() {
                    @Override
                    public void call(ActivityUserDoneTimesRequest activityUserDoneTimesRequest) {

                        // Clearing the entry here turns the header click into a no-op until the
                        // new response arrives.
                        myDoneTimesInfo = null;
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new Action1<ActivityUserDoneTimesRequest>() {
                    @Override
                    public void call(ActivityUserDoneTimesRequest activityUserDoneTimesRequest) {
                        // Cancels the earlier user-info pipeline before starting a new one. Unlike
                        // the list call, there is no identity check, so every response that is
                        // produced is posted.
                        if (subscriptionUser != null) {
                            subscriptionUser.unsubscribe();
                        }
                        PublishSubject<ActivityUserDoneTimesRequest> invokenDataCMD = PublishSubject.create();
                        subscriptionUser = invokenDataCMD
                                .observeOn(Schedulers.io())
                                .subscribe(new Action1<ActivityUserDoneTimesRequest>() {
                                    @Override
                                    public void call(ActivityUserDoneTimesRequest activityUserDoneTimesRequest) {
                                        XResponse<DoneTimesInfo> xResponse = WebApi
                                                .createApi().userDoneTimeInfo(activityUserDoneTimesRequest);
                                        postDataUserCMD.onNext(xResponse);
                                    }
                                });
                        invokenDataCMD.onNext(activityUserDoneTimesRequest);
                        invokenDataCMD.onCompleted();
                    }
                }));

        addSubscription(postDataUserCMD
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<XResponse<DoneTimesInfo>>() {
                    @Override
                    public void call(XResponse<DoneTimesInfo> doneTimesInfoXResponse) {
                        // From here on the list pipeline no longer shows the progress overlay.
                        isFirstComein = false;
                        vPLrRankingInfo.setPullLoadMoreCompleted();
                        if (doneTimesInfoXResponse.isSuccess()) {
                            DoneTimesInfo data = doneTimesInfoXResponse.getData();
                            if (data != null) {
                                myDoneTimesInfo = data;
                                // Replaces the server's head picture with the logged-in account's
                                // own picture, if there is an account, before the entry is passed
                                // to the detail screen.
                                XAccount xAccount=XAccountManager.getInstance().getLoginAccount();
                                if (xAccount!=null){
                                    myDoneTimesInfo.setHeadPicUrl(xAccount.getHeadPicUrl());
                                }
                                ranking = data.getRanking();
                                // finished is a String. String.valueOf shows the text "null" if it
                                // is null.
                                finished = data.getFinished();
                                vTxTotalRanking.setText(String.valueOf(ranking));
                                vTxGameCount.setText(String.valueOf(finished));
                            } else {
                                vTxGameCount.setText("0");
                                vTxTotalRanking.setText("0");
                            }

                        } else {
                            // On failure, show the server's error message and reset both counters
                            // to "0".
                            ToastUtil.showToast(getContext(), doneTimesInfoXResponse.getErrorMsg());
                            vTxGameCount.setText("0");
                            vTxTotalRanking.setText("0");
                        }
                    }
                }));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.v2_fragment_ranking_personal;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the current period from page query 0.
        vPLrRankingInfo.setRefreshing(true);
        vPLrRankingInfo.setIsRefresh(true);
        loadData(currentType, TYPE_REFRESH);
    }


    @Override
    public void onLoadMore() {
        // Marks the list as loading more rather than refreshing. That state decides which toast a
        // short or empty page shows.
        vPLrRankingInfo.setRefreshing(false);
        vPLrRankingInfo.setIsRefresh(false);
        vPLrRankingInfo.setIsLoadMore(true);
        loadData(currentType, TYPE_LOADMORE);
    }

    @Override
    public void onItemClick(int position, DoneTimesInfo doneTimesInfo) {
        // Passes the rank as position + 1, so the first row (position 0) is sent as "1". Positions
        // count across every appended page.
        ActivityDoneDetailActivity.luanch(getActivity(),doneTimesInfo,currentType,(position+1)+"");

    }

    @Override
    protected void onResult(int requestCode, int resultCode, Intent data) {

    }


}
