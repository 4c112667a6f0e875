/*
 * Shows a paged list of activity notices in a pull-to-refresh list and fetches each page through
 * WebApi on a background thread. Page requests enter through loadDataCMD. A main-thread step shows
 * feedback and resets the adapter for page 0. An io-thread step then runs the fetch through a
 * one-item subject and pushes the response into postDataCMD. The postDataCMD handler runs on the
 * main thread, stores the server's next-page cursor in mNextPageQuery, appends the rows to the
 * adapter and shows a toast. onCreate asks for the first page, pull-down resets the cursor to 0,
 * and pull-up reuses the stored cursor.
 */
package com.bravelix.app.sport.v2.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.activity.BaseActivity;
import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.v2.ActivityNoticeRequest;
import com.bravelix.app.sport.v2.adapter.InformAdapter;
import com.bravelix.app.sport.v2.model.ActivityNotice;
import com.bravelix.base.util.CollectionUtils;
import com.bravelix.base.util.SystemUtil;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.widget.XActionBar;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class InformActivity extends BaseActivity implements InformAdapter.ItemClickListener, PullLoadMoreRecyclerView.PullLoadMoreListener {

    @BindView(R.id.vActionBar)
    XActionBar vActionBar;
    @BindView(R.id.vRecyMes)
    PullLoadMoreRecyclerView vRecyMes;

    private InformAdapter xAdapter;

    public static void launch(Activity home) {
        SystemUtil.launchActivity(home, InformActivity.class);
    }
    /**
     * Inner subscription of the latest request. Each new request unsubscribes the previous one, so
     * a fetch that has not yet started on its io thread is dropped.
     */
    private Subscription subscription;
    /**
     * Page requests from loadData, onRefresh and onLoadMore travel through this subject into the
     * pipeline built in initListener.
     */
    private PublishSubject<ActivityNoticeRequest> loadDataCMD = PublishSubject.create();
    /**
     * Each server response travels through this subject from the io thread back to the main-thread
     * handler in initListener.
     */
    private PublishSubject<XResponse<PageResult<ActivityNotice>>> postDataCMD = PublishSubject.create();


    /**
     * Cursor for the next page. It is 0 for the first page, and the response handler overwrites it
     * after every successful response with non-null data.
     */
    private long mNextPageQuery;
    private List<ActivityNotice> informList = new ArrayList<>();
    /**
     * Rows asked for per request. A page with fewer rows than this, for example 5 of 8, counts as
     * the last page.
     */
    private long mPageSize = 8;
    /**
     * True until the first response arrives. It selects the blocking progress dialog instead of
     * the list spinner, and it tells the handler to dismiss that dialog exactly once.
     */
    private boolean isFirstComein = true;

    @Override
    protected void initView(Bundle savedInstanceState) {

        vRecyMes.setLinearLayout();
        int space = getResources().getDimensionPixelSize(R.dimen.size_dp_15);//15dp的间隔
        vRecyMes.addItemDecoration(new SpaceItemDecoration(space));
        xAdapter = new InformAdapter();
        vRecyMes.setAdapter(xAdapter);
        // Pull-down and pull-up gestures call back into onRefresh and onLoadMore on this activity.
        vRecyMes.setOnPullLoadMoreListener(this);

    }

    //recyclerView 间距
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        public SpaceItemDecoration(int space) { this.space = space; }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the top offset is set, so every item, including the first, gets the gap above
            // it and none below.
            outRect.top = space;

        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        vActionBar.setBackViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        vActionBar.setOnActionBarClickListener(new XActionBar.ActionClickListener() {
            @Override
            public void onActionClick(View view) {
                // The action-bar action empties informList and hands it to the adapter's
                // setDataList. The call is skipped when the list is already empty.
                if (!informList.isEmpty()){
                    informList.clear();
                    xAdapter.setDataList(informList);
                }
            }
        });

        addSubscription(loadDataCMD
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<ActivityNoticeRequest>() {
                    @Override
                    public void call(ActivityNoticeRequest list) {
                        // The first load blocks with a dialog. Later loads show the list's own
                        // refresh indicator instead.
                        if (isFirstComein) {
                            showProgress("加载中。。。");
                        }else {
                            vRecyMes.setRefreshing(true);
                        }
                        // A cursor of 0 means a fresh first page, so the adapter is emptied before
                        // the response handler appends rows. Later pages keep the rows already
                        // shown.
                        if (list.getNextPageQuery() == 0){
                            xAdapter.setDataList(null);
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new Action1<ActivityNoticeRequest>() {
                    @Override
                    public void call(ActivityNoticeRequest query) {
                        // Dropping the previous inner subscription stops an older request that has
                        // not run yet from later pushing its page into postDataCMD.
                        if (subscription != null) {
                            subscription.unsubscribe();
                        }
                        // Each request gets its own one-shot subject, so subscription refers to
                        // this fetch alone. onCompleted right after onNext ends the subject after
                        // one item.
                        PublishSubject<ActivityNoticeRequest> invokeData = PublishSubject.create();
                        subscription = invokeData
                                .observeOn(Schedulers.io())
                                .subscribe(new Action1<ActivityNoticeRequest>() {
                                    @Override
                                    public void call(ActivityNoticeRequest currentQuery) {
                                        // isActive is checked on the io thread just before the
                                        // blocking call. An inactive request produces no response,
                                        // so postDataCMD gets nothing for it.
                                        if (currentQuery.isActive()) {
                                            XResponse<PageResult<ActivityNotice>> dataList = WebApi.createApi().activityNotice(currentQuery);
                                            postDataCMD.onNext(dataList);
                                        }
                                    }
                                });
                        invokeData.onNext(query);
                        invokeData.onCompleted();
                    }
                })
        );

        addSubscription(postDataCMD
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<XResponse<PageResult<ActivityNotice>>>() {
                    @Override
                    public void call(XResponse<PageResult<ActivityNotice>> response) {
                        // The first response, successful or not, closes the initial dialog and
                        // switches later loads to the list spinner.
                        if (isFirstComein) {
                            isFirstComein = false;
                            dismissProgress();
                        }

                        // The pull indicator is stopped for every response, before the result is
                        // checked.
                        vRecyMes.setPullLoadMoreCompleted();
                        if (response.isSuccess()) {
                            if (response.getData() != null) {
                                boolean haveNoMoreData = true;
                                // With mPageSize 8, a page of 8 rows sets haveNoMoreData to false.
                                // A page of 0 to 7 rows, or a null list, sets it to true.
                                if (CollectionUtils.isEmpty(response.getData().getRows())
                                        || response.getData().getRows().size() < mPageSize) {
                                    haveNoMoreData = true;
                                } else {
                                    haveNoMoreData = false;
                                }
                                // The server's cursor is kept so the next onLoadMore continues
                                // from it.
                                mNextPageQuery = response.getData().getNextPageQuery();
                                informList = response.getData().getRows();
                                // A null rows list becomes an empty one, so appendDataList and the
                                // action-bar clear never receive null.
                                if (informList == null) {
                                    informList = new ArrayList<>();
                                }
                                xAdapter.appendDataList(informList);
                                // The no-more toast shows only during a load-more. A short first
                                // page or refresh still shows the completion toast.
                                if (haveNoMoreData && vRecyMes.isLoadMore()) {
                                    ToastUtil.showToast(InformActivity.this, "暂无更多通知");
                                } else {
                                    ToastUtil.showToast(InformActivity.this, "获取完成");
                                }
                            } else {
                                // A success with null data picks its message based on whether the
                                // list is in refresh mode.
                                ToastUtil.showToast(InformActivity.this, vRecyMes.isRefresh() ? "暂无通知信息。。。" : "暂无更多通知信息。。。");
                            }
                        } else {
                            ToastUtil.showToast(InformActivity.this, "抱歉！加载失败，请重试");
                        }
                    }
                }));

    }

    @Override
    protected int getContentViewId() {
        return R.layout.v2_activity_inform;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();

    }

    /**
     * A PublishSubject passes an item only to subscribers present at that moment, so this first
     * request reaches the pipeline only if initListener has already subscribed.
     */
    private void loadData() {
        loadDataCMD.onNext(new ActivityNoticeRequest(mNextPageQuery, mPageSize));
    }

    @Override
    public void onItemClick(ActivityNotice activityNotice) {
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor to 0 makes the request pipeline empty the adapter before the first
        // page arrives.
        mNextPageQuery = 0;
        vRecyMes.setIsRefresh(true);
        vRecyMes.setIsLoadMore(false);
        loadDataCMD.onNext(new ActivityNoticeRequest(mNextPageQuery, mPageSize));
    }

    @Override
    public void onLoadMore() {
        // Uses the cursor from the last response. Before any response it is still 0, which also
        // resets the adapter.
        vRecyMes.setIsLoadMore(true);
        vRecyMes.setRefreshing(false);
        loadDataCMD.onNext(new ActivityNoticeRequest(mNextPageQuery, mPageSize));
    }
}
