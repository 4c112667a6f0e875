/*
 * Shows a ranking for one sport activity: the user's rank from the time-used ranking, above a
 * paged list taken from the points ranking. The host calls attach to set the activity and load the
 * first page. Pull-to-refresh restarts from page one, and scrolling to the end asks for the next
 * page. loadMoreData serves all three: it cancels any earlier request, fetches 10 entries on an IO
 * thread and applies them on the main thread. nextPageQuery holds the cursor between calls.
 */
package com.bravelix.app.sport.v2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.utils.CrashUtil;
import com.bravelix.app.sport.v2.adapter.GameSortPSAdapter;
import com.bravelix.app.sport.v2.exception.XException;
import com.bravelix.app.sport.v2.model.RankingInfoPS;
import com.bravelix.app.sport.v2.model.RankingItemPS;
import com.bravelix.base.util.ToastUtil;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GameSortInfoPSView extends LinearLayout implements GameSortInfoView {

    @BindView(R.id.vTxUserSort)
    TextView vTxUserSort;
    @BindView(R.id.vPullRecyclerView)
    RecyclerView vPullRecyclerView;

    @BindView(R.id.vStopGame)
    LongPressImageView vStopGame;
    @BindView(R.id.vlytRefresh)
    SwipeRefreshLayout vlytRefresh;

    /**
     * Paging cursor: null asks for the first page, and each non-empty page stores the cursor for
     * the page after it.
     */
    private Long nextPageQuery = null;
    private GameSortPSAdapter gameSortPSAdapter = null;
    /**
     * The current request, kept so that the next load can cancel it.
     */
    private Subscription loadSubs = null;
    /**
     * Set by attach; loadMoreData returns at once while it is null.
     */
    private ActivitySport activitySport = null;

    public GameSortInfoPSView(Context context) {
        super(context);
        init();
    }

    public GameSortInfoPSView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public GameSortInfoPSView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.v2_view_game_sort_info_ps, this, true);
        ButterKnife.bind(this);
        vPullRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        vlytRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The cursor is reset before loading, so the refresh starts over at page one and
                // replaces the rows.
                nextPageQuery = null;
                loadMoreData(true);
            }
        });

        gameSortPSAdapter = new GameSortPSAdapter();
        gameSortPSAdapter.setEnableLoadMore(true);
        gameSortPSAdapter.bindToRecyclerView(vPullRecyclerView);
        gameSortPSAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Fetches the page after the stored cursor and appends it.
                loadMoreData(false);
            }
        }, vPullRecyclerView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the view itself hides it, the same as a hide call.
                setVisibility(GONE);
            }
        });

    }


    private void loadMoreData(boolean refresh) {
        if (loadSubs != null) {
            // Only one request runs at a time. A stale response, such as one from a load-more
            // started before a refresh, is discarded instead of being mixed into the list.
            loadSubs.unsubscribe();
        }
        if(activitySport == null) return;
        final String activityId = activitySport.getActivityId();
        loadSubs = Observable.create(new Observable.OnSubscribe<RankingInfoPS>() {
            @Override
            public void call(Subscriber<? super RankingInfoPS> subscriber) {
                // Runs synchronously on the IO scheduler, and the cursor is read at this moment.
                // The page size of 10 is the same value passed to hasMore below.
                XResponse<RankingInfoPS> response = WebApi.createApi()
                        .activityPSRankingInfo(activityId,
                                XAccountManager.getInstance().getLoginAccountId(),
                                nextPageQuery,
                                10L);
                // Drops the result if the request was cancelled during the call.
                if (subscriber.isUnsubscribed()) return;
                if (response.isSuccess()) {
                    subscriber.onNext(response.getData());
                    subscriber.onCompleted();
                } else {
                    // A failed response carries the server's error code and message into onError.
                    subscriber.onError(new XException(response.getErrorCode(), response.getErrorMsg()));
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RankingInfoPS>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        vlytRefresh.setRefreshing(false);
                        gameSortPSAdapter.loadMoreComplete();
                        // Stops the spinner and puts the adapter's load-more footer into its
                        // failed state; the message is then shown and reported.
                        gameSortPSAdapter.loadMoreFail();
                        ToastUtil.showToast(getContext(), e.getMessage());
                        CrashUtil.reportOther(e);
                    }

                    @Override
                    public void onNext(RankingInfoPS rankingInfoPS) {
                        vlytRefresh.setRefreshing(false);
                        if (rankingInfoPS != null) {
                            // Only the rank is shown from the header data; the rows come from the
                            // points ranking.
                            vTxUserSort.setText(String.valueOf(rankingInfoPS.getUseTimeTotalRanking()));

                            PageResult<RankingItemPS> pageResult = rankingInfoPS.getPointsRanking();
                            if (pageResult != null && pageResult.hasData()) {
                                nextPageQuery = pageResult.getNextPageQuery();
                                // A refresh replaces the rows; a load-more appends them.
                                if (refresh) {
                                    gameSortPSAdapter.setNewData(pageResult.getRows());
                                } else {
                                    gameSortPSAdapter.addData(pageResult.getRows());
                                }
                                // hasMore with the page size chooses between keeping load-more
                                // active and marking the list as ended.
                                if (pageResult.hasMore(10L)) {
                                    gameSortPSAdapter.loadMoreComplete();
                                } else {
                                    gameSortPSAdapter.loadMoreEnd();
                                }

                            } else {
                                // An empty page or a null body ends loading. No further pages are
                                // requested until a refresh. On a refresh the old rows are cleared.
                                if (refresh) {
                                    gameSortPSAdapter.setNewData(null);
                                }
                                gameSortPSAdapter.loadMoreEnd();
                            }
                        } else {
                            if (refresh) {
                                gameSortPSAdapter.setNewData(null);
                            }
                            gameSortPSAdapter.loadMoreEnd();
                        }
                    }
                });

    }


    @Override
    public void attach(ActivitySport activitySport) {
        // Stores the activity and loads with refresh set. nextPageQuery is cleared here, so the
        // first page of the activity is requested.
        this.activitySport = activitySport;
        nextPageQuery = null;
        loadMoreData(true);
    }


    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void setStopLongPressListener(LongPressImageView.OnLongPressInvokeListener listener) {
        // Hands the host's long-press listener to the stop button; this view adds no behavior of
        // its own.
        vStopGame.setOnLongPressInvokeListener(listener);
    }


}
