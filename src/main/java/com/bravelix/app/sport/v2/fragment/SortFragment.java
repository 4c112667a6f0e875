/*
 * Shows a vertically scrolling list of ActivitySortItem rows, loaded one page at a time from a
 * DataCallBack that the host supplies. The first load and every load the adapter asks for on
 * scrolling go through loadMoreData. It calls the callback on an I/O thread and appends the page
 * on the main thread. The cursor returned with each page is sent back with the next request.
 */
package com.bravelix.app.sport.v2.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.fragment.BaseFragment;
import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.utils.CrashUtil;
import com.bravelix.app.sport.v2.adapter.SortAdapter;
import com.bravelix.app.sport.v2.model.ActivitySortItem;
import com.bravelix.base.util.ToastUtil;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The callback comes through setDataCallBack rather than arguments and is not kept in saved state,
 * so an instance the system re-creates starts with it null.
 */
@SuppressLint("ValidFragment")
public class SortFragment extends BaseFragment {

    private DataCallBack dataCallBack;
    @BindView(R.id.vRyList)
    RecyclerView vRyList;
    /**
     * Null until initView runs; setDataCallBack treats a non-null adapter as the sign that the
     * view is ready.
     */
    SortAdapter sortAdapter=null;
    /**
     * Cursor for the next page: null for the first request, then taken from each response that
     * carries data.
     */
    private Long mNextPageQuery;
    /**
     * Only the latest request is kept; a new load or onDestroy unsubscribes it.
     */
    Subscription subscription=null;

    /**
     * Starts a load once a callback is set and the view exists. initView also loads, so whichever
     * of the two runs second starts the first page.
     */
    public SortFragment setDataCallBack(DataCallBack dataCallBack) {
        this.dataCallBack = dataCallBack;
        if (sortAdapter != null) {
            loadMoreData(mNextPageQuery);
        }
        return this;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.v2_only_rylist;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        vRyList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        sortAdapter = new SortAdapter();
        sortAdapter.setHeaderFooterEmpty(false, true);
        sortAdapter.setAutoLoadMoreSize(10);
        sortAdapter.disableLoadMoreIfNotFullPage(vRyList);
        sortAdapter.setEnableLoadMore(true);
        sortAdapter.bindToRecyclerView(vRyList);
        sortAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Log.e("-----", "loadMore");
                loadMoreData(mNextPageQuery);
            }
        }, vRyList);
        loadMoreData(mNextPageQuery);
    }

    private void loadMoreData(Long nextPageQuery){

        if (dataCallBack==null){
            return;
        }
        // Unsubscribing drops the earlier request's results, so a superseded page is not appended
        // after a newer load has started.
        if (subscription!=null){
            subscription.unsubscribe();
        }
        subscription=Observable.create(new Observable.OnSubscribe<XResponse<PageResult<ActivitySortItem>>>() {
            @Override
            public void call(Subscriber<? super XResponse<PageResult<ActivitySortItem>>> subscriber) {
                // Runs on an I/O thread, so the callback may block; a response that is not
                // successful becomes an error carrying its message.
                XResponse<PageResult<ActivitySortItem>> xResponse=dataCallBack.loadMoreData(nextPageQuery);
                if (xResponse.isSuccess()){
                    subscriber.onNext(xResponse);
                    subscriber.onCompleted();
                }else {
                    subscriber.onError(new Throwable(xResponse.getErrorMsg()));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<XResponse<PageResult<ActivitySortItem>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On the main thread the message is shown as a toast, the adapter is told the load
                // failed, and the error is reported.
                ToastUtil.showToast(getActivity(), e.getMessage());
                sortAdapter.loadMoreFail();
                CrashUtil.reportOther(e);
            }

            @Override
            public void onNext(XResponse<PageResult<ActivitySortItem>> pageResultXResponse) {
                // The cursor changes only when data is present, so a response without data keeps
                // the previous cursor.
                if (pageResultXResponse.getData() != null) {
                    mNextPageQuery = pageResultXResponse.getData().getNextPageQuery();
                }
                if (pageResultXResponse.getData() != null && pageResultXResponse.getData().hasData()) {
                    sortAdapter.addData(pageResultXResponse.getData().getRows());
                }
                // hasMore(10L) chooses between loadMoreComplete, which lets the adapter request
                // again, and loadMoreEnd; a null data block counts as the end.
                if (pageResultXResponse.getData() != null && pageResultXResponse.getData().hasMore(10L)) {
                    sortAdapter.loadMoreComplete();
                } else {
                    sortAdapter.loadMoreEnd();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy() {
        // Cancels the pending request so its result never reaches the adapter after destruction.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }


    /**
     * Called off the main thread with the current cursor, null for the first page, and returns one
     * page synchronously.
     */
    public interface DataCallBack{
        XResponse<PageResult<ActivitySortItem>> loadMoreData(Long nextPageQuery);
    }
}
