/*
 * Shows the points ranking for one sport activity: the user's own rank, time used and score, above
 * a paged list of entries. attach supplies the activity and loads the first page. Pull-to-refresh
 * reloads from the first page, and the adapter's load-more callback fetches the next one. Every
 * load goes through loadMoreData, which cancels the previous request, fetches a page of 10 on an
 * IO thread and applies it on the main thread. nextPageQuery carries the page cursor between
 * calls. Tapping the view hides it, and the host sets the stop button's long-press listener.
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
import com.bravelix.app.sport.v2.adapter.GameSortJFAdapter;
import com.bravelix.app.sport.v2.exception.XException;
import com.bravelix.app.sport.v2.model.RankingInfoJF;
import com.bravelix.app.sport.v2.model.RankingItemJF;
import com.bravelix.base.util.ConvertUtil;
import com.bravelix.base.util.ToastUtil;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GameSortInfoJFView extends LinearLayout implements GameSortInfoView {

    @BindView(R.id.vTxUserSort)
    TextView vTxUserSort;
    @BindView(R.id.vTxUseTime)
    TextView vTxUseTime;
    @BindView(R.id.vTxUserScore)
    TextView vTxUserScore;
    @BindView(R.id.vPullRecyclerView)
    RecyclerView vPullRecyclerView;
    @BindView(R.id.vStopGame)
    LongPressImageView vStopGame;
    @BindView(R.id.vlytRefresh)
    SwipeRefreshLayout vlytRefresh;

    /**
     * Cursor for the next page; null requests the first page. Each non-empty response replaces it.
     */
    private Long nextPageQuery = null;
    private GameSortJFAdapter gameSortJFAdapter = null;
    /**
     * The request in flight, if any. It is unsubscribed before each new load, so only the latest
     * request updates the view.
     */
    private Subscription loadSubs = null;
    /**
     * Null until attach; loads are skipped while it is null.
     */
    private ActivitySport activitySport = null;

    public GameSortInfoJFView(Context context) {
        super(context);
        init();
    }

    public GameSortInfoJFView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public GameSortInfoJFView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.v2_view_game_sort_info_jf, this, true);
        ButterKnife.bind(this);
        vPullRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        vlytRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the cursor before loading makes the refresh fetch the first page and
                // replace the list.
                nextPageQuery = null;
                loadMoreData(true);
            }
        });

        gameSortJFAdapter = new GameSortJFAdapter();
        gameSortJFAdapter.setEnableLoadMore(true);
        gameSortJFAdapter.bindToRecyclerView(vPullRecyclerView);
        gameSortJFAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Appends the page that follows the current cursor.
                loadMoreData(false);
            }
        }, vPullRecyclerView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });

    }


    private void loadMoreData(boolean refresh) {
        if (loadSubs != null) {
            // Cancels the earlier request, so its late response cannot overwrite newer data or
            // append rows twice.
            loadSubs.unsubscribe();
        }
        if(activitySport == null) return;
        final String activityId = activitySport.getActivityId();
        loadSubs = Observable.create(new Observable.OnSubscribe<RankingInfoJF>() {
            @Override
            public void call(Subscriber<? super RankingInfoJF> subscriber) {
                // This blocking call runs on the IO thread, so nextPageQuery is read when the
                // request runs, not when loadMoreData was called. The page size of 10 matches
                // hasMore(10L) below.
                XResponse<RankingInfoJF> response = WebApi.createApi()
                        .activityJFRankingInfo(activityId,
                                XAccountManager.getInstance().getLoginAccountId(),
                                nextPageQuery,
                                10L);
                // If the request was cancelled while the call was running, the response is dropped
                // without emitting anything.
                if (subscriber.isUnsubscribed()) return;
                if (response.isSuccess()) {
                    subscriber.onNext(response.getData());
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new XException(response.getErrorCode(), response.getErrorMsg()));
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RankingInfoJF>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        vlytRefresh.setRefreshing(false);
                        gameSortJFAdapter.loadMoreComplete();
                        // Stops the spinner and marks the pending load-more as failed, then shows
                        // and reports the error message.
                        gameSortJFAdapter.loadMoreFail();
                        ToastUtil.showToast(getContext(), e.getMessage());
                        CrashUtil.reportOther(e);
                    }

                    @Override
                    public void onNext(RankingInfoJF rankingInfoJF) {
                        vlytRefresh.setRefreshing(false);
                        if (rankingInfoJF != null) {
                            vTxUserSort.setText(String.valueOf(rankingInfoJF.getScoreTotalRanking()));
                            // Total time arrives in milliseconds and is cut to whole seconds
                            // before formatting, so 3725000 becomes 3725.
                            vTxUseTime.setText(ConvertUtil.secToHourMinSec(rankingInfoJF.getTotalTimeUse() / 1000L));
                            vTxUserScore.setText(String.valueOf(rankingInfoJF.getTotalScore()));

                            PageResult<RankingItemJF> pageResult = rankingInfoJF.getTotalScoreRanking();
                            if (pageResult != null && pageResult.hasData()) {
                                nextPageQuery = pageResult.getNextPageQuery();
                                // A refresh replaces the list; a load-more appends to it.
                                if (refresh) {
                                    gameSortJFAdapter.setNewData(pageResult.getRows());
                                } else {
                                    gameSortJFAdapter.addData(pageResult.getRows());
                                }
                                // hasMore with the page size decides the next step:
                                // loadMoreComplete keeps load-more active, and loadMoreEnd stops
                                // it.
                                if (pageResult.hasMore(10L)) {
                                    gameSortJFAdapter.loadMoreComplete();
                                } else {
                                    gameSortJFAdapter.loadMoreEnd();
                                }

                            } else {
                                // An empty page ends loading. On a refresh, the rows already shown
                                // stay, because the adapter data is not replaced.
                                gameSortJFAdapter.loadMoreEnd();
                            }
                        } else {
                            // A null body is handled like an empty page.
                            gameSortJFAdapter.loadMoreEnd();
                        }
                    }
                });

    }


    @Override
    public void attach(ActivitySport activitySport) {
        // Stores the activity and loads with refresh set. nextPageQuery is cleared here, so the
        // request starts from the first page.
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
        // Forwards the host's listener to the stop button; this view does not act on the long
        // press itself.
        vStopGame.setOnLongPressInvokeListener(listener);
    }


}
