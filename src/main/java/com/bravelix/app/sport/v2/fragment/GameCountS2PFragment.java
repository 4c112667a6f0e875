/*
 * Builds a fragment that shows the map layout and carries one ActivitySport in its arguments under
 * "key_1". Its lifecycle hooks are all empty, so that argument is never read here and the view is
 * left as the layout inflates it.
 */
package com.bravelix.app.sport.v2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.fragment.BaseFragment;
import com.bravelix.app.sport.model.ActivitySport;

public class GameCountS2PFragment extends BaseFragment {
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onResult(int requestCode, int resultCode, Intent result) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * The only way this class attaches the ActivitySport; a fragment created with the bare
     * constructor has no arguments Bundle at all.
     */
    public static Fragment newInstance(ActivitySport activitySport){
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_1",activitySport);
        Fragment fragment = new GameCountS2PFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.v2_fragment_game_count_map;
    }


}
