/*
 * Shows the rankings for one sport activity in tabbed pages. initData loads the activity details
 * and stops with an error unless they carry a group with an id. It then fetches the user's
 * score-point completion info on an IO thread and delivers the result on the main thread.
 * renderPagerContent fills two parallel lists of fragments and tab titles, which the inner
 * FragmentStatePagerAdapter reads by position, and links the TabLayout to the ViewPager. The tabs
 * are built only after both requests succeed.
 */
package com.bravelix.app.sport.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.activity.BaseActivity;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.v2.exception.XException;
import com.bravelix.app.sport.v2.fragment.GameCountP2PFragment;
import com.bravelix.app.sport.v2.fragment.GameCountPersonalFragment;
import com.bravelix.app.sport.v2.fragment.GameCountSortFragment;
import com.bravelix.app.sport.v2.model.ScorePointsDoneInfo;
import com.bravelix.app.sport.v2.utils.GameUitl;
import com.bravelix.base.widget.XActionBar;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GameCountInfoActivity extends BaseActivity {

    /**
     * Filled in by the matching _ViewBinding class, which assigns these fields directly, so they
     * must stay package-visible.
     */
    @BindView(R.id.vActionBar)
    XActionBar vActionBar;
    @BindView(R.id.vSortLayout)
    TabLayout vSortLayout;
    @BindView(R.id.vContentViewPager)
    ViewPager vContentViewPager;

    /**
     * Set by the first flatMap step and read later by renderPagerContent to build every tab. It is
     * null until the details load.
     */
    private ActivitySport mActivitySport = null;
    /**
     * The extras go in under key_1 to key_3. The keys must match the ones read back in
     * prepareOnCreate.
     */
    public static void launch(Activity activity,String activityId,String activityName,String userId){
        Intent intent = new Intent(activity,GameCountInfoActivity.class);
        intent.putExtra("key_1",activityId);
        intent.putExtra("key_2",userId);
        intent.putExtra("key_3",activityName);
        activity.startActivity(intent);
    }
    private String activityId = null;
    private String userId = null;
    /**
     * The extras are read before super is called, so activityId and userId are already set for
     * anything that call goes on to run.
     */
    @Override
    protected void prepareOnCreate(Bundle savedInstanceState) {
        activityId =  getIntent().getStringExtra("key_1");
        userId =  getIntent().getStringExtra("key_2");
        super.prepareOnCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_game_count_info;
    }

    @Override
    protected void initView(Bundle bundle) {

    }

    @Override
    protected void initListener() {
    }
    @Override
    protected void initData() {
        // Each callback of the subscriber below dismisses this progress indicator again.
        showProgress("");
        // The first flatMap stores the details and turns a missing group or group id into an
        // XException with code -1. That error ends the chain in onError.
        GameUitl.getDetail(activityId).flatMap(new Func1<ActivitySport, Observable<ActivitySport>>() {
            @Override
            public Observable<ActivitySport> call(ActivitySport activitySport) {
                mActivitySport = activitySport;
                if(activitySport.getGroup()!=null && activitySport.getGroup().getId()!=null){
                    return Observable.just(activitySport);
                }else{
                    return Observable.error(new XException(-1,"您没有参加这个活动，暂不支持查看排名"));
                }
            }
        }).flatMap(new Func1<ActivitySport, Observable<ScorePointsDoneInfo>>() {
            @Override
            public Observable<ScorePointsDoneInfo> call(final ActivitySport activitySport) {
                // Wraps the blocking web call so it runs only when subscribed, on an IO thread. A
                // failed response becomes an XException carrying the server's error code and
                // message.
                return  Observable.create(new Observable.OnSubscribe<ScorePointsDoneInfo>() {
                    @Override
                    public void call(Subscriber<? super ScorePointsDoneInfo> subscriber) {
                        XResponse<ScorePointsDoneInfo> xResponse = WebApi.createApi().activityResultUserScorePointDoneInfo(activitySport.getActivityId(), userId);
                        if (xResponse.isSuccess()){
                            subscriber.onNext(xResponse.getData());
                        }else{
                            subscriber.onError(new XException(xResponse.getErrorCode(),xResponse.getErrorMsg()));
                        }
                    }
                }).subscribeOn(Schedulers.io());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ScorePointsDoneInfo>() {
            @Override
            public void onCompleted() {
                dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                // A failure never reaches renderPagerContent, so the pager and tabs are not set up
                // and only this toast is shown.
                showToast("加载失败：" + e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onNext(ScorePointsDoneInfo scorePointsDoneInfo) {
                // Progress is dismissed here as well as in onCompleted, because the pages are
                // shown as soon as the info arrives.
                dismissProgress();
                renderPagerContent(scorePointsDoneInfo);
            }
        });
    }

    /**
     * Builds the tabs in a fixed order. The overall ranking comes first. For any activity type
     * other than "积分", two P2P rankings follow (flag true, then false). The personal ranking comes
     * last. A "积分" activity therefore gets 2 tabs, and any other type gets 4.
     */
    private void renderPagerContent(ScorePointsDoneInfo scorePointsDoneInfo) {
        contentFragment.add(GameCountSortFragment.newInstance(mActivitySport, scorePointsDoneInfo));
        contentFragmentTitle.add("总排行");
        if (!"积分".equals(mActivitySport.getActivityType())) {
            contentFragment.add(GameCountP2PFragment.newInstance(mActivitySport, true));
            contentFragmentTitle.add("点点排行");
            contentFragment.add(GameCountP2PFragment.newInstance(mActivitySport, false));
            contentFragmentTitle.add("起点排行");
        }
        contentFragment.add(GameCountPersonalFragment.newInstance(mActivitySport));
        contentFragmentTitle.add("个人排行");
        // The adapter reads contentFragment and contentFragmentTitle directly, so both lists must
        // be complete before it is set.
        PagerAdapterImpl adapter= new PagerAdapterImpl(getSupportFragmentManager());
        vContentViewPager.setAdapter(adapter);
        // A limit of 4 keeps every tab's fragment alive, because at most 4 tabs are created here.
        vContentViewPager.setOffscreenPageLimit(4);
        // setupWithViewPager takes its tab labels from getPageTitle, so it runs after the adapter
        // is set.
        vSortLayout.setupWithViewPager(vContentViewPager);
        vContentViewPager.setVisibility(View.VISIBLE);
        vSortLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Parallel lists: the title at index i labels the fragment at index i, so both must grow
     * together.
     */
    private List<Fragment> contentFragment = new ArrayList<>();
    private List<String> contentFragmentTitle = new ArrayList<>();

    /**
     * A non-static inner class, so it can read the activity's two lists. Its count and titles
     * follow those lists position by position.
     */
    class PagerAdapterImpl extends FragmentStatePagerAdapter {

        public PagerAdapterImpl(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return contentFragment.get(position);
        }

        @Override
        public int getCount() {
            return contentFragment.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return contentFragmentTitle.get(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
