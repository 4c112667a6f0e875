/*
 * Shows a screen with two tabs over a ViewFlipper and switches the flipper's displayed child to
 * match the selected tab. initView adds the tabs, selecting the first, and then attaches the
 * listener. The other lifecycle hooks do nothing, and launch() opens the screen through
 * SystemUtil.
 */
package com.bravelix.app.sport.v2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.BindView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.activity.BaseActivity;
import com.bravelix.base.util.SystemUtil;

public class MyActivitys extends BaseActivity {
    @BindView(R.id.vTabLayout)
    TabLayout tableLayout;
    @BindView(R.id.vViewFilpper)
    ViewFlipper vViewFilpper;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_activitys;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The true argument selects this tab as it is added. Tab positions are used directly as
        // flipper child indexes, so the tab order must match the child order in the layout.
        tableLayout.addTab(tableLayout.newTab().setText("我的赛事"),true);
        tableLayout.addTab(tableLayout.newTab().setText("赛事日历"));
        // Attached after the first tab is already selected, so that initial selection never
        // reaches this listener and the flipper starts on its default child.
        tableLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vViewFilpper.setDisplayedChild(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onViewClick(int id, View view) {

    }
    public static void launch(Activity activity){
        SystemUtil.launchActivity(activity,MyActivitys.class);
    }
}
