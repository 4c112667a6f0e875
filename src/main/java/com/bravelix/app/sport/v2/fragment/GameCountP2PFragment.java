/*
 * Loads a ranked list of point results for one activity group and the logged-in account, and shows
 * it in a RecyclerView inside a pull-to-refresh layout. newInstance packs the activity and a
 * boolean mode into the arguments. initView reads them back, builds the adapter, wires row clicks
 * and starts the first load, and initListener makes each pull reload the list. The boolean picks
 * the web endpoint and the adapter mode, and it is passed on to the detail screen. Each load
 * cancels the one before it through the shared subscription field, so an older response cannot
 * reach the list after a newer load starts.
 */
package com.bravelix.app.sport.v2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.fragment.BaseFragment;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.utils.CrashUtil;
import com.bravelix.app.sport.v2.activity.PointsSortDetailActivity;
import com.bravelix.app.sport.v2.adapter.GameScorePointRankAdapter;
import com.bravelix.app.sport.v2.model.Point2PointInfo;
import com.bravelix.base.util.ToastUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GameCountP2PFragment extends BaseFragment {

    /**
     * Read from the arguments in initView. Its activity id and group id go into every request and
     * into each clicked row.
     */
    private ActivitySport activitySport;
    /**
     * True selects the point-to-point endpoint and false the start-to-point one; the same value
     * sets the adapter's mode.
     */
    private boolean isP2P;

    /**
     * The keys "key_1" and "key_2" must match the ones read back in initView.
     */
    public static Fragment newInstance(ActivitySport activitySport, boolean isP2P) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_1", activitySport);
        bundle.putBoolean("key_2", isP2P);
        GameCountP2PFragment f = new GameCountP2PFragment();
        f.setArguments(bundle);
        return f;
    }

    @BindView(R.id.vRecyclerView)
    RecyclerView vRecyclerView;
    @BindView(R.id.vSwipeLayout)
    SwipeRefreshLayout vSwipeLayout;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The arguments must have been set through newInstance, because getArguments() returns
        // null when none were set.
        activitySport = getArguments().getParcelable("key_1");
        isP2P = getArguments().getBoolean("key_2");
        vRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        sortAdapter = new GameScorePointRankAdapter(isP2P);
        sortAdapter.bindToRecyclerView(vRecyclerView);
        // Clicks on child views inside a row open the detail screen, not clicks on the whole row.
        sortAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Point2PointInfo item = (Point2PointInfo) adapter.getData().get(position);
                // The row object is changed in place so that the detail screen gets the activity
                // and group ids along with the row data.
                item.activityId(activitySport.getActivityId());
                item.groupId(activitySport.getGroup().getId());
                PointsSortDetailActivity.launch(getActivity(), item, isP2P);
            }
        });
        // The first load runs here, once the views are bound; later loads come from
        // pull-to-refresh.
        loadMoreData();
    }

    /**
     * Created in initView with the mode flag, so any use before initView meets null.
     */
    GameScorePointRankAdapter sortAdapter = null;

    /**
     * Holds the load in flight so that the next load can cancel it.
     */
    private Subscription subscription;

    private void loadMoreData() {
        // The spinner is turned off again by onNext, onCompleted or onError.
        vSwipeLayout.setRefreshing(true);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The blocking web call runs on the io scheduler and its result is delivered on the main
        // thread. A failed response becomes an error that carries the server message, and onError
        // shows that message as a toast.
        subscription = Observable.create(new Observable.OnSubscribe<XResponse<List<Point2PointInfo>>>() {
            @Override
            public void call(Subscriber<? super XResponse<List<Point2PointInfo>>> subscriber) {
                XResponse<List<Point2PointInfo>> response = null;
                if (isP2P) {
                    response = WebApi.createApi().activityResultUserPoint2PointInfo(activitySport.getActivityId(), activitySport.getGroup().getId(), XAccountManager.getInstance().getLoginAccountId());
                } else {
                    response = WebApi.createApi().activityResultUserStart2PointInfo(activitySport.getActivityId(), activitySport.getGroup().getId(), XAccountManager.getInstance().getLoginAccountId());
                }
                if (response.isSuccess()) {
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable(response.getErrorMsg()));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<XResponse<List<Point2PointInfo>>>() {
                    @Override
                    public void onCompleted() {
                        vSwipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        vSwipeLayout.setRefreshing(false);
                        ToastUtil.showToast(getActivity(), e.getMessage());
                        // Puts the adapter's load-more footer into its failed state.
                        sortAdapter.loadMoreFail();
                        CrashUtil.reportOther(e);
                    }

                    @Override
                    public void onNext(XResponse<List<Point2PointInfo>> response) {
                        vSwipeLayout.setRefreshing(false);
                        // A null or empty list leaves the rows from the previous load on screen.
                        if (response.getData() != null && response.getData().size() > 0) {
                            sortAdapter.setNewData(response.getData());
                        }
                    }
                });
        addSubscription(subscription);

    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        vSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull reloads the whole list, because no paging offset is kept.
                loadMoreData();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.v2_fragment_count_p2p;
    }

    @Override
    protected void onResult(int requestCode, int resultCode, Intent data) {

    }


}
