/*
 * Shows the logged-in user's past activities as a paged pull-to-refresh list and lets a keyword
 * search replace it. First load, refresh and load-more each push a request into loadDataCMD. Its
 * main-thread stage shows progress and clears the list for page 0. It then runs the call on the io
 * scheduler through a one-shot subject, recording the request in latestRequest. Results go to
 * postDataCMD, whose main-thread subscriber appends rows, advances mNextPageQuery and shows
 * toasts. initListener must subscribe loadDataCMD before initData pushes a request, because a
 * PublishSubject drops items emitted before anyone subscribes.
 */
package com.bravelix.app.sport.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import com.bravelix.app.sport.v2.adapter.HistoryActivityAdapter;
import com.bravelix.app.sport.v2.utils.RxUtil;
import com.bravelix.base.util.CollectionUtils;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.widget.XActionBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 历史赛事
 *
 */
public class HistoryActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener, HistoryActivityAdapter.OnItemClickListener {
    /**
     * Extra keys for the search result; they must match the keys HistorySearchActivity writes.
     */
    private static final String RESULT_KEYTEXT = "keytext";
    private static final String RESULT_DATAS = "datas";
    /**
     * Request code passed to HistorySearchActivity.launch so its result comes back to
     * onActivityResult.
     */
    private static final int REQUEST_CODE = 101;
    @BindView(R.id.vActionBar)
    XActionBar vActionBar;
    @BindView(R.id.vTxSerach)
    TextView vTxSerach;
    @BindView(R.id.vPLrHistoryActivity)
    PullLoadMoreRecyclerView vPLrHistoryActivity;
    /**
     * Recomputed from every successful page; it only decides whether the end-of-list toast is
     * shown after a load-more.
     */
    private boolean isFinish;
    private List<ActivitySport> activitySportList;
    private HistoryActivityAdapter xAdapter;
    /**
     * Paging cursor sent with each request and replaced by the server's getNextPageQuery; 0 means
     * the first page, which makes the main-thread stage clear the adapter.
     */
    private long mNextPageQuery = 0;
    /**
     * Rows requested per page; a page shorter than this marks the end of the list.
     */
    private long mPageSize = 8;
    /**
     * Keyword sent with each request; null gives the unfiltered list. A search result sets it, and
     * onRefresh clears it.
     */
    private String currentKey = null;
    private String userId;

    private PublishSubject<ActivityUserHistoryRequest> loadDataCMD = PublishSubject.create();
    private PublishSubject<XResponse<PageResult<ActivitySport>>> postDataCMD = PublishSubject.create();
    /**
     * The pipeline of the latest request. Unsubscribing it stops a queued earlier request from
     * starting; a network call already running posts its result only if it is still latestRequest.
     */
    private Subscription subscription;
    /**
     * Written on the main thread and read on io threads, hence volatile, so a running call sees
     * the newest request.
     */
    private volatile ActivityUserHistoryRequest latestRequest;
    /**
     * Makes the progress dialog appear only for the first request of this screen.
     */
    private boolean isFirstComein = true;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, HistoryActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.v2_activity_history_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Needs a logged-in account; the user id is read once and reused in every request.
        userId = XAccountManager.getInstance().getLoginAccount().getUserId();
        vPLrHistoryActivity.setLinearLayout();
        vPLrHistoryActivity.setFooterViewText("加载中...");
        xAdapter = new HistoryActivityAdapter();
        xAdapter.setOnItemClickListener(this);
        vPLrHistoryActivity.setAdapter(xAdapter);
        int spaceHeight = getResources().getDimensionPixelSize(R.dimen.size_dp_10);
        // Adds the size_dp_10 dimension as space below every item.
        vPLrHistoryActivity.addItemDecoration(new SpaceItemDecoration(spaceHeight));
    }

    @Override
    protected void initData() {
        // Marks this as a refresh so an empty first page shows the first-load toast text.
        vPLrHistoryActivity.setIsRefresh(true);
        loadDataCMD.onNext(new ActivityUserHistoryRequest(userId, currentKey, mNextPageQuery, mPageSize));
    }

    @Override
    protected void initListener() {
        vPLrHistoryActivity.setOnPullLoadMoreListener(this);

        addSubscription(RxUtil.Views.clicks(vTxSerach).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                HistorySearchActivity.launch(HistoryActivity.this, REQUEST_CODE);
            }
        }));

        // Runs on the main thread, because this stage touches the progress dialog and the adapter.
        addSubscription(loadDataCMD.observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<ActivityUserHistoryRequest>() {
            @Override
            public void call(ActivityUserHistoryRequest request) {
                if (isFirstComein) {
                    showProgress("加载中...");
                    isFirstComein = false;
                }
                // A page-0 request starts a new list, so old rows are removed before its rows are
                // appended.
                if (request.getNextPageQuery() == 0) {
                    xAdapter.setDataList(null);
                }
            }
        }).subscribe(new Action1<ActivityUserHistoryRequest>() {
            @Override
            public void call(ActivityUserHistoryRequest request) {
                // Unsubscribing the previous pipeline and then setting latestRequest marks every
                // older request as stale before the new one starts.
                if (subscription != null) {
                    subscription.unsubscribe();
                }
                latestRequest = request;
                // A fresh subject per request lets each request be cancelled on its own.
                PublishSubject<ActivityUserHistoryRequest> requestPublishSubject = PublishSubject.create();
                subscription = requestPublishSubject.observeOn(Schedulers.io()).subscribe(new Action1<ActivityUserHistoryRequest>() {
                    @Override
                    public void call(ActivityUserHistoryRequest request) {
                        // Requests reporting inactive are skipped without a network call.
                        if (request.isActive()) {
                            // Blocking network call, made on an io thread.
                            XResponse<PageResult<ActivitySport>> result = WebApi.createApi().activityUserHistory(request);
                            if (request == latestRequest) {
                                postDataCMD.onNext(result);
                            }
                        }
                    }
                });
                // One request is emitted and the subject completed, so each pipeline carries
                // exactly one call.
                requestPublishSubject.onNext(request);
                requestPublishSubject.onCompleted();

            }
        }));

        addSubscription(postDataCMD.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<XResponse<PageResult<ActivitySport>>>() {
            @Override
            public void call(XResponse<PageResult<ActivitySport>> pageResultXResponse) {
                // The dialog is dismissed for every result, success or failure.
                dismissProgress();
                if (pageResultXResponse.isSuccess()) {
                    if (pageResultXResponse.getData() != null) {
                        // The end of the list is reached when a page is empty or has fewer than
                        // mPageSize rows; for example, a page of 7 rows sets isFinish.
                        isFinish = (CollectionUtils.isEmpty(pageResultXResponse.getData().getRows()) || pageResultXResponse.getData().getRows().size() < mPageSize) ? true : false;
                        // The server's cursor becomes the one used by the next load-more.
                        mNextPageQuery = pageResultXResponse.getData().getNextPageQuery();
                        activitySportList = pageResultXResponse.getData().getRows();
                        xAdapter.appendDataList(activitySportList);

                        // The end-of-list toast appears only when a load-more, not a refresh,
                        // reached the end.
                        if (isFinish && vPLrHistoryActivity.isLoadMore()) {
                            ToastUtil.showToast(HistoryActivity.this, "暂无更多排行信息");
                        }
                        if (CollectionUtils.isEmpty(activitySportList)) {
                            // The text depends on the refresh flag; an empty refresh gets the
                            // first-load message, an empty load-more the no-more message.
                            String firstText = vPLrHistoryActivity.isRefresh() ? "暂无排行信息。。。" : "暂无更多排行信息。。。";
                            ToastUtil.showToast(HistoryActivity.this, firstText);
                        }
                    } else {
                        String firstText = vPLrHistoryActivity.isRefresh() ? "暂无排行信息。。。" : "暂无更多排行信息。。。";
                        ToastUtil.showToast(HistoryActivity.this, firstText);
                    }
                } else {
                    ToastUtil.showToast(HistoryActivity.this, "抱歉！加载失败，请重试");
                }
                // Ends the refresh or load-more spinner on every branch.
                vPLrHistoryActivity.setPullLoadMoreCompleted();
            }
        }));


    }

    @Override
    public void onClickShare(ActivitySport activitySport) {
        // Opens a share panel with the two WeChat targets, using the app icon as the image and the
        // activity id in the link. The text falls back to the activity name when the description
        // is empty.
        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(TextUtils.isEmpty(activitySport.getActivityDesc()) ? activitySport.getActivityName() : activitySport.getActivityDesc())
                .withTitle(activitySport.getActivityName())
                .withMedia(new UMImage(getApplicationContext(), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)))
                .withTargetUrl(String.format("http://app-api.sample.example/content.html?aid=%1$s", activitySport.getActivityId()))
                .open();
    }

    @Override
    public void onClick(ActivitySport activitySport) {
        ActivityDetailActivity.launch(HistoryActivity.this, activitySport);
    }

    /**
     * Resets the cursor and keyword, so a refresh always reloads the unfiltered list from page 0.
     */
    @Override
    public void onRefresh() {
        mNextPageQuery = 0;
        currentKey = null;
        vPLrHistoryActivity.setRefreshing(true);
        vPLrHistoryActivity.setIsLoadMore(false);
        vPLrHistoryActivity.setIsRefresh(true);
        loadDataCMD.onNext(new ActivityUserHistoryRequest(userId, currentKey, mNextPageQuery, mPageSize));
    }

    /**
     * Keeps the cursor and keyword, so paging continues under the current search keyword if one is
     * set.
     */
    @Override
    public void onLoadMore() {
        vPLrHistoryActivity.setRefreshing(false);
        vPLrHistoryActivity.setIsLoadMore(true);
        vPLrHistoryActivity.setIsRefresh(false);
        loadDataCMD.onNext(new ActivityUserHistoryRequest(userId, currentKey, mNextPageQuery, mPageSize));
    }

    /**
     * Item decoration that only adds space under each item; the other sides stay 0.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with data changes the list; a cancelled search leaves it as it
        // was.
        if (resultCode == RESULT_OK && data != null) {
            xAdapter.setDataList(null);
            Bundle bundle = data.getExtras();
            currentKey = bundle.getString(RESULT_KEYTEXT);
            // With the cursor back at 0, the next load-more requests page 0 under the keyword. The
            // main-thread stage then clears the list and reloads it from the first page.
            mNextPageQuery = 0;
            if (activitySportList != null) {
                activitySportList.clear();
            }
            activitySportList = bundle.getParcelableArrayList(RESULT_DATAS);
            // The rows returned by the search replace the adapter contents directly, without a
            // network call here.
            xAdapter.setDataList(activitySportList);
        }
    }
}
