/*
 * Shows a paged, pull-to-refresh list of activity entries for either all users or the logged-in
 * user, and lets the user like or unlike entries. Tab switches, refreshes and load-more calls each
 * push an ActivityExploreRequest into loadDataCMD. That pipeline clears the adapter for page 0 on
 * the main thread and runs the web call on an IO thread. It forwards the response to postDataCMD
 * only while the request is active; the main thread then appends the rows to both the adapter and
 * totalList. Likes use a parallel pair: modifyThumbs sends the call on IO, and postThumbs updates
 * the tapped row, using position fields set by the tap handlers.
 */
package com.bravelix.app.sport.v2.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.fragment.BaseFragment;
import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.v2.ActivityExploreRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityThumbsRequest;
import com.bravelix.app.sport.v2.activity.InformActivity;
import com.bravelix.app.sport.v2.adapter.ExploreAdapter;
import com.bravelix.app.sport.v2.model.ActivityExploreInfo;
import com.bravelix.base.util.CollectionUtils;
import com.bravelix.base.util.LogUtils;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.widget.XActionBar;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 探索界面
 * <p/>
 * 该界面主要展示比赛相关的活动信息,有所有人的比赛,还有我的比赛
 */

public class ExploreFragment extends BaseFragment implements TabLayout.OnTabSelectedListener,PullLoadMoreRecyclerView.PullLoadMoreListener,ExploreAdapter.LikesClickListener{

    /**
     * Filled by ExploreFragment_ViewBinding from the content layout and set back to null when it
     * unbinds.
     */
    @BindView(R.id.vActionBar)
    XActionBar vActionBar;
    @BindView(R.id.vTabLayout)
    TabLayout vTabLayout;

    @BindView(R.id.vPLRecyclerView)
    PullLoadMoreRecyclerView vPLRecyclerView;

    private ExploreAdapter xAdapter;

    /**
     * Every list load starts here; each request emitted is handled by the first pipeline in
     * initListener.
     */
    private PublishSubject<ActivityExploreRequest> loadDataCMD = PublishSubject.create();
    /**
     * Carries list responses from the IO worker back to the main-thread handler.
     */
    private PublishSubject<XResponse<PageResult<ActivityExploreInfo>>>postDataCMD =PublishSubject.create();
    /**
     * Like and unlike requests enter here; postThumbs carries their responses back to the main
     * thread.
     */
    private PublishSubject<ActivityThumbsRequest>modifyThumbs = PublishSubject.create();
    private PublishSubject<XResponse<String>> postThumbs = PublishSubject.create();

    /**
     * Holds the request issued by the latest tab switch, so the next switch can cancel it and the
     * worker drops its response.
     */
    private ActivityExploreRequest activityExploreRequest = null;

    /**
     * The worker subscription for the current list call; it is unsubscribed before a new one
     * replaces it.
     */
    private Subscription subscription = null;
    private Subscription thumbsSubscription = null;

    private List<ActivityExploreInfo>exploreInfoList;
    /**
     * Rows of every page loaded for the current tab, in adapter order; postThumbs indexes into it
     * by adapter position, so it must stay aligned with the adapter's list.
     */
    private List<ActivityExploreInfo>totalList = new ArrayList<>();

    /**
     * Paging cursor from the last response; 0 means no page has loaded yet, which the empty-result
     * branch uses to pick its message.
     */
    private long mNextPageQuery;
    private Integer userId;
    private boolean isFirstQueryAll = true;
    private boolean isFirstQueryMy = true;

    /**
     * Together with the two positions, records the last tap; isThumbsUp picks which position
     * postThumbs updates, and both positions start at -1.
     */
    private boolean isThumbsUp ;
    private int isUpPosition = -1;
    private int isUnUpPosition = -1;

    /**
     * Set false before a guarded thumbs call and back to true when any thumbs response arrives.
     */
    private boolean isModifyFinish = true;

    /**
     * Tag of the selected tab: "0" queries everyone with a null userId, and any other tag queries
     * the logged-in user.
     */
    private Object mTag ;

    /**
     * True until the first list response; until then loads show the full progress overlay instead
     * of the pull-refresh spinner.
     */
    private boolean isFirstComein = true;

    @Override
    protected int getContentViewId() {
        return R.layout.v2_fragment_explorer;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

        // Tab setup, which also starts the first load, waits until the TabLayout has been laid
        // out; the listener removes itself so setup runs once.
        if (ViewCompat.isLaidOut(vTabLayout)) {
            setupTabLayout();
        } else {
            vTabLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    setupTabLayout();
                    vTabLayout.removeOnLayoutChangeListener(this);
                }
            });
        }

        // Integer.valueOf throws NumberFormatException if the account id string is not numeric.
        userId = Integer.valueOf(XAccountManager.getInstance().getLoginAccountId());

        xAdapter = new ExploreAdapter();
        xAdapter.setLikesClickListener(this);

        vPLRecyclerView.setOnPullLoadMoreListener(this);

        vPLRecyclerView.setAdapter(xAdapter);
        vPLRecyclerView.setLinearLayout();

        vPLRecyclerView.setFooterViewText("加载中~~");
        vPLRecyclerView.setIsRefresh(true);

        // Turning off change animations makes notifyItemChanged after a like redraw the row in
        // place, without a cross-fade.
        SimpleItemAnimator animator =(SimpleItemAnimator) vPLRecyclerView.getRecyclerView().getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        int space = getResources().getDimensionPixelSize(R.dimen.size_dp_8);

        vPLRecyclerView.addItemDecoration(new SpaceItemDecoration(space));

    }

    private void setupTabLayout() {
        // The tags "0" and "1" are what onTabSelected, the loaders and the empty-result toasts
        // compare against.
        vTabLayout.addTab(vTabLayout.newTab().setText("所有人").setTag("0"));
        vTabLayout.addTab(vTabLayout.newTab().setText("我的").setTag("1"));
        vTabLayout.addOnTabSelectedListener(this);
        // The first tab added becomes selected before this listener is attached, so the initial
        // load is started by calling onTabSelected directly.
        onTabSelected(vTabLayout.getTabAt(0));

        setIndicator(vTabLayout,60,60);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

        // The action button opens InformActivity; tapping the bar itself scrolls the list back to
        // the top.
        vActionBar.setOnActionBarClickListener(new XActionBar.ActionClickListener() {
            @Override
            public void onActionClick(View view) {
               InformActivity.launch(getActivity());

            }
        });

        vActionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vPLRecyclerView.getRecyclerView().smoothScrollToPosition(0);
            }
        });

        // The list pipeline: UI work on the main thread first, then a blocking call on an IO
        // thread.
        addSubscription(loadDataCMD.observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<ActivityExploreRequest>() {
                    @Override
                    public void call(ActivityExploreRequest activityExploreRequest) {

                        if (isFirstComein){
                            showProgressInner("加载中",(ViewGroup) vPLRecyclerView.getParent());
                        }
                        else {
                            if (vPLRecyclerView.isRefresh()){
                                vPLRecyclerView.setRefreshing(true);
                            }
                        }
                        // A cursor of 0 means a fresh first page, so the adapter is emptied before
                        // the new rows are appended.
                        if (activityExploreRequest.getNextPageQuery()==0){
                            xAdapter.setDataList(null);
                        }

                    }
                }).observeOn(Schedulers.io())
                .subscribe(new Action1<ActivityExploreRequest>() {
                    @Override
                    public void call(ActivityExploreRequest activityExploreRequest) {

                        if(subscription!=null){
                            subscription.unsubscribe();
                        }

                         // A one-shot subject emits this single request and completes, so each
                         // load gets its own worker running the blocking call.
                         PublishSubject<ActivityExploreRequest> invokenDataCMD = PublishSubject.create();

                        subscription = invokenDataCMD.observeOn(Schedulers.io())
                                .subscribe(new Action1<ActivityExploreRequest>() {
                                    @Override
                                    public void call(ActivityExploreRequest activityExploreRequest) {

                                        XResponse<PageResult<ActivityExploreInfo>> xResponse = WebApi.createApi().activityExplore(activityExploreRequest);

                                        // A request cancelled by a later tab switch is dropped
                                        // here; refresh and load-more requests are not stored, so
                                        // nothing cancels them.
                                        if(activityExploreRequest.isActive()){
                                            postDataCMD.onNext(xResponse);
                                        }
                                    }
                                });

                        invokenDataCMD.onNext(activityExploreRequest);

                        invokenDataCMD.onCompleted();
                    }
                }));

        addSubscription(postDataCMD.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<XResponse<PageResult<ActivityExploreInfo>>>() {
                    @Override
                    public void call(XResponse<PageResult<ActivityExploreInfo>>pageResultXResponse) {

                        // The first response hides the overlay, and later loads switch to the
                        // refresh spinner.
                        if (isFirstComein){
                            dismissProgressBarInner();
                            isFirstComein = false;
                        }

                        // Stops the spinner and footer whether the call succeeded or not.
                        vPLRecyclerView.setPullLoadMoreCompleted();

                        if (pageResultXResponse.isSuccess()){

                            Log.e("Xiaom", "call: 进来了" );

                            if (pageResultXResponse.getData()!=null){
                                if(!CollectionUtils.isEmpty(pageResultXResponse.getData().getRows())&&pageResultXResponse.getData().getRows().size()<10){
                                }

                                // Rows go to both totalList and the adapter so positions match;
                                // after two pages of 10, adapter positions 0 to 19 map onto
                                // totalList entries 0 to 19.
                                mNextPageQuery = pageResultXResponse.getData().getNextPageQuery();
                                exploreInfoList = pageResultXResponse.getData().getRows();
                                totalList.addAll(exploreInfoList);

                                Log.e("Xiaom", "exploreInfoList: "+exploreInfoList.size() );
                                xAdapter.appendDataList(exploreInfoList);
                            }
                            else {
                                // With no data, the toast depends on the tab and on whether a page
                                // has loaded: a cursor of 0 means the tab is empty, anything else
                                // means the end of the list.
                                if (mTag.equals("1")&&mNextPageQuery == 0){
                                    ToastUtil.showToast(getContext(),"抱歉！没有您的比赛信息");
                                    isFirstQueryMy = false;
                                }
                                else if (mTag.equals("0")&&mNextPageQuery == 0){
                                    ToastUtil.showToast(getContext(),"抱歉！没有所有人的比赛信息");
                                    isFirstQueryAll = false;
                                }
                                else {
                                    ToastUtil.showToast(getContext(),"没有更多的比赛信息了~~");
                                }

                            }
                        }
                        else {
                            // On failure only the footer text changes; loaded rows stay as they
                            // are.
                            vPLRecyclerView.setFooterViewText("抱歉！加载失败，请点击重试");
                        }
                    }
                }));

        // The thumbs pipeline has the same shape as the list pipeline: a main-thread step, then a
        // one-shot IO worker per request.
        addSubscription(modifyThumbs.observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<ActivityThumbsRequest>() {
            @Override
            public void call(ActivityThumbsRequest activityThumbsRequest) {

            }
        }).observeOn(Schedulers.io()).subscribe(new Action1<ActivityThumbsRequest>() {
            @Override
            public void call(ActivityThumbsRequest activityThumbsRequest) {

                if (thumbsSubscription!=null){
                    thumbsSubscription.unsubscribe();
                }

                PublishSubject<ActivityThumbsRequest> invokenDataCMD = PublishSubject.create();

                thumbsSubscription = invokenDataCMD.observeOn(Schedulers.io()).subscribe(new Action1<ActivityThumbsRequest>() {
                    @Override
                    public void call(ActivityThumbsRequest activityThumbsRequest) {

                        // When both positions are equal, the call is sent only if no guarded call
                        // is pending; otherwise it is always sent.
                        if (isUpPosition == isUnUpPosition){
                            if (isModifyFinish){
                                isModifyFinish = false;
                                XResponse<String> xResponse = WebApi.createApi().activityThumbs(activityThumbsRequest);
                                postThumbs.onNext(xResponse);
                            }
                        }

                        else {

                            XResponse<String> xResponse = WebApi.createApi().activityThumbs(activityThumbsRequest);
                            postThumbs.onNext(xResponse);
                        }

                    }
                });

                invokenDataCMD.onNext(activityThumbsRequest);
                invokenDataCMD.onCompleted();

            }
        }));

        addSubscription(postThumbs.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<XResponse<String>>() {
            @Override
            public void call(XResponse<String> stringXResponse) {

                // Cleared on every thumbs response, success or failure.
                isModifyFinish = true;

                if (stringXResponse.isSuccess()){

                    // Applies the last tap; for example, liking row 3 with a count of 5 sets "Y",
                    // makes the count 6 and redraws item 3.
                    if(isThumbsUp){

                        ActivityExploreInfo info = totalList.get(isUpPosition);
                        info.setThumbUp("Y");
                        info.setThumbCount(info.getThumbCount()+1);
                        xAdapter.notifyItemChanged(isUpPosition);
                    }
                    else {

                        ActivityExploreInfo info = totalList.get(isUnUpPosition);
                        info.setThumbUp("N");
                        info.setThumbCount(info.getThumbCount()-1);
                        xAdapter.notifyItemChanged(isUnUpPosition);
                    }
                }

            }
        }));

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        LogUtils.logMethod(tab);
        // A tab switch empties the collected rows and cancels the previous tab's first request,
        // then restarts paging from cursor 0.
        if (CollectionUtils.isNotEmpty(totalList)){
            totalList.clear();
        }
        if (CollectionUtils.isNotEmpty(exploreInfoList)){
            exploreInfoList.clear();
        }

        if(activityExploreRequest!=null){
            activityExploreRequest.cancel();
        }

        mTag = tab.getTag();
        mNextPageQuery = 0;

        Log.e("Xiaom", "Tag: " +tab.getTag() );
        vPLRecyclerView.setIsRefresh(true);
        activityExploreRequest = new ActivityExploreRequest().setNextPageQuery(0).setUserId(mTag.equals("0")?null:userId);
        loadDataCMD.onNext(activityExploreRequest);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onRefresh() {

            // Only totalList is cleared here; the adapter is emptied by the pipeline's page-0
            // step, and load-more is switched off during the refresh.
            totalList.clear();
            vPLRecyclerView.setIsLoadMore(false);
            vPLRecyclerView.setIsRefresh(true);
            loadDataCMD.onNext(new ActivityExploreRequest().setNextPageQuery(0).setUserId(mTag.equals("0")?null:userId));
            Log.e("Xiaom", "onRefresh: 进来了" );

    }

    @Override
    public void onLoadMore() {

        // Requests the next page with the cursor returned by the last response.
        loadDataCMD.onNext(new ActivityExploreRequest().setNextPageQuery(mNextPageQuery).setUserId(mTag.equals("0")?null:userId));

    }

    @Override
    public void onClickLikes(int position, ActivityExploreInfo recordInfo) {

        // The position and direction are stored before sending, because postThumbs reads these
        // fields when the response arrives.
        vPLRecyclerView.setPullLoadMoreCompleted();
        isUpPosition = position;
        isThumbsUp = true;
        ActivityThumbsRequest activityThumbsRequest = new ActivityThumbsRequest(userId,recordInfo.getId(),true);
        modifyThumbs.onNext(activityThumbsRequest);

    }

    @Override
    public void onUnClickLikes(int position, ActivityExploreInfo recordInfo) {

        vPLRecyclerView.setPullLoadMoreCompleted();
        isThumbsUp = false;
        isUnUpPosition = position;
        ActivityThumbsRequest activityThumbsRequest = new ActivityThumbsRequest(userId,recordInfo.getId(),false);
        modifyThumbs.onNext(activityThumbsRequest);


    }

    /**
     * Adds a top offset of the given pixel space above every item, including the first.
     */
    public  class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = space;
        }
    }

    /**
     * 通过反射取得 TabLayout 内部的 mTabStrip,设置每个 Tab 的左右间距
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Reaches the TabLayout's private mTabStrip by reflection. Each tab gets zero padding,
        // zero width with weight 1, and left and right margins converted from dip; 60dip at
        // density 2.0 gives 120px. If the field is absent or inaccessible, the stack trace is
        // printed and the tabs keep their layout.
        Class<?> tabLayout = tabs.getClass();
        try {
            Field tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);

            LinearLayout llTab = (LinearLayout) tabStrip.get(tabs);

            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
