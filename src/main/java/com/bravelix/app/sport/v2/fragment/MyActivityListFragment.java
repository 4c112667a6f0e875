/*
 * Shows the logged-in user's activities in a paged list, with pull-to-refresh and keyword search.
 * Each page comes from loadMoreData, which cancels any earlier request and asks for ten rows after
 * the cursor mNextPageQuery on an IO thread. It then hands the page to the adapter on the main
 * thread. Refresh and search both reset the cursor and clear the adapter before calling
 * loadMoreData, so a new query starts from the first page. searchKey keeps the last submitted text
 * and applies to every later page until the next search, while the adapter's load-more callback
 * fetches the pages after the first.
 */
package com.bravelix.app.sport.v2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.fragment.BaseFragment;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.utils.CrashUtil;
import com.bravelix.app.sport.v2.activity.ActivityDetailActivity;
import com.bravelix.app.sport.v2.adapter.ActivityListAdapter;
import com.bravelix.app.sport.v2.utils.GameUitl;
import com.bravelix.base.util.SystemUtil;
import com.bravelix.base.widget.ClearEditText;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyActivityListFragment extends BaseFragment{

    @BindView(R.id.vSwipeLayout)
    SwipeRefreshLayout vSwipeLayout;
    @BindView(R.id.vRyList)
    RecyclerView vRyList;
    @BindView(R.id.vEtxSearch)
    ClearEditText vEtxSearch;
    /**
     * Created in initView; the load, refresh and search paths all dereference it.
     */
    private ActivityListAdapter listAdapter = null;
    /**
     * The request in flight; each load replaces it, so rows from an older query cannot be appended
     * after the list is cleared.
     */
    Subscription subscription = null;
    /**
     * Null until the first search; passed to the API as it stands.
     */
    private String searchKey;
    /**
     * Cursor from the last page that had rows; null asks for the first page.
     */
    private Long mNextPageQuery;


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        vRyList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        listAdapter = new ActivityListAdapter();
        listAdapter.bindToRecyclerView(vRyList);
        // The matching load-more listener is registered just below, together with vRyList.
        listAdapter.setEnableLoadMore(true);
        listAdapter.setOperateListener(new ActivityListAdapter.OperateListener() {
            @Override
            public void onClickShare(ActivitySport activitySport) {
                GameUitl.shareGame(getActivity(),activitySport);
            }

            @Override
            public void onClickActivity(ActivitySport activitySport) {
                ActivityDetailActivity.launch(getActivity(),activitySport.getActivityId());
            }
        });
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, vRyList);
        listAdapter.openLoadAnimation();
        // First load, with a null cursor and a null search key.
        loadMoreData();
    }

    private void loadMoreData() {
        // Cancelling first keeps a refresh or search from receiving a stale page after
        // setNewData(null).
        if (subscription != null) {
            subscription.unsubscribe();
        }

        subscription = Observable.create(new Observable.OnSubscribe<PageResult<ActivitySport>>
                () {

            @Override
            public void call(Subscriber<? super PageResult<ActivitySport>> subscriber) {
                // Runs on the IO thread chosen by subscribeOn, so the blocking API call stays off
                // the main thread.
                String userId = XAccountManager.getInstance().getLoginAccountId();
                // The page size 10 is passed as a long here and must agree with the 10 given to
                // hasMore below.
                XResponse<PageResult<ActivitySport>> response = WebApi.createApi().activityMyActivitys
                        (userId,searchKey, mNextPageQuery, 10l);
                if (response.isSuccess()){
                    subscriber.onNext(response.getData());
                    subscriber.onCompleted();
                }else{
                    // A failed response goes to onError with the server message, and onCompleted
                    // is not called.
                    subscriber.onError(new Throwable(response.getErrorMsg()));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new Subscriber<PageResult<ActivitySport>>() {
            @Override
            public void onCompleted() {
               // Only a successful page reaches onCompleted; the refresh spinner stops here and in
               // onError.
               vSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                vSwipeLayout.setRefreshing(false);
                listAdapter.loadMoreFail();
                CrashUtil.reportOther(e);
            }

            @Override
            public void onNext(PageResult<ActivitySport> activitySports) {
                // Only a page with rows moves the cursor; a null or empty page leaves
                // mNextPageQuery unchanged.
                if (activitySports != null &&activitySports.hasData()) {
                    listAdapter.addData(activitySports.getRows());
                    mNextPageQuery = activitySports.getNextPageQuery();
                }

                // hasMore with the page size decides whether the adapter may ask for another page;
                // otherwise loadMoreEnd stops further load-more requests.
                if(activitySports != null && activitySports.hasMore(10)){
                    listAdapter.loadMoreComplete();
                }else{
                    listAdapter.loadMoreEnd();
                }
            }
        });
        // Also handed to the base fragment's addSubscription, next to the cancel-on-reload above.
        addSubscription(subscription);
    }


    @Override
    protected void initListener() {

        vSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the cursor and the rows before loading makes the refresh start again at
                // the first page.
                mNextPageQuery = null;
                listAdapter.setNewData(null);
                loadMoreData();
            }
        });

        vEtxSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action reloads; other editor actions are ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    vEtxSearch.clearFocus();
                    SystemUtil.hideIME(getActivity(),vEtxSearch.getWindowToken());
                    mNextPageQuery = null;
                    // Empty text becomes an empty search key, not null.
                    searchKey = vEtxSearch.getText().toString();
                    listAdapter.setNewData(null);
                    loadMoreData();
                }
                // Returning false leaves the action to the default handling as well.
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.v2_fragment_my_activity_list;
    }

    @Override
    protected void onResult(int requestCode, int resultCode, Intent data) {

    }
}
