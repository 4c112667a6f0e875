/*
 * Shows a paged ranking list for one point of an activity group, loaded either point-to-point or
 * start-to-point depending on a boolean passed with the Intent. launch packs the Point2PointInfo
 * and the flag under "key_1" and "key_2", and initView reads them back and wires the adapter's
 * load-more callback to loadData. initListener makes pull-to-refresh clear the cursor and the list
 * before loading, and initData does the first load behind a progress dialog. loadData makes the
 * blocking web call on the io scheduler and delivers results on the main thread, appending rows
 * and storing nextPageQuery as the cursor for the next page. One request subscription is kept at a
 * time, and onDestroy cancels it.
 */
package com.bravelix.app.sport.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.activity.BaseActivity;
import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.utils.CrashUtil;
import com.bravelix.app.sport.v2.adapter.SortAdapter;
import com.bravelix.app.sport.v2.exception.XException;
import com.bravelix.app.sport.v2.model.ActivitySortItem;
import com.bravelix.app.sport.v2.model.Point2PointInfo;
import com.bravelix.base.widget.XActionBar;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PointsSortDetailActivity extends BaseActivity {

    @BindView(R.id.vActionBar)
    XActionBar vActionBar;
    @BindView(R.id.vRecyclerView)
    RecyclerView vRecyclerView;
    @BindView(R.id.vSwipeLayout)
    SwipeRefreshLayout vSwipeLayout;
    /**
     * Cursor sent with each request, where null asks for the first page; it is set from each page
     * that reports more rows and reset to null by pull-to-refresh.
     */
    private Long nextPageQuery;
    private SortAdapter sortAdapter = new SortAdapter();
    /**
     * Supplies the activity, group and point ids for every request, read from the Intent extra
     * "key_1".
     */
    private Point2PointInfo point2PointInfo = null;
    /**
     * Chooses the endpoint: true for point-to-point ranking, false for start-to-point; it stays
     * false when the extra is absent because the current value is passed as the default.
     */
    private boolean isP2P;
    /**
     * Handle of the request in flight; loadData and onDestroy cancel it so results of an older
     * request are not delivered.
     */
    Subscription subscription = null;

    @Override
    protected void initView(Bundle savedInstanceState) {
        point2PointInfo = getIntent().getParcelableExtra("key_1");
        isP2P = getIntent().getBooleanExtra("key_2",isP2P);
        vRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // Binding attaches the adapter to the list, so the load-more listener below calls loadData
        // when the user scrolls to the end, reusing the stored cursor.
        sortAdapter.bindToRecyclerView(vRecyclerView);
        sortAdapter.setEnableLoadMore(true);
        sortAdapter.openLoadAnimation();
        sortAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, vRecyclerView);
    }

    @Override
    protected void initListener() {
        vSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the cursor and the rows first makes the refresh start again from page
                // one instead of appending to the old list.
                nextPageQuery = null;
                sortAdapter.setNewData(null);
                loadData();
            }
        });
    }

    @Override
    protected void initData() {
        showProgress("");
        loadData();
    }

    private void loadData() {
        // Unsubscribing the previous request means a refresh that overlaps a pending load-more
        // only delivers the newer page.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // subscribeOn runs this body on an io thread, and observeOn moves the callbacks below to
        // the main thread where views may be touched.
        subscription = Observable.create(new Observable.OnSubscribe<PageResult<ActivitySortItem>>() {
            @Override
            public void call(Subscriber<? super PageResult<ActivitySortItem>> subscriber) {
                XResponse<PageResult<ActivitySortItem>> resultXResponse;
                if(isP2P){
                    resultXResponse = WebApi.createApi().activityResultPoint2PointRankingList(point2PointInfo.getActivityId(),point2PointInfo.getGroupId(),
                            point2PointInfo.getPointId(),nextPageQuery);
                }else {
                    resultXResponse = WebApi.createApi().activityResultStart2PointRankingList(point2PointInfo.getActivityId(),point2PointInfo.getGroupId(),
                            point2PointInfo.getPointId(),nextPageQuery);
                }

                // A failed response becomes an XException carrying the server's code and message,
                // which is routed to onError below.
                if (resultXResponse.isSuccess()) {
                    subscriber.onNext(resultXResponse.getData());
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new XException(resultXResponse.getErrorCode(), resultXResponse.getErrorMsg()));
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PageResult<ActivitySortItem>>() {
                    @Override
                    public void onCompleted() {
                        dismissProgress();
                        vSwipeLayout.setRefreshing(false);
                    }

                    // On failure both spinners stop, the error is reported and its message shown,
                    // and the adapter is told the load failed so load-more can be tried again.
                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        CrashUtil.reportOther(e);
                        showToast(e.getMessage());
                        vSwipeLayout.setRefreshing(false);
                        sortAdapter.loadMoreFail();
                    }

                    @Override
                    public void onNext(PageResult<ActivitySortItem> activitySortItemPageResult) {
                        dismissProgress();
                        vSwipeLayout.setRefreshing(false);
                        // Rows are appended, not replaced; a refresh relies on initListener having
                        // emptied the adapter beforehand.
                        if (activitySortItemPageResult != null && activitySortItemPageResult.hasData()) {
                            sortAdapter.addData(activitySortItemPageResult.getRows());
                        }

                        // hasMore is asked with 10; when it answers yes the cursor advances and
                        // load-more stays open, otherwise the adapter marks the end of the list
                        // and stops requesting, which a null result also does.
                        if (activitySortItemPageResult != null && activitySortItemPageResult.hasMore(10L)) {
                            nextPageQuery = activitySortItemPageResult.getNextPageQuery();
                            sortAdapter.loadMoreComplete();
                        } else {
                            sortAdapter.loadMoreEnd();
                        }
                    }
                });
    }

    /**
     * Entry point for other screens; the extra keys here must match the ones read in initView.
     */
    public static void launch(Activity act,Point2PointInfo pninfo,boolean isP2P){
        Intent intent = new Intent(act,PointsSortDetailActivity.class);
        intent.putExtra("key_1",pninfo);
        intent.putExtra("key_2",isP2P);
        act.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending request so its callbacks do not touch views after the activity is
        // gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_points_sort_detail;
    }
}
