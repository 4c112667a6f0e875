/*
 * Shows one ranking list in a RecyclerView with pull-to-refresh, for the Type given in its
 * arguments. initData and onRefresh push that Type into loadListCMD. The pipeline turns the
 * indicators on on the main thread, calls listDistancestat on an io thread, then turns them off
 * and either hands the list to RankingAdapter or shows the error as a toast. Instances come from
 * newInstance, which puts title and type in both fields and arguments.
 */
package com.bravelix.app.sport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.model.Distancestat;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.DistancestatRequest;
import com.bravelix.app.sport.view.adapter.RankingAdapter;
import com.bravelix.base.util.InjectUtil;
import com.bravelix.base.util.ToastUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class RankingListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private String title;
    /**
     * RankingFragment reads this field through getType to choose the score request, while initData
     * reads the type from the arguments instead.
     */
    private DistancestatRequest.Type type;

    private RecyclerView vRecyclerView = null;

    private ProgressBar progressBar = null;

    private SwipeRefreshLayout lytSwipeRefresh = null;


    private RankingAdapter rankingAdapter = null;
    private final PublishSubject<DistancestatRequest.Type> loadListCMD = PublishSubject.create();

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_ranking_list;
    }

    @Override
    protected InjectUtil.InjectViewAble getInjectViewTarget() {
        return this;
    }

    public String getTitle() {
        // Reads the title from the arguments and falls back to the field only if the key is
        // missing; getArguments must be non-null, so the fragment has to be built through
        // newInstance.
        return getArguments().getString("title", title);
    }

    public RankingListFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public RankingListFragment setType(DistancestatRequest.Type type) {
        this.type = type;
        return this;
    }

    public DistancestatRequest.Type getType() {
        return type;
    }

    /**
     * Title and type go into the fields for immediate use and into the arguments Bundle, which the
     * framework keeps when it recreates the fragment.
     */
    public static RankingListFragment newInstance(DistancestatRequest.Type type, String title) {
        RankingListFragment rankingListFragment = new RankingListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable("type", type);
        rankingListFragment.setTitle(title).setType(type);
        rankingListFragment.setArguments(bundle);
        return rankingListFragment;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        rankingAdapter = new RankingAdapter(getContext());
        vRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        vRecyclerView.setAdapter(rankingAdapter);
        lytSwipeRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void initListener() {
        // Both indicators are switched on before the request and off in the subscriber, so they
        // stay visible for the whole network call.
        addSubscription(loadListCMD.observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<DistancestatRequest.Type>() {
                    @Override
                    public void call(DistancestatRequest.Type type) {
                        progressBar.setVisibility(View.VISIBLE);
                        lytSwipeRefresh.setRefreshing(true);
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<DistancestatRequest.Type, XResponse<List<Distancestat>>>() {
                    @Override
                    public XResponse<List<Distancestat>> call(DistancestatRequest.Type type) {
                        return WebApi.createApi().listDistancestat(new DistancestatRequest(type));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<XResponse<List<Distancestat>>>() {
                    @Override
                    public void call(XResponse<List<Distancestat>> listXResponse) {
                        progressBar.setVisibility(View.GONE);
                        lytSwipeRefresh.setRefreshing(false);
                        if (listXResponse.isSuccess()) {
                            // The response data is passed to the adapter as-is, with no null check
                            // here.
                            rankingAdapter.setDataList(listXResponse.getData());
                        } else {
                            ToastUtil.showToast(getContext(), listXResponse.getErrorMsg());
                        }
                    }
                }));
    }

    @Override
    protected void initData() {
        // Clearing first means a refresh shows an empty list while the request runs.
        rankingAdapter.setDataList(null);
        // The cast restores the Type that newInstance stored with putSerializable under "type".
        loadListCMD.onNext((DistancestatRequest.Type) getArguments().getSerializable("type"));
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses initData, so it clears and reloads the same Type.
        initData();
    }

    @Override
    protected void onViewClick(int viewId, View v) {

    }

    @Override
    protected void onResult(int requestCode, int resultCode, Intent data) {

    }
}
