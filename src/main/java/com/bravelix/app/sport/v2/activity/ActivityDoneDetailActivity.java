/*
 * Shows one user's completion record for a cycle. The header comes from the DoneTimesInfo passed
 * to luanch, and a pull-to-refresh list pages through that user's ActivityStat rows. The first
 * load, refresh and load-more each push an ActivityDoneTimesDetailRequest into loadDataCMD. The
 * first chain in initListener updates the UI on the main thread, then calls the web API on an io
 * thread and feeds the response into postDataCMD. The second chain handles responses on the main
 * thread: it records the next-page cursor and whether paging has ended, then appends the rows.
 * initListener must subscribe before initData emits, because a PublishSubject drops items sent
 * while it has no subscriber.
 */
package com.bravelix.app.sport.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.activity.BaseActivity;
import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.v2.ActivityDoneTimesDetailRequest;
import com.bravelix.app.sport.v2.adapter.PersonalRankingActivityAdapter;
import com.bravelix.app.sport.v2.model.ActivityStat;
import com.bravelix.app.sport.v2.model.DoneTimesInfo;
import com.bravelix.base.util.CollectionUtils;
import com.bravelix.base.util.DateUtils;
import com.bravelix.base.util.StringUtils;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.util.XImageLoader;
import com.bravelix.base.widget.XActionBar;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class ActivityDoneDetailActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener,PersonalRankingActivityAdapter.ItemClickListener{
    private static final String KEY_INFO = "keyinfo";
    private static final String KEY_CYCLE = "keycycle";
    private static final String KEY_RANKING = "keyranking";
    /**
     * Puts the info, cycle and ranking into the extras under the three keys that initView reads
     * back. The ranking string is displayed as given, and the cycle is sent unchanged with every
     * page request.
     */
    public static void luanch(Activity context, DoneTimesInfo info, String cycle, String ranking) {
        Intent intent = new Intent(context, ActivityDoneDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_INFO, info);
        bundle.putString(KEY_CYCLE, cycle);
        bundle.putString(KEY_RANKING, ranking);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * Adds space pixels above every item, the first one included, and sets no other offset. As a
     * non-static inner class, each instance holds a reference to the activity.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.top = space;
        }
    }

    /**
     * Set only when the intent carries extras; initView reads its fields right away, so callers
     * must pass a non-null info.
     */
    private DoneTimesInfo info;


    @BindView(R.id.xActionBar)
    XActionBar xActionBar;
    @BindView(R.id.vRivPlayerIcon)
    RoundedImageView vRivPlayerIcon;
    @BindView(R.id.vTxPlayerRanking)
    TextView vTxPlayerRanking;
    @BindView(R.id.vTxPlayerTimes)
    TextView vTxPlayerTimes;
    @BindView(R.id.vTxLastTime)
    TextView vTxLastTime;
    @BindView(R.id.vPLrPlayerActivity)
    PullLoadMoreRecyclerView vPLrPlayerActivity;

    private PersonalRankingActivityAdapter xAdapter = new PersonalRankingActivityAdapter();
    /**
     * Page-load requests: each one first drives UI feedback on the main thread, then triggers a
     * web call.
     */
    private PublishSubject<ActivityDoneTimesDetailRequest> loadDataCMD = PublishSubject.create();
    /**
     * Web responses, emitted from an io thread and consumed on the main thread by the second chain
     * in initListener.
     */
    private PublishSubject<XResponse<PageResult<ActivityStat>>> postDataCMD = PublishSubject.create();
    private String currentCycle = null;
    /**
     * Rows asked for per page, and also the last-page threshold: a page with fewer than 8 rows
     * ends paging.
     */
    private long mPageSize = 8L;
    /**
     * Cursor for the next page as returned by the server. onRefresh resets it to 0, and a request
     * at 0 clears the list before new rows arrive.
     */
    private long mNextPageQuery = 0;
    private String userId = null;

    /**
     * Holds only the most recent page of rows, not the whole list, and stays null until the first
     * successful response.
     */
    private List<ActivityStat> activityStatList = null;
    /**
     * Inner subscription for the latest web request; each new request unsubscribes it and replaces
     * it.
     */
    private Subscription subscription = null;
    private boolean isFinish = false;
    /**
     * True until the first request, which gets a blocking progress dialog; every later request
     * shows the list's refresh indicator instead.
     */
    private boolean isFirstComein=true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            info = bundle.getParcelable(KEY_INFO);
            currentCycle = bundle.getString(KEY_CYCLE);
            vTxPlayerRanking.setText(bundle.getString(KEY_RANKING));
            xActionBar.setTitleText(StringUtils.isNotBlank(info.getUserName()) ? info.getUserName() : "定向用户");
            XImageLoader.getDefault().displayImage(info.getHeadPicUrl(), vRivPlayerIcon, getResources().getDrawable(R.drawable.v2_ic_head_default));
            // A blank finished count is shown as 0, so a null value displays as 共0次.
            vTxPlayerTimes.setText(String.format("共%1$s次", StringUtils.isNotBlank(info.getFinished()) ? info.getFinished() : "0"));
            // lastTime is parsed into a Long and then formatted as a yyyy-MM-dd date.
            vTxLastTime.setText(String.format("最后完成时间：%1$s", DateUtils.formatDate(Long.valueOf(info.getLastTime()), "yyyy-MM-dd")));
            // Stays null when there are no extras, and is sent as a string in every request.
            userId = String.valueOf(info.getUserId());
        }
        vPLrPlayerActivity.setLinearLayout();
        vPLrPlayerActivity.setFooterViewText("加载中...");
        // activityStatList is still null at this point, so the adapter starts with no data list.
        xAdapter.setDataList(activityStatList);
        vPLrPlayerActivity.setAdapter(xAdapter);
        int space = getResources().getDimensionPixelSize(R.dimen.size_dp_10);
        vPLrPlayerActivity.addItemDecoration(new SpaceItemDecoration(space));
        xAdapter.setItemClickListener(this);
        vPLrPlayerActivity.setOnPullLoadMoreListener(this);

    }

    @Override
    protected void initListener() {
        addSubscription(loadDataCMD.observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<ActivityDoneTimesDetailRequest>() {
                    @Override
                    public void call(ActivityDoneTimesDetailRequest request) {
                        if(isFirstComein){
                            showProgress("加载中...");
                            isFirstComein=false;
                        }else{
                            vPLrPlayerActivity.setRefreshing(true);
                        }
                        // A request for page 0 (the first load or a refresh) empties the adapter
                        // before rows are appended, so a refresh replaces the list instead of
                        // extending it.
                        if (request.getNextPageQuery() == 0) {
                            xAdapter.setDataList(null);
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new Action1<ActivityDoneTimesDetailRequest>() {
                    @Override
                    public void call(ActivityDoneTimesDetailRequest activityStatRequest) {
                        // Unsubscribing the previous inner chain drops that request if it has not
                        // yet reached the io thread. A call that is already running still
                        // completes and posts its response.
                        if (subscription != null) {
                            subscription.unsubscribe();
                        }
                        // A fresh subject for each request receives onNext and then onCompleted,
                        // so every inner subscription handles exactly one request.
                        final PublishSubject<ActivityDoneTimesDetailRequest> invokeData = PublishSubject.create();
                        subscription = invokeData.observeOn(Schedulers.io()).subscribe(new Action1<ActivityDoneTimesDetailRequest>() {
                            @Override
                            public void call(ActivityDoneTimesDetailRequest request) {
                                // Only an active request reaches the API; an inactive one posts no
                                // response at all.
                                if (request.isActive()) {
                                    // Blocking call on the io thread. Its response goes to
                                    // postDataCMD for the main-thread handler below.
                                    XResponse<PageResult<ActivityStat>> response = WebApi.createApi().userDoneList(request);
                                    postDataCMD.onNext(response);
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
                        // Stops the refresh and load-more indicators and the first-load dialog
                        // whatever the outcome of the response.
                        vPLrPlayerActivity.setPullLoadMoreCompleted();
                        dismissProgress();
                        if (pageResultXResponse.isSuccess()) {
                            if (pageResultXResponse.getData() != null) {
                                // Paging ends when the page is empty or shorter than mPageSize.
                                // With 8 rows per page, a page of 5 sets isFinish and a page of 8
                                // does not.
                                isFinish = CollectionUtils.isEmpty(pageResultXResponse.getData().getRows()) || pageResultXResponse.getData().getRows().size() < mPageSize;
                                mNextPageQuery = pageResultXResponse.getData().getNextPageQuery();
                                activityStatList = pageResultXResponse.getData().getRows();
                                // Rows are appended, never set here; the page-0 clear in the first
                                // chain is what makes a refresh start over.
                                xAdapter.appendDataList(activityStatList);
                                // The no-more toast appears only for a load-more that reached the
                                // last page; every other successful load shows the completion
                                // toast.
                                if (isFinish && vPLrPlayerActivity.isLoadMore()) {
                                    ToastUtil.showToast(ActivityDoneDetailActivity.this,"暂无更多排行信息");
                                } else {
                                    ToastUtil.showToast(ActivityDoneDetailActivity.this,"获取完成");
                                }
                            } else {
                                // A successful response with no data: the list's refresh flag
                                // decides which empty message is shown.
                                ToastUtil.showToast(ActivityDoneDetailActivity.this,vPLrPlayerActivity.isRefresh() ? "暂无排行信息。。。" : "暂无更多排行信息。。。");
                            }

                        } else {
                            ToastUtil.showToast(ActivityDoneDetailActivity.this,"抱歉！加载失败，请重试");
                            vPLrPlayerActivity.setPullLoadMoreCompleted();
                        }
                    }
                }));
    }

    @Override
    protected void initData() {
        // Requests the first page at cursor 0, which also makes the first chain clear the list.
        loadDataCMD.onNext(new ActivityDoneTimesDetailRequest(userId, 0L, mPageSize, currentCycle));
    }


    @Override
    protected int getContentViewId() {
        return R.layout.v2_activity_activity_done_detail;
    }
    /**
     * Marks the list as refreshing rather than loading more, resets the cursor and requests page
     * 0. The response handler reads these flags back to choose its toast.
     */
    @Override
    public void onRefresh() {
        vPLrPlayerActivity.setIsRefresh(true);
        vPLrPlayerActivity.setRefreshing(true);
        vPLrPlayerActivity.setIsLoadMore(false);
        mNextPageQuery = 0;
        loadDataCMD.onNext(new ActivityDoneTimesDetailRequest(userId, mNextPageQuery,mPageSize,currentCycle));
    }

    @Override
    public void onLoadMore() {
        vPLrPlayerActivity.setIsRefresh(false);
        vPLrPlayerActivity.setRefreshing(false);
        vPLrPlayerActivity.setIsLoadMore(true);
        loadDataCMD.onNext(new ActivityDoneTimesDetailRequest(userId, mNextPageQuery,mPageSize,currentCycle));
    }

    @Override
    public void onItemClick(int position, ActivityStat activityStat) {
        GameCountInfoActivity.launch(this,activityStat.getActivityId(),activityStat.getActivityName(), XAccountManager.getInstance().getLoginAccountId());
    }
}
