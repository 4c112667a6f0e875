/*
 * Shows the signed-in user's avatar, name, rank and total distance above a three-tab pager of
 * ranking lists, and reloads that summary when the selected tab or the account changes. The
 * initial load, tab changes and account-change events all go through onPageSelected, which pushes
 * the selected list's Type name into loadUserScoreCMD. The pipeline built in initListener drops
 * the request when nobody is logged in, shows progress on the main thread, fetches the score on an
 * io thread and writes the result back on the main thread. The adapter reads child fragments by
 * position from rankingListFragmentList, so initView fills that list before setting the adapter.
 */
package com.bravelix.app.sport.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccount;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.model.UserScore;
import com.bravelix.app.sport.model.event.AccountChangeEvent;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.DistancestatRequest;
import com.bravelix.base.util.ConvertUtil;
import com.bravelix.base.util.InjectUtil;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.util.XImageLoader;
import com.meg7.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class RankingFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private TabLayout vSortTab;
    private ViewPager vSortPager;
    private CircleImageView vImgHeaderViewACK;
    private TextView vTxUserName;
    private LinearLayout vLytCountInfo;
    private TextView vTxTotalSortNum;
    private TextView vTxTotalDistance;

    private RankingFragmentAdapter rankingFragmentAdapter = null;
    /**
     * Tab order: index in this list equals pager position, and onPageSelected reads the Type from
     * here by that index.
     */
    private List<RankingListFragment> rankingListFragmentList = new ArrayList<>();
    /**
     * A PublishSubject only delivers to subscribers present when onNext is called, so a value
     * pushed before initListener subscribes is lost.
     */
    private PublishSubject<String> loadUserScoreCMD = PublishSubject.create();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach, so onEvent receives AccountChangeEvent only
        // while the fragment is attached.
        registerEventBus();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unRegisterEventBus();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_ranking;
    }

    @Override
    protected InjectUtil.InjectViewAble getInjectViewTarget() {
        return this;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Insertion order fixes the tabs: position 0 is Week, 1 is Month and 2 is Total, so
        // initData's onPageSelected(0) requests the Week score first.
        rankingListFragmentList.add(RankingListFragment.newInstance(DistancestatRequest.Type.Week, "周榜"));
        rankingListFragmentList.add(RankingListFragment.newInstance(DistancestatRequest.Type.Month, "月榜"));
        rankingListFragmentList.add(RankingListFragment.newInstance(DistancestatRequest.Type.Total, "总榜"));
        rankingFragmentAdapter = new RankingFragmentAdapter(getChildFragmentManager());
        vSortPager.setAdapter(rankingFragmentAdapter);
        // Tabs are built from the adapter's getPageTitle, which returns each list fragment's
        // title.
        vSortTab.setupWithViewPager(vSortPager);
        // Each tab change reaches onPageSelected, which triggers a new score request.
        vSortPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initListener() {
        // The filter runs before progress is shown, so with no logged-in account the request is
        // dropped and the summary keeps its previous text.
        addSubscription(loadUserScoreCMD
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return XAccountManager.getInstance().getLoginAccount() != null;
                    }
                })
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        showProgress("");
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<String, XResponse<UserScore>>() {
                    @Override
                    public XResponse<UserScore> call(String s) {
                        // The second argument is the Type enum name, e.g. "Week" for the first
                        // tab.
                        return WebApi.createApi().getUserScore(XAccountManager.getInstance().getLoginAccount().getUserId(), s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<XResponse<UserScore>>() {
                    @Override
                    public void call(XResponse<UserScore> userScoreXResponse) {
                        // Progress is dismissed before the success check, so it clears on both
                        // success and error responses.
                        dismissProgress();
                        if (userScoreXResponse.isSuccess()) {
                            if (userScoreXResponse.getData() != null) {
                                vTxTotalSortNum.setText(String.valueOf(userScoreXResponse.getData().getRanking()));
                                // The distance is cast to long and passed to ConvertUtil.meterToKm
                                // as metres, then shown with "km" appended.
                                vTxTotalDistance.setText(ConvertUtil.meterToKm((long) userScoreXResponse.getData().getDistance()) + "km");
                            } else {
                                // A successful response without data sets the same placeholder
                                // text in both fields.
                                vTxTotalSortNum.setText("未知");
                                vTxTotalDistance.setText("未知");
                            }
                        } else {
                            // On failure the old values stay and the server's error message is
                            // shown as a toast.
                            ToastUtil.showToast(getActivity(), userScoreXResponse.getErrorMsg());
                        }
                    }
                }));
    }

    @Override
    protected void initData() {
        resetAccountInfo();
        // Requests the score for the first tab, the pager's starting position.
        onPageSelected(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountChangeEvent event) {
        resetAccountInfo();
        // Re-requests for the tab currently shown, so the summary matches the new account.
        onPageSelected(vSortPager.getCurrentItem());
    }

    private void resetAccountInfo() {
        // With no account, only the avatar is reset to the default image; the user name text is
        // not touched on that branch.
        XAccount xAccount = XAccountManager.getInstance(getContext()).getLoginAccount();
        if (xAccount != null) {
            XImageLoader.getDefault(getContext())
                    .displayImage(xAccount.getHeadPicUrl(), vImgHeaderViewACK, getResources().getDrawable(R.drawable.icon_default_head));
            vTxUserName.setText(xAccount.getUserName());
        } else {
            vImgHeaderViewACK.setImageDrawable(getResources().getDrawable(R.drawable.icon_default_head));
        }
    }

    /**
     * getItem returns the instances already built in initView rather than creating new ones, and
     * getCount follows the list size, which is three here.
     */
    class RankingFragmentAdapter extends FragmentPagerAdapter {
        public RankingFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return rankingListFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return rankingListFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return rankingListFragmentList.get(position).getTitle();
        }
    }

    @Override
    protected void onViewClick(int viewId, View v) {

    }

    @Override
    public int getStatusBarColorResId() {
        return R.color.black_container;
    }

    @Override
    protected void onResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Valid positions are 0 to 2; each maps to its list's Type name, which becomes the request
        // argument.
        loadUserScoreCMD.onNext(rankingListFragmentList.get(position).getType().name());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
