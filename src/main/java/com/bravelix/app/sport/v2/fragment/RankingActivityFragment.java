/*
 * Shows a paged list of activity ranking entries with pull-to-refresh, load-more and a search
 * screen. The first load, refresh and load-more each push an ActivityStatRequest into loadDataCMD.
 * On the main thread that stage records the request as currentRequest, and clears the list when
 * the offset is 0. On an io thread it then cancels the previous call and runs the WebApi call. The
 * response goes back to the main thread and into postDataCMD only if its request is still
 * currentRequest; that subscriber appends rows, stores the next offset and end flag, and shows
 * toasts. Search results arrive through onResult or setResultData, which replace the list and keep
 * the keyword and order for later load-more requests.
 */
package com.bravelix.app.sport.v2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.bravelix.app.sport.netv2.request.v2.ActivityStatRequest;
import com.bravelix.app.sport.v2.activity.GameCountInfoActivity;
import com.bravelix.app.sport.v2.activity.RankingSearchActivity;
import com.bravelix.app.sport.v2.adapter.RankingActivityAdapter;
import com.bravelix.app.sport.v2.model.ActivityStat;
import com.bravelix.app.sport.v2.utils.RxUtil;
import com.bravelix.base.util.CollectionUtils;
import com.bravelix.base.util.LogUtils;
import com.bravelix.base.util.ToastUtil;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * @Description：赛事排行榜Fragment
 */
public class RankingActivityFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    /**
     * Request code for the search screen; onResult does not compare it.
     */
    private static final int REQUEST_CODE = 100;
    /**
     * Bundle keys read in onResult: the result rows, the keyword and the order code.
     */
    private static final String RESULT_DATAS = "datas";
    private static final String RESULT_KEYTEXT = "keytext";
    private static final String RESULT_ORDER = "order";

    private RankingActivityAdapter xAdapter = new RankingActivityAdapter();
    /**
     * Every page request passes through this subject; see the subscription in initListener.
     */
    private PublishSubject<ActivityStatRequest> loadDataCMD = PublishSubject.create();
    /**
     * Carries only responses whose request was still current when they reached the main thread.
     */
    private PublishSubject<XResponse<PageResult<ActivityStat>>> postDataCMD = PublishSubject.create();
    private Subscription subscription;
    /**
     * Compared by identity to drop responses from superseded requests.
     */
    private ActivityStatRequest currentRequest; //最新请求，仅在主线程读写

    /**
     * True until the first response has been handled, so that response shows no toast, whether it
     * succeeded or failed.
     */
    private boolean isPrestrain = true;

    /**
     * True when the last successful page had fewer rows than mPageSize, or none.
     */
    private boolean isFinish;
    private boolean isFirstComein = true; //首次启动
    /**
     * Set from each response's getNextPageQuery and sent by onLoadMore; a request with 0 clears
     * the list before loading.
     */
    private Long mNextPageQuery = 0L; //赛事活动偏移量
    /**
     * Also the row count below which a page is treated as the last one.
     */
    private long mPageSize = 10; //赛事活动一页多少条数据
    private List<ActivityStat> activityStatList; //条件查找的数据集
    /**
     * Cleared by onRefresh, set by onResult and setResultData, and reused by onLoadMore.
     */
    private String mActivityName = null; //赛事名称关键字
    private Integer mOrder = null; //排行榜排序码
    /**
     * Sent with every ActivityStatRequest.
     */
    private String userId;
    private String userHeadUrl;
    private XAccount xAccount;

    @BindView(R.id.vTxSerach)
    TextView vTxSerach;
    @BindView(R.id.vPLrActivityRanking)
    PullLoadMoreRecyclerView vPLrActivityRanking;

    @Override
    protected int getContentViewId() {
        return R.layout.v2_fragment_ranking_activity;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, getRootView());
        // The account is dereferenced at once, so this screen needs a logged-in account.
        xAccount = XAccountManager.getInstance().getLoginAccount();
        userHeadUrl = xAccount.getHeadPicUrl();
        userId = xAccount.getUserId();

        vPLrActivityRanking.setLinearLayout();
        vPLrActivityRanking.setAdapter(xAdapter);

        // Only entries whose getHasRegister is exactly "Y" open the detail screen; taps on other
        // entries do nothing.
        xAdapter.setItemClickListener(new RankingActivityAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, ActivityStat activityStat) {
                //判断是否注册
                if ("Y".equals(activityStat.getHasRegister())) {
                    GameCountInfoActivity.launch(getActivity(), activityStat.getActivityId(), activityStat.getActivityName(), XAccountManager.getInstance().getLoginAccountId());
                }
            }
        });

        vPLrActivityRanking.setFooterViewText("加载中。。。");
        vPLrActivityRanking.setIsRefresh(true);

        //添加item的间距
        int space = getResources().getDimensionPixelSize(R.dimen.size_dp_10);
        // Gives every item, including the first, a top gap of size_dp_10.
        vPLrActivityRanking.addItemDecoration(new SpaceItemDecoration(space));

        // First page: offset 0 with no keyword or order.
        loadDataCMD.onNext(new ActivityStatRequest(mNextPageQuery, mPageSize, mActivityName, mOrder, userId));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        vPLrActivityRanking.setOnPullLoadMoreListener(this);
        //查询
        addSubscription(RxUtil.Views.clicks(vTxSerach).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //页面跳转
                Intent intentActSerach = new Intent(getActivity(), RankingSearchActivity.class);
                startActivityForResult(intentActSerach, RankingActivityFragment.REQUEST_CODE);
            }
        }));

        // Runs on the main thread before any network work, so currentRequest is already updated
        // when an older response tries to post.
        addSubscription(loadDataCMD.observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<ActivityStatRequest>() {
            @Override
            public void call(ActivityStatRequest activityStatRequest) {
                currentRequest = activityStatRequest;
                if (activityStatRequest.getNextPageQuery() == 0) {
                    // Offset 0 means a fresh list, so old rows are removed before the new page is
                    // appended.
                    xAdapter.setDataList(null);
                }
            }
        }).observeOn(Schedulers.io()).subscribe(new Action1<ActivityStatRequest>() {
            @Override
            public void call(ActivityStatRequest activityStatRequest) {
                // Unsubscribing drops the earlier request if its item has not been handled yet. A
                // WebApi call that is already running still completes, but its response is dropped
                // once a newer request has been issued.
                if (subscription != null) {
                    subscription.unsubscribe();
                }
                // A separate subject for each request lets the unsubscribe above cancel only that
                // request.
                final PublishSubject<ActivityStatRequest> invokeData = PublishSubject.create();
                subscription = invokeData.observeOn(Schedulers.io()).subscribe(new Action1<ActivityStatRequest>() {
                    @Override
                    public void call(final ActivityStatRequest request) {
                        // A request whose isActive is false is skipped with no network call.
                        if (request.isActive()) {
                            // Blocking call, made on the io thread.
                            final XResponse<PageResult<ActivityStat>> xResponse = WebApi.createApi().activityStat(request);
                            // Moves to the main thread, where currentRequest is written, before
                            // checking it.
                            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                                @Override
                                public void call() {
                                    // Example: a refresh issued while a load-more call is running
                                    // replaces currentRequest, so the load-more response is
                                    // discarded here.
                                    if (request == currentRequest) {
                                        postDataCMD.onNext(xResponse);
                                    }
                                }
                            });
                        }
                    }
                });
                // One request, then completion, makes this subject single-use.
                invokeData.onNext(activityStatRequest);
                invokeData.onCompleted();
            }
        }));
        addSubscription(postDataCMD.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<XResponse<PageResult<ActivityStat>>>() {
            @Override
            public void call(XResponse<PageResult<ActivityStat>> pageResultXResponse) {
                // Stops the refresh or load-more indicator whatever the outcome.
                vPLrActivityRanking.setPullLoadMoreCompleted();
                if (pageResultXResponse.isSuccess()) {
                    if (pageResultXResponse.getData() != null) {
                        // The end is reached when the page is empty or has fewer than mPageSize
                        // rows. For example, 7 rows means no further pages.
                        isFinish = (CollectionUtils.isEmpty(pageResultXResponse.getData().getRows()) || pageResultXResponse.getData().getRows().size() < mPageSize) ? true : false;

                        // The server supplies the next offset; onLoadMore sends it back unchanged.
                        mNextPageQuery = pageResultXResponse.getData().getNextPageQuery();
                        activityStatList = pageResultXResponse.getData().getRows();
                        xAdapter.appendDataList(activityStatList);
                        if (isPrestrain) {
                            isPrestrain = false;
                        } else {
                            // On a later load, "no more" shows only when the last page was reached
                            // during load-more; every other success shows "done".
                            if (isFinish && vPLrActivityRanking.isLoadMore()) {
                                ToastUtil.showToast(getContext(), "暂无更多排行信息");
                            } else {
                                ToastUtil.showToast(getContext(), "获取完成");
                            }
                        }

                    } else {
                        // A successful response with no data adds no rows and leaves
                        // mNextPageQuery and isFinish unchanged.
                        ToastUtil.showToast(getContext(), vPLrActivityRanking.isRefresh() ? "暂无排行信息。。。" : "暂无更多排行信息。。。");
                    }
                } else {
                    // A failed first load stays silent, like a successful one.
                    if (isPrestrain) {
                        isPrestrain = false;
                    } else {
                        ToastUtil.showToast(getContext(), "抱歉！加载失败，请重试");
                        vPLrActivityRanking.setPullLoadMoreCompleted();
                    }
                }
            }
        }));
    }

    //排行查询的结果回调
    @Override
    protected void onResult(int requestCode, int resultCode, Intent data) {
        // Applies the result only when the result code is RESULT_OK and an Intent came back.
        if (resultCode == Activity.RESULT_OK && null != data) {
            Bundle bundle = data.getExtras();
            activityStatList = bundle.getParcelableArrayList(RankingActivityFragment.RESULT_DATAS);
            xAdapter.setDataList(activityStatList);
            mActivityName = bundle.getString(RankingActivityFragment.RESULT_KEYTEXT);
            // With offset 0, the next onLoadMore sends ActivityStatRequest(0, 10, keyword, order,
            // userId), so the pipeline clears these search rows and reloads from the first page
            // with the same filter.
            mNextPageQuery = 0L;
            // Bundle.getInt returns 0 when the key is absent, so mOrder becomes 0 rather than
            // null.
            mOrder = bundle.getInt(RankingActivityFragment.RESULT_ORDER);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always drops the keyword and order and restarts at offset 0.
        vPLrActivityRanking.setRefreshing(true);
        vPLrActivityRanking.setIsRefresh(true);
        mActivityName = null;
        mOrder = null;
        loadDataCMD.onNext(new ActivityStatRequest(0L, mPageSize, mActivityName, mOrder, userId));
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps the current offset, keyword and order.
        vPLrActivityRanking.setRefreshing(false);
        vPLrActivityRanking.setIsRefresh(false);
        vPLrActivityRanking.setIsLoadMore(true);
        loadDataCMD.onNext(new ActivityStatRequest(mNextPageQuery, mPageSize, mActivityName, mOrder, userId));
    }

    //item条目间距处理
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the top inset is set; the other sides keep the values passed in.
            outRect.top = space;//添加头部位置就可以
        }
    }

    //由activity回传数据过来
    public void setResultData(List<ActivityStat> dataList, String activityName, int orderCode) {
        LogUtils.d("WebApi", "集合大小：" + dataList.size());
        xAdapter.setDataList(dataList);
        this.mOrder = orderCode;
        this.mActivityName = activityName;
    }
}
