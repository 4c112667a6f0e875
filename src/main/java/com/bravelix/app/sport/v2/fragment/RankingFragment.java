/*
 * Hosts two ranking pages, personal and activity, in a ViewPager tied to a TabLayout. The pager
 * and tabs are built only once the TabLayout has been laid out: at once if layout has already
 * happened, otherwise from a one-shot layout listener that posts the setup. setupTabLayout fills
 * the page list, attaches the adapter and links tabs and pager in both directions. setIndicator
 * then uses reflection on the TabLayout's private strip to give each tab equal width and fixed
 * side margins.
 */
package com.bravelix.app.sport.v2.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.fragment.BaseFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description：排行榜页面
 */
public class RankingFragment extends BaseFragment {
    @BindView(R.id.vSortLayout)
    TabLayout vSortLayout;
    @BindView(R.id.vSortPager)
    ViewPager vSortPager;

    /**
     * Index 0 is the personal page and index 1 the activity page, matching getPageTitle.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private MyPagerAdapter myPagerAdapter = null;

    @Override
    protected int getContentViewId() {
        return R.layout.v2_fragment_ranking_index;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Setup runs now if layout is done; otherwise it runs once, after the first layout change.
        if (ViewCompat.isLaidOut(vSortLayout)) {
            //Layout完成之后才可以修改，否则空指针
            setupTabLayout();
        } else {
            vSortLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Posted: a pager given its adapter inside a layout pass makes no pages.
                    vSortLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            setupTabLayout();
                        }
                    });
                    // Removed on the first callback, so setup is posted only once.
                    vSortLayout.removeOnLayoutChangeListener(this);
                }
            });
        }
    }

    private void setupTabLayout() {
        // Clearing first keeps a repeated setup from adding the pages twice.
        fragmentList.clear();
        fragmentList.add(0, new RankingPersonalFragment());
        fragmentList.add(1, new RankingActivityFragment());

        // The child manager is used because the pages are nested inside this fragment.
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        vSortPager.setAdapter(myPagerAdapter);
        // Creates one tab per page, titled by getPageTitle.
        vSortLayout.setupWithViewPager(vSortPager);
        //调整tab左右间距
        setIndicator(vSortLayout, 35, 35);
        //设置滑动事件监听器
        vSortPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(vSortLayout));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // Tab taps move the pager; the page-change listener above handles swipes in the other
        // direction.
        vSortLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vSortPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onResult(int requestCode, int resultCode, Intent data) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds views on the root returned by the base class.
        ButterKnife.bind(this, view);
        return view;
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the activity title.
            return position == 0 ? "个人排行" : "赛事排行";
        }
    }

    //设置底部指示器的宽度
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // If the field does not exist, the outer catch logs the error and the tabs keep their
            // default layout.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout llTab = null;
            try {
                llTab = (LinearLayout) tabStrip.get(tabs);
                // Converts dp to pixels with the system display metrics; for example, 35 dp at
                // density 3.0 gives 105 px.
                int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
                int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

                for (int i = 0; i < llTab.getChildCount(); i++) {
                    View child = llTab.getChildAt(i);
                    // Padding is removed so that only the margins set below space the tabs.
                    child.setPadding(0, 0, 0, 0);
                    // Zero width with weight 1 makes every tab share the strip width equally.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    params.leftMargin = left;
                    params.rightMargin = right;
                    child.setLayoutParams(params);
                    child.invalidate();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
