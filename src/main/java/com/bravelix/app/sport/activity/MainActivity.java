/*
 * Each tab's fragment is created on its first selection and kept. Switching tabs hides the old
 * fragment and shows the new one, so each page keeps its state. The tag "tab" plus the index lets
 * initView find the fragments the FragmentManager restores when the activity is recreated.
 * currentTab holds the visible page; the game tab never becomes current. A NoneLoginEvent ends the
 * session and hands over to the login screen.
 */
package com.bravelix.app.sport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.fragment.BaseFragment;
import com.bravelix.app.sport.utils.event.NoneLoginEvent;
import com.bravelix.app.sport.v2.activity.GameActivity;
import com.bravelix.app.sport.v2.activity.LoginActivity;
import com.bravelix.app.sport.v2.fragment.ExploreFragment;
import com.bravelix.app.sport.v2.fragment.IndexFragment;
import com.bravelix.app.sport.v2.fragment.MineFragment;
import com.bravelix.app.sport.v2.fragment.RankingFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home screen after login: a tab bar over the home, explore, ranking and mine tabs. The
 * middle tab is the game entry and opens the game screen instead of a page.
 */
public class MainActivity extends BaseActivity {

    /**
     * An index in this array is both the tab position and the fragment slot.
     */
    private static final String[] TAB_TITLES = {"首页", "发现", "比赛", "排行", "我的"};
    /**
     * This is the position of the game entry in TAB_TITLES. createFragment has no case for it and
     * showTab is never called with it.
     */
    private static final int TAB_GAME = 2;

    private TabLayout vTabLayout;

    /**
     * There is one slot per title. The slot for TAB_GAME stays null because selecting that tab
     * never reaches showTab.
     */
    private final BaseFragment[] fragments = new BaseFragment[TAB_TITLES.length];
    /**
     * It is -1 until the first showTab, so that first call has nothing to hide.
     */
    private int currentTab = -1;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        vTabLayout = (TabLayout) findViewById(R.id.vTabLayout);
        for (String title : TAB_TITLES) {
            // Passing false adds the tab without selecting it. Nothing is selected until initData
            // picks tab 0, after the listener is in place.
            vTabLayout.addTab(vTabLayout.newTab().setText(title), false);
        }
        // After recreation the FragmentManager has already re-added the old fragments. Finding
        // them by tag reuses them instead of adding duplicates. Hiding them all means none shows
        // until showTab picks one, and currentTab is -1 again.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < fragments.length; i++) {
                fragments[i] = (BaseFragment) getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (fragments[i] != null) {
                    transaction.hide(fragments[i]);
                }
            }
            transaction.commit();
        }
    }

    @Override
    protected void initData() {
        // This runs after initListener and no tab is selected yet, so the selection fires
        // onTabSelected and showTab(0) shows the first page.
        vTabLayout.getTabAt(0).select();
    }

    @Override
    protected void initListener() {
        vTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The game tab opens its screen and then selects the previous tab again. That
                // fires onTabSelected for currentTab, and showTab returns early, so the page stays
                // as it was. currentTab is already 0 by then, because tab 0 is selected at
                // startup.
                if (tab.getPosition() == TAB_GAME) {
                    GameActivity.launch(MainActivity.this);
                    vTabLayout.getTabAt(currentTab).select();
                } else {
                    showTab(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void showTab(int position) {
        // Selecting the visible page again is a no-op, so a fragment is never hidden and shown in
        // the same transaction.
        if (position == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        // On the first visit the fragment is added under the tag "tab" plus the position, which is
        // the tag initView looks up after recreation.
        if (fragments[position] == null) {
            fragments[position] = createFragment(position);
            transaction.add(R.id.vLytContent, fragments[position], "tab" + position);
        } else {
            transaction.show(fragments[position]);
        }
        transaction.commit();
        // currentTab is set only after the slot is filled, so fragments[currentTab] is never null
        // while currentTab >= 0.
        currentTab = position;
    }

    private BaseFragment createFragment(int position) {
        switch (position) {
            case 0:
                return new IndexFragment();
            case 1:
                return new ExploreFragment();
            case 3:
                return new RankingFragment();
            // The default covers position 4 and any position not listed.
            default:
                return new MineFragment();
        }
    }

    /**
     * The server no longer knows the session: log out and sign in again, once for all the
     * requests that it refused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoneLoginEvent event) {
        // Several refused requests can each post this event. After the first one calls finish(),
        // isFinishing() is true, so the login screen opens only once.
        if (isFinishing()) {
            return;
        }
        // logout keeps the cache account, so the login screen can still prefill the last phone and
        // password.
        XAccountManager.getInstance().logout();
        LoginActivity.launch(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The visible fragment gets the back key first; if it consumes it, the activity stays
        // open.
        if (currentTab >= 0 && fragments[currentTab].onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
