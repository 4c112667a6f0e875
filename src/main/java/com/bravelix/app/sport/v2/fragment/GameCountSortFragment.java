/*
 * Shows a finished race result: a map of the course score points, the user's rank, total time and,
 * for one activity type, the score, plus a child SortFragment that pages in the ranking list.
 * newInstance stores the activity and the result info as parcelables, and initView reads them back
 * and sets up a non-interactive AMap. Filling the texts, merging the user's per-point results into
 * the course points and drawing the map all wait until the map reports it has loaded.
 * renderScorePoints keeps the merged list so that a tap on the map can open the detail activity
 * with it, and the lifecycle overrides forward each event to the MapView.
 */
package com.bravelix.app.sport.v2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.fragment.BaseFragment;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.model.ScorePoint;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.utils.MapUtil;
import com.bravelix.app.sport.v2.activity.GameCountMapDetailActivity;
import com.bravelix.app.sport.v2.model.ActivitySortItem;
import com.bravelix.app.sport.v2.model.ScorePointsDoneInfo;
import com.bravelix.app.sport.v2.model.UserScorePoint;
import com.bravelix.base.util.CollectionUtils;
import com.bravelix.base.util.ConvertUtil;
import com.bravelix.base.util.ViewUtils;

import java.util.List;

public class GameCountSortFragment extends BaseFragment {

    @BindView(R.id.vMapView)
    MapView vMapView;

    @BindView(R.id.vTxActivityName)
    TextView vTxActivityName;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.vTxUserSort)
    TextView vTxUserSort;
    @BindView(R.id.vTxUseTime)
    TextView vTxUseTime;
    @BindView(R.id.vTxUserScore)
    TextView vTxUserScore;
    @BindView(R.id.vLytBottom)
    LinearLayout vLytBottom;
    /**
     * Set once in initView from the MapView and shared by the click listener, the load listener
     * and renderScorePoints.
     */
    private AMap aMap = null;

    private ActivitySport activitySport = null;
    private boolean mActivityIsPs = true;//比赛是否不是积分赛 只有非积分赛才绘制路线图
    private ScorePointsDoneInfo scorePointsDoneInfo = null;
    /**
     * Stays null until renderScorePoints runs inside the map-loaded callback, and it is what the
     * map click passes on to the detail activity.
     */
    private List<ScorePoint> finalScorePoints = null;


    @Override
    protected int getContentViewId() {
        return R.layout.v2_fragment_game_count_map;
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

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Precondition: the fragment must be created through newInstance, because both keys are
        // read without null checks and are used again in the load callback.
        activitySport = getArguments().getParcelable("key_1");
        scorePointsDoneInfo = getArguments().getParcelable("key_2");
        // When the type equals the label tested here, mActivityIsPs becomes false and
        // renderScorePoints draws markers only, with no route polylines.
        mActivityIsPs = !"积分".equals(activitySport.getActivityType());
        // MapView.onCreate has to receive the saved state before getMap is used; the overrides
        // further down keep the rest of the MapView lifecycle in step.
        vMapView.onCreate(savedInstanceState);
        aMap = vMapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // With zoom controls and every gesture disabled, the map acts as a static preview, and the
        // only reaction left is the click listener that opens the full map.
        aMap.getUiSettings().setAllGesturesEnabled(false);
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                GameCountMapDetailActivity.launch(getActivity(),activitySport,finalScorePoints);
            }
        });
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                //init user info
                vTxActivityName.setText(activitySport.getActivityName());
                vTxUserSort.setText(String.format("您的位置：%sst", scorePointsDoneInfo.getUserRank()));
                // timeUse is divided by 1000 before formatting, so it is treated as milliseconds;
                // for example 3723000 becomes 3723 seconds and is then handed to secToHourMinSec.
                vTxUseTime.setText(String.format("总完成时间：%s", ConvertUtil.secToHourMinSec(scorePointsDoneInfo.getTimeUse() / 1000L)));
                if("积分".equals(activitySport.getActivityType())){
                    vTxUserScore.setText(String.valueOf(scorePointsDoneInfo.getScore()));
                    vTxUserScore.setVisibility(View.VISIBLE);
                }else{
                    vTxUserScore.setVisibility(View.GONE);
                }

                //渲染地图标记物
                List<ScorePoint> scorePoints = scorePointsDoneInfo.getScorePoints();
                List<UserScorePoint> userActivityPoints = scorePointsDoneInfo.getUserActivityPoints();

                // For each course point, the first user point with the same index sets passed
                // (true only when hasRegister is "Y") and the time used. A point with no match, or
                // a null user list, keeps the point's own values.
                for (ScorePoint scorePoint : scorePoints) {
                    scorePoint.setBindPS(mActivityIsPs);
                    if (userActivityPoints != null) {
                        for (UserScorePoint userPoint:userActivityPoints) {
                            if(scorePoint.getIndex() == userPoint.getScorePointIndex()){
                                scorePoint.setPassed("Y".equals(userPoint.getHasRegister()));
                                scorePoint.setUseTime(userPoint.getTimeUse());
                                break;
                            }
                        }
                    }
                }

                renderScorePoints(scorePoints);

                //bind list
                SortFragment sortFragment = (SortFragment) getChildFragmentManager().findFragmentByTag("SortFragment");
                sortFragment.setDataCallBack(new SortFragment.DataCallBack() {
                    @Override
                    public XResponse<PageResult<ActivitySortItem>> loadMoreData(Long nextPage) {
                        return WebApi.createApi().activityResultRankingList(activitySport.getActivityId(), XAccountManager.getInstance().getLoginAccountId(), nextPage, 10L);
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the whole map from the given list. Every point widens the camera bounds and gets a
     * marker, and the routes are drawn only when mActivityIsPs is true.
     */
    private void renderScorePoints(List<ScorePoint> scorePoints) {
        finalScorePoints = scorePoints;
        // Clearing first removes the markers and lines drawn by any earlier call, so calling this
        // again does not stack duplicates.
        aMap.clear();
        LatLngBounds.Builder builder = LatLngBounds.builder();
        PolylineOptions allScorePointsLineOptions = null;
        PolylineOptions passedScorePointsLineOptions = null;
        // Both polylines share colour, width and z-index. The dotted one joins every point in list
        // order, and the solid one joins only the passed points, layered over it.
        if (mActivityIsPs) {
            allScorePointsLineOptions = new PolylineOptions();
            allScorePointsLineOptions.setDottedLine(true);
            allScorePointsLineOptions.zIndex(1);
            allScorePointsLineOptions.color(getActivity().getResources().getColor(R.color.main_orange)).width(ViewUtils.dp2px(getActivity(), 3));

            passedScorePointsLineOptions = new PolylineOptions();
            passedScorePointsLineOptions.setDottedLine(false);
            passedScorePointsLineOptions.zIndex(1);
            passedScorePointsLineOptions.color(getActivity().getResources().getColor(R.color.main_orange)).width(ViewUtils.dp2px(getActivity(), 3));
        }


        int scorePointSize = 0;
        if (CollectionUtils.isNotEmpty(scorePoints)) {
            for (ScorePoint scorePoint : scorePoints) {
                if (mActivityIsPs) {
                    allScorePointsLineOptions.add(scorePoint.latLng());
                    if (scorePoint.isPassed()) {
                        passedScorePointsLineOptions.add(scorePoint.latLng());
                    }
                }
                builder.include(scorePoint.latLng());
                ++scorePointSize;
            }
        }
        // A line needs at least two points, so for example a single passed point adds no solid
        // line, and the options stay null when routes are off.
        if (allScorePointsLineOptions != null && allScorePointsLineOptions.getPoints() != null && allScorePointsLineOptions.getPoints().size() > 1) {
            aMap.addPolyline(allScorePointsLineOptions);
        }
        if (passedScorePointsLineOptions != null && passedScorePointsLineOptions.getPoints() != null && passedScorePointsLineOptions.getPoints().size() > 1) {
            aMap.addPolyline(passedScorePointsLineOptions);
        }

        if (CollectionUtils.isNotEmpty(scorePoints)) {
            int pointSize = scorePoints.size();
            for (int i = 0; i < pointSize; i++) {
                ScorePoint point = scorePoints.get(i);
                // 1 = start point, 2 = end point, 0 = regular point
                point.setType(i == 0 ? 1 : i == (pointSize - 1) ? 2 : 0);

                // Markers are made non-clickable, and the index i is passed along with the point.
                MapUtil.markScorePoint(aMap, getActivity(), point, i).setClickable(false);

                if (point.isPassed()) {
                    // The extra time label is drawn only for points marked passed during the merge
                    // in onMapLoaded.
                    MapUtil.markScorePointUseTime(aMap, getActivity(), point).setClickable(false);
                }
            }
        }

        // The camera fits the bounds with 50dp padding only when there are at least two points;
        // with zero or one point it keeps its default position.
        if (scorePointSize >= 2)
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), getResources().getDimensionPixelSize(R.dimen.size_dp_50)));
    }

    @Override
    public void onPause() {
        super.onPause();
        vMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        vMapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        vMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        vMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        vMapView.onLowMemory();
    }

    /**
     * Packs both objects under the keys that initView reads back, "key_1" for the activity and
     * "key_2" for the result info.
     */
    public static Fragment newInstance(ActivitySport activitySport,ScorePointsDoneInfo scorePointsDoneInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_1",activitySport);
        bundle.putParcelable("key_2",scorePointsDoneInfo);
        Fragment fragment = new GameCountSortFragment();
        fragment.setArguments(bundle);
        return fragment;
    }






}
