/*
 * Lists the logged-in user's likes page by page in a pull-to-refresh, load-more list and opens the
 * liked activity's detail on tap. Requests flow through two PublishSubjects. loadDataCMD takes a
 * page request on the main thread, runs the WebApi call on the io scheduler and pushes the
 * response into postDataCMD. The postDataCMD subscriber then updates the adapter and the list's
 * refresh state on the main thread. Refresh and load-more both reuse the single xRequest and
 * change only its page cursor, mNextPageQuery.
 */
package com.bravelix.app.sport.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.activity.BaseActivity;
import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.v2.ActivityUserThumbRequest;
import com.bravelix.app.sport.v2.adapter.MyLikesAdapter;
import com.bravelix.app.sport.v2.model.UserThumbInfo;
import com.bravelix.base.util.CollectionUtils;
import com.bravelix.base.widget.XActionBar;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class MyLikesActivity extends BaseActivity implements MyLikesAdapter.OnMyLikesListener, PullLoadMoreRecyclerView.PullLoadMoreListener {

    @BindView(R.id.vActionBar)
    XActionBar vActionBar;
    @BindView(R.id.vPLrMyLikes)
    PullLoadMoreRecyclerView vPLrMyLikes;

    /**
     * Cursor for the next page. A value of 0 means the first page, which also clears the list
     * before loading; each successful response replaces it.
     */
    private long mNextPageQuery = 0;
    /**
     * Rows per page; a page with fewer rows than this marks the end of the list.
     */
    private long mPageSize = 8;
    private MyLikesAdapter xAdapter;

    /**
     * As PublishSubjects, these deliver only to subscribers present when onNext is called. Any
     * load pushed before initListener subscribes is therefore dropped.
     */
    private PublishSubject<ActivityUserThumbRequest> loadDataCMD = PublishSubject.create();
    private PublishSubject<XResponse<PageResult<UserThumbInfo>>> postDataCMD = PublishSubject.create();
    /**
     * Inner subscription for the request now in flight; it is replaced on every new request.
     */
    private Subscription subscription;
    private ActivityUserThumbRequest xRequest;
    private boolean isFinish;
    private String userId;
    private List<UserThumbInfo> userThumbInfoList;
    /**
     * Lets only the first load show the progress dialog.
     */
    private boolean isFirstComein = true;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MyLikesActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.v2_activity_my_likes;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Requires a logged-in account, since the result of getLoginAccount() is used directly.
        userId = XAccountManager.getInstance().getLoginAccount().getUserId();
        vPLrMyLikes.setLinearLayout();
        vPLrMyLikes.setFooterViewText("加载中...");
        vPLrMyLikes.setOnPullLoadMoreListener(this);
        xAdapter = new MyLikesAdapter();
        vPLrMyLikes.setAdapter(xAdapter);
        xAdapter.setDataList(userThumbInfoList);
        xAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Built once here and reused by onRefresh and onLoadMore, so the user id and page size set
        // here hold for the activity's whole life.
        xRequest = new ActivityUserThumbRequest();
        xRequest.setNextPageQuery(mNextPageQuery);
        xRequest.setUserId(userId);
        xRequest.setPageSize(mPageSize);
        vPLrMyLikes.setIsRefresh(true);
        // Starts the first load with cursor 0. The isRefresh flag lets an empty response pick the
        // no-likes message rather than the no-more message.
        loadDataCMD.onNext(xRequest);
    }

    @Override
    protected void initListener() {
        addSubscription(
                loadDataCMD.observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<ActivityUserThumbRequest>() {
                            @Override
                            public void call(ActivityUserThumbRequest activityUserThumbRequest) {
                                if (isFirstComein) {
                                    showProgress("加载中...");
                                    isFirstComein = false;
                                }
                                // A cursor of 0 marks a fresh load, so the old rows are cleared
                                // before the response is appended.
                                if (activityUserThumbRequest.getNextPageQuery() == 0) {
                                    xAdapter.setDataList(null);
                                }
                            }
                        })
                        .subscribe(new Action1<ActivityUserThumbRequest>() {
                            @Override
                            public void call(ActivityUserThumbRequest activityUserThumbRequest) {
                                // Unsubscribing the previous inner pipeline leaves only the latest
                                // request's pipeline subscribed to push a response.
                                if (subscription != null) {
                                    subscription.unsubscribe();
                                }
                                // A fresh one-shot subject per request moves the blocking WebApi
                                // call onto the io scheduler; onCompleted ends it after its single
                                // item.
                                PublishSubject<ActivityUserThumbRequest> invokeData = PublishSubject.create();
                                subscription = invokeData.observeOn(Schedulers.io()).subscribe(new Action1<ActivityUserThumbRequest>() {
                                    @Override
                                    public void call(ActivityUserThumbRequest request) {
                                        // A request whose isActive() is false posts nothing, so no
                                        // progress dismissal or list update follows it.
                                        if (request.isActive()) {
                                            XResponse<PageResult<UserThumbInfo>> xResponse = WebApi.createApi().userThumb(request);
                                            postDataCMD.onNext(xResponse);
                                        }
                                    }
                                });
                                invokeData.onNext(activityUserThumbRequest);
                                invokeData.onCompleted();
                            }
                        })

        );
        addSubscription(
                postDataCMD.observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<XResponse<PageResult<UserThumbInfo>>>() {
                            @Override
                            public void call(XResponse<PageResult<UserThumbInfo>> pageResultXResponse) {
                                // Runs for every response, whether it succeeded or failed.
                                dismissProgress();
                                if (pageResultXResponse.isSuccess()) {
                                    if (pageResultXResponse.getData() != null) {
                                        // Example with mPageSize 8: an empty row list or 5 rows
                                        // sets isFinish. Exactly 8 rows leaves it false, so one
                                        // more load-more may come back empty.
                                        isFinish = CollectionUtils.isEmpty(pageResultXResponse.getData().getRows()) || pageResultXResponse.getData().getRows().size() < mPageSize;
                                        // The server supplies the next cursor, and onLoadMore
                                        // sends it back unchanged.
                                        mNextPageQuery = pageResultXResponse.getData().getNextPageQuery();
                                        userThumbInfoList = pageResultXResponse.getData().getRows();
                                        xAdapter.appendDataList(userThumbInfoList);
                                        // The end-of-list toast appears only during load-more; a
                                        // short first page or a refresh shows the completion toast
                                        // instead.
                                        if (isFinish && vPLrMyLikes.isLoadMore()) {
                                            showToast("暂无更多点赞信息");
                                        } else {
                                            showToast("获取完成");
                                        }

                                    } else {
                                        // A success with no data picks its message by whether the
                                        // list is in refresh mode.
                                        showToast(vPLrMyLikes.isRefresh() ? "暂无点赞信息。。。" : "暂无更多点赞信息。。。");
                                    }
                                } else {
                                    showToast("抱歉！加载失败，请重试");
                                    vPLrMyLikes.setPullLoadMoreCompleted();
                                }
                                // Reached on every path, so the list's refresh and load-more
                                // indicators are reset after each response.
                                vPLrMyLikes.setPullLoadMoreCompleted();
                            }
                        })
        );
    }

    @Override
    public void onLikesClick(UserThumbInfo info) {
        ActivityDetailActivity.launch(this, info.getActivityId());
    }

    @Override
    public void onRefresh() {
        // Resets the cursor to 0 so the load subscriber clears the list and fetches the first page
        // again.
        vPLrMyLikes.setRefreshing(true);
        vPLrMyLikes.setIsRefresh(true);
        vPLrMyLikes.setIsLoadMore(false);
        mNextPageQuery = 0;
        xRequest.setNextPageQuery(mNextPageQuery);
        loadDataCMD.onNext(xRequest);
    }

    @Override
    public void onLoadMore() {
        // Sends the cursor from the last successful response. If none has arrived yet, it is still
        // 0 and this reloads from the start.
        vPLrMyLikes.setRefreshing(false);
        vPLrMyLikes.setIsRefresh(false);
        vPLrMyLikes.setIsLoadMore(true);
        xRequest.setNextPageQuery(mNextPageQuery);
        loadDataCMD.onNext(xRequest);
    }
}
