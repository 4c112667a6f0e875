/*
 * Shows a home list in one RecyclerView: a banner of news entries, a row of hot activities and a
 * paged list of activities, with pull-to-refresh, load-more, a search box and a type-filter popup.
 * reloadData clears the state and runs three background requests one after another, each writing
 * its result into a field. renderIndexData then builds adapter entries from those fields on the
 * main thread. Load-more fetches the next page using the cursor in nextQueryPage and appends it
 * straight to the adapter. Refresh and load-more share that cursor, so the fragment's monitor
 * guards it, and a load-more tried while a refresh runs fails at once.
 */
package com.bravelix.app.sport.v2.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.activity.GameSearchResultActivity;
import com.bravelix.app.sport.activity.WebActivity;
import com.bravelix.app.sport.fragment.BaseFragment;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.utils.CrashUtil;
import com.bravelix.app.sport.v2.activity.ActivityDetailActivity;
import com.bravelix.app.sport.v2.activity.MyActivitys;
import com.bravelix.app.sport.v2.adapter.IndexAdapter;
import com.bravelix.app.sport.v2.model.ActivityNews;
import com.bravelix.app.sport.v2.model.IndexAdapterEntry;
import com.bravelix.base.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IndexFragment extends BaseFragment {

    @BindView(R.id.vTopSearchContent)
    View vTopSearchContent;
    @BindView(R.id.vIvToMyCalendarACK)
    View vIvToMyCalendarACK;
    @BindView(R.id.vIvShowFilterACK)
    View vIvShowFilterACK;
    @BindView(R.id.vEtxSearch)
    EditText vEtxSearch;
    @BindView(R.id.vRvIndex)
    RecyclerView vRvIndex;
    @BindView(R.id.vSwipeLayout)
    SwipeRefreshLayout vSwipeLayout;
    private IndexAdapter indexAdapter = null;

    PopupWindow filterPop = null;

    /**
     * The three source lists are filled by reloadData's background requests and read by
     * renderIndexData; each is null until fetched and is reset to null at every refresh.
     */
    private List<ActivityNews> activityNewses = null;
    private List<ActivitySport> activityHots = null;
    private List<ActivitySport> activityList = null;
    /**
     * Paging cursor passed to activitySearch: null asks for the first page, and each successful
     * list response replaces it with the server's next-page value.
     */
    private Long nextQueryPage = null;
    /**
     * Kept so reloadData can cancel a load-more still in flight, and so loadMoreList can tell
     * whether a refresh is still running.
     */
    private Subscription loadMoreSubscription = null;
    private Subscription refreshSubscription = null;

    @OnClick({R.id.vIvToMyCalendarACK, R.id.vIvShowFilterACK})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.vIvToMyCalendarACK:
                MyActivitys.launch(getActivity());
                break;
            case R.id.vIvShowFilterACK:
                showFilterPopView();
                break;
        }
    }


    /**
     * Builds the popup once on first use and reuses it afterwards; each of the three type buttons
     * opens search results filtered by that button's label, with no keyword.
     */
    private void showFilterPopView() {
        if (filterPop == null) {
            View pop = LayoutInflater.from(getActivity()).inflate(R.layout.v2_index_filter_pop, null);
            filterPop = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            filterPop.setOutsideTouchable(true);
            filterPop.setFocusable(true);
            // A background drawable is set together with outside-touchable so that a touch outside
            // the popup dismisses it.
            filterPop.setBackgroundDrawable(new PaintDrawable());
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((RadioButton) view).setChecked(false);
                    GameSearchResultActivity.launch(getActivity(), null, ((RadioButton) view).getText().toString());
                    filterPop.dismiss();
                }
            };
            pop.findViewById(R.id.vRbTypePS).setOnClickListener(onClickListener);
            pop.findViewById(R.id.vRbTypeJF).setOnClickListener(onClickListener);
            pop.findViewById(R.id.vRbTypeTZ).setOnClickListener(onClickListener);
        }
        // Anchored just below the top search bar.
        filterPop.showAsDropDown(vTopSearchContent);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        vRvIndex.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Merges the sources in a fixed order: one banner entry if there is news, one hot entry if
     * there are hot activities, then one entry per listed activity; a null or empty source adds
     * nothing. The first call creates and binds the adapter and its listeners, and later calls
     * only swap the data.
     */
    private void renderIndexData() {
        List<IndexAdapterEntry> mergedList = new ArrayList<>();
        if (activityNewses != null && activityNewses.size() > 0) {
            mergedList.add(IndexAdapterEntry.createBannerEntry(activityNewses));
        }
        if (activityHots != null && activityHots.size() > 0) {
            mergedList.add(IndexAdapterEntry.createHotEntry(activityHots));
        }
        if (activityList != null && activityList.size() > 0) {
            mergedList.addAll(IndexAdapterEntry.createActivityEntry(activityList));
        }
        if (indexAdapter == null) {
            indexAdapter = new IndexAdapter(mergedList);
            indexAdapter.setEnableLoadMore(true);
            indexAdapter.bindToRecyclerView(vRvIndex);
            indexAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMoreList();
                }
            }, vRvIndex);

            indexAdapter.setOperateListener(new IndexAdapter.OperateListener() {
                @Override
                public void onClickShare(ActivitySport activitySport) {
                    // The share text falls back to the activity name when the description is
                    // empty, the image is the launcher icon, and the target URL is built from the
                    // activity id.
                    new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withText(TextUtils.isEmpty(activitySport.getActivityDesc())?activitySport.getActivityName():activitySport.getActivityDesc()).withTitle(activitySport.getActivityName()).withMedia(new UMImage(getActivity().getApplicationContext(), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))).withTargetUrl(String.format("http://app-api.host.example/content.html?aid=%1$s",activitySport.getActivityId())).open();
                }

                @Override
                public void onClickActivity(ActivitySport activitySport) {
                    ActivityDetailActivity.launch(getActivity(), activitySport);
                }

                @Override
                public void onClickNews(ActivityNews entry) {
                    // A news type of "1" opens the activity detail by id; any other type,
                    // including null, opens the entry's URL in the web page, titled with its name.
                    if ("1".equals(entry.getType())) {
                        ActivityDetailActivity.launch(getActivity(), entry.getActivityId());
                    } else {
                        WebActivity.launch(getActivity(), entry.getAdUrl(), entry.getAdName());
                    }
                }
            });
        } else {
            indexAdapter.setNewData(mergedList);
        }

    }

    /**
     * Fetches the page after nextQueryPage and appends it; subscribed through addSubscription.
     */
    private void loadMoreList() {
        // A refresh also runs getListObservable and resets the cursor, so a load-more during a
        // refresh is failed rather than run alongside it.
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            indexAdapter.loadMoreFail();
            return;
        }
        loadMoreSubscription = getListObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<ActivitySport>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                indexAdapter.loadMoreFail();
                CrashUtil.reportOther(e);
            }

            @Override
            public void onNext(List<ActivitySport> items) {
                if (items != null && items.size() > 0) {
                    indexAdapter.addData(IndexAdapterEntry.createActivityEntry(items));
                }
                // At least 10 items keeps load-more open, for example a page of 10 calls
                // loadMoreComplete, while a page of 7, an empty page or null calls loadMoreEnd and
                // stops further requests.
                if (items != null && items.size() >= 10) {
                    indexAdapter.loadMoreComplete();
                } else {
                    indexAdapter.loadMoreEnd();
                }
            }
        });
        addSubscription(loadMoreSubscription);
    }


    @Override
    protected void initListener() {
        vSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
        vEtxSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action opens results, passing the typed text as the keyword and
                // null as the type; returning false leaves the editor's own handling in place.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    GameSearchResultActivity.launch(getActivity(), vEtxSearch.getText().toString(), null);
                }
                return false;
            }
        });
    }

    /**
     * Shows the progress overlay and the swipe spinner, cancels both pending requests and clears
     * all cached data and the cursor, so the list fetch starts again from the first page.
     */
    private void reloadData() {
        showProgressInner("", (ViewGroup) getRootView());
        // Uses the same monitor that getListObservable takes before it writes, so a list request
        // cancelled here sees isUnsubscribed and does not write its stale page afterwards.
        synchronized (this) {
            if (loadMoreSubscription != null) {
                loadMoreSubscription.unsubscribe();
            }
            if (refreshSubscription != null) {
                refreshSubscription.unsubscribe();
            }
            activityHots = null;
            activityNewses = null;
            activityList = null;
            nextQueryPage = null;
        }

        vSwipeLayout.setRefreshing(true);

        // This local name and the one below shadow the fields, which is why the hot request writes
        // through IndexFragment.this.
        Observable<List<ActivityNews>> activityNews = Observable.create(new Observable.OnSubscribe<List<ActivityNews>>() {

            @Override
            public void call(Subscriber<? super List<ActivityNews>> subscriber) {
                XResponse<List<ActivityNews>> response = WebApi.createApi().activityNews();
                if (response.isSuccess()) {
                    activityNewses = response.getData();
                    subscriber.onNext(response.getData());
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable(response.getErrorMsg()));
                }
            }
        }).subscribeOn(Schedulers.io());

        Observable<List<ActivitySport>> activityHots = Observable.create(new Observable.OnSubscribe<List<ActivitySport>>() {

            @Override
            public void call(Subscriber<? super List<ActivitySport>> subscriber) {
                XResponse<List<ActivitySport>> response = WebApi.createApi().activityHots();
                if (response.isSuccess()) {
                    IndexFragment.this.activityHots = response.getData();
                    subscriber.onNext(response.getData());
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable(response.getErrorMsg()));
                }
            }
        }).subscribeOn(Schedulers.io());

        // concat subscribes to news, then hot, then list, each only after the one before it
        // completes; onNext ignores the values because each request has already stored its result
        // in a field.
        refreshSubscription = Observable.concat(activityNews, activityHots, getListObservable()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                // Reached only after all three requests succeed, so the page is rendered from a
                // full set of fields.
                dismissProgressBarInner();
                renderIndexData();
                vSwipeLayout.setRefreshing(false);
            }

            // Any one failure stops the chain, so renderIndexData is skipped and the adapter keeps
            // its earlier entries even though the fields were already cleared.
            @Override
            public void onError(Throwable e) {
                dismissProgressBarInner();
                vSwipeLayout.setRefreshing(false);
                ToastUtil.showToast(getActivity(), e.getMessage());
                CrashUtil.reportOther(e);
            }

            @Override
            public void onNext(Object o) {

            }
        });
        addSubscription(refreshSubscription);
    }

    /**
     * Shared by refresh and load-more; it reads the current cursor when subscribed, on the io
     * scheduler.
     */
    private Observable<List<ActivitySport>> getListObservable() {
        return Observable.create(new Observable.OnSubscribe<List<ActivitySport>>() {

            @Override
            public void call(Subscriber<? super List<ActivitySport>> subscriber) {
                XResponse<PageResult<ActivitySport>> response = WebApi.createApi().activitySearch(nextQueryPage);
                if (response.isSuccess()) {
                    if (response.getData() != null) {
                        synchronized (IndexFragment.this) {
                            if (subscriber.isUnsubscribed()) {
                                return;
                            }
                            // Replaces rather than appends: only the refresh path renders from
                            // activityList, while load-more adds the emitted page to the adapter
                            // directly.
                            activityList = response.getData().getRows();
                            nextQueryPage = response.getData().getNextPageQuery();
                        }
                        subscriber.onNext(response.getData().getRows());
                    } else {
                        // Null data is emitted as null, which load-more treats as the end of the
                        // list.
                        subscriber.onNext(null);
                    }
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable(response.getErrorMsg()));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    protected void initData() {
        // The first load runs the same path as a pull-to-refresh.
        reloadData();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.v2_fragment_index;
    }

    @Override
    protected void onResult(int requestCode, int resultCode, Intent data) {

    }

}
