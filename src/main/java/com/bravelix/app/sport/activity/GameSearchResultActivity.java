/*
 * Shows a paged list of sport activities that match a search key and type passed in the launching
 * intent. initData reads both extras and fetches the first page, and the adapter's load-more
 * callback fetches each further page through the same loadData path. Every fetch runs the search
 * request on an I/O thread and appends the returned rows to the adapter on the main thread. It
 * also keeps the page cursor from the last response for the next call. Item callbacks open an
 * activity's details, a news target or a share dialog.
 */
package com.bravelix.app.sport.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.v2.activity.ActivityDetailActivity;
import com.bravelix.app.sport.v2.adapter.IndexAdapter;
import com.bravelix.app.sport.v2.model.ActivityNews;
import com.bravelix.app.sport.v2.model.IndexAdapterEntry;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GameSearchResultActivity extends BaseActivity {
    private String searchKey;
    private String searchType;

    @BindView(R.id.vRyList)
    RecyclerView vRyList;
    private IndexAdapter indexAdapter = null;
    /**
     * Page cursor sent with each search: null for the first request, then replaced by each
     * response's next-page value.
     */
    private Long nextQueryPage;

    @Override
    protected void initView(Bundle savedInstanceState) {
        vRyList.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        indexAdapter = new IndexAdapter(new ArrayList());
        indexAdapter.bindToRecyclerView(vRyList);
        indexAdapter.setEnableLoadMore(true);
        indexAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Further pages load through the same path as the first one, using the stored
                // cursor.
                loadData();
            }
        }, vRyList);


        indexAdapter.setOperateListener(new IndexAdapter.OperateListener() {
            @Override
            public void onClickShare(ActivitySport activitySport) {
                // Offers the two listed share targets. The text is the description, or the
                // activity name when the description is empty. The image is the launcher icon, and
                // the share page address is built from the activity id.
                new ShareAction(GameSearchResultActivity.this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText(TextUtils.isEmpty(activitySport.getActivityDesc()) ? activitySport.getActivityName() : activitySport.getActivityDesc())
                        .withTitle(activitySport.getActivityName())
                        .withMedia(new UMImage(GameSearchResultActivity.this.getApplicationContext(), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)))
                        .withTargetUrl(String.format("http://app-api.share.example/content.html?aid=%1$s", activitySport.getActivityId()))
                        .open();
            }

            @Override
            public void onClickActivity(ActivitySport activitySport) {
                ActivityDetailActivity.launch(GameSearchResultActivity.this, activitySport);
            }

            @Override
            public void onClickNews(ActivityNews activityNews) {
                // Type "1" opens the activity detail by id; any other type, null included, opens
                // the ad address in a web page titled with the ad name.
                if ("1".equals(activityNews.getType())) {
                    ActivityDetailActivity.launch(GameSearchResultActivity.this, activityNews.getActivityId());
                } else {
                    WebActivity.launch(GameSearchResultActivity.this, activityNews.getAdUrl(), activityNews.getAdName());
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        searchKey = getIntent().getStringExtra("key_1");
        searchType = getIntent().getStringExtra("key_2");
        // Progress is shown only here, before the first page, while every fetch dismisses it on
        // completion or error.
        showProgress("");
        loadData();
    }

    private void loadData() {
        getListObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PageResult<ActivitySport>>() {
                    @Override
                    public void onCompleted() {
                        dismissProgress();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissProgress();
                        // Marks the load-more as failed; the cursor is unchanged, so a new request
                        // asks for the same page.
                        indexAdapter.loadMoreFail();
                    }

                    @Override
                    public void onNext(PageResult<ActivitySport> activitySportPageResult) {
                        if (activitySportPageResult != null && activitySportPageResult.getRows() != null) {
                            // The cursor only advances when the response carries rows.
                            nextQueryPage = activitySportPageResult.getNextPageQuery();
                            indexAdapter.addData(IndexAdapterEntry.createActivityEntry(activitySportPageResult.getRows()));
                        }
                        // hasMore(10L) decides whether load-more stays open; a null result, or one
                        // reporting no more rows, ends paging in the adapter.
                        if (activitySportPageResult != null && activitySportPageResult.hasMore(10L)) {
                            indexAdapter.loadMoreComplete();
                        } else {
                            indexAdapter.loadMoreEnd();
                        }

                    }
                });

    }

    private Observable<PageResult<ActivitySport>> getListObservable() {
        return Observable.create(new Observable.OnSubscribe<PageResult<ActivitySport>>() {
            @Override
            public void call(Subscriber<? super PageResult<ActivitySport>> subscriber) {
                // Sends the type, the cursor and the key, with null for the other two parameters.
                XResponse<PageResult<ActivitySport>> resp = WebApi.createApi().activitySearch(searchType, null, nextQueryPage, null, searchKey);
                if (resp.isSuccess()) {
                    subscriber.onNext(resp.getData());
                    subscriber.onCompleted();
                } else {
                    // A failed response becomes an error carrying the server message, which
                    // reaches onError in loadData.
                    subscriber.onError(new Throwable(resp.getErrorMsg()));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    public static void launch(Activity activity, String searchKey, String searchType) {
        Intent intent = new Intent(activity, GameSearchResultActivity.class);
        // These extras keys must match the ones read in initData.
        intent.putExtra("key_1", searchKey);
        intent.putExtra("key_2", searchType);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_game_search_result;
    }
}
