/*
 * Shows a sport activity's score points on an AMap map, together with the user's live location.
 * launch passes the activity details and the point list as intent extras, and initView reads them,
 * sets up the map and draws the points once. renderScorePoints clears the map, draws route lines
 * for activity types other than "积分", marks each point and fits the camera around them.
 * initListener subscribes to location updates, which move a location marker when the setting
 * allows. The activity's lifecycle callbacks are forwarded to the MapView.
 */
package com.bravelix.app.sport.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.activity.BaseActivity;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.ScorePoint;
import com.bravelix.app.sport.utils.LocationClientUtil;
import com.bravelix.app.sport.utils.MapUtil;
import com.bravelix.app.sport.v2.provider.SettingProvider;
import com.bravelix.app.sport.view.MapControllerView;
import com.bravelix.base.util.CollectionUtils;
import com.bravelix.base.util.ViewUtils;
import com.bravelix.base.widget.XActionBar;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GameCountMapDetailActivity extends BaseActivity {

    @BindView(R.id.vActionBar)
    XActionBar vActionBar;
    @BindView(R.id.vMapView)
    MapView vMapView;
    private AMap aMap = null;
    @BindView(R.id.vMapControllerView)
    MapControllerView vMapControllerView;

    /**
     * True when the activity type is anything other than "积分". Route lines are drawn only when it
     * is true.
     */
    private boolean mActivityIsPs;
    private ActivitySport activitySport = null;
    private List<ScorePoint> finalScorePoints = null;
    /**
     * Passed back into MapUtil on each update and replaced by what it returns. Both are null
     * before the first location arrives.
     */
    private Marker mLocationMarker = null;
    private Circle mLocationBgMarker = null;
    /**
     * Read once in initView. When false, location updates reach only the controller view and
     * nothing is drawn on the map.
     */
    private boolean mShowLocationOpen;

    /**
     * Copies the points into a new ArrayList before storing them as the key_2 extra, which
     * initView reads back.
     */
    public static void launch(Activity activity, ActivitySport activitySport, List<ScorePoint> finalScorePoints) {
        Intent intent = new Intent(activity, GameCountMapDetailActivity.class);
        intent.putExtra("key_1", activitySport);
        intent.putExtra("key_2", new ArrayList<ScorePoint>(finalScorePoints));
        activity.startActivity(intent);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_game_count_map_detail;
    }

    @Override
    protected void initView(Bundle bundle) {
        // The location setting is read only here, so a change takes effect only when this screen
        // is created again.
        mShowLocationOpen = new SettingProvider(getApplication()).isLocationEnable();
        activitySport = getIntent().getParcelableExtra("key_1");
        finalScorePoints = getIntent().getParcelableArrayListExtra("key_2");
        // Relies on launch having set key_1. Without that extra, activitySport is null and this
        // line throws.
        mActivityIsPs = !"积分".equals(activitySport.getActivityType());
        vActionBar.setTitleText(activitySport.getActivityName());
        // MapView.onCreate runs before getMap, and the bundle carries the map state saved in
        // onSaveInstanceState.
        vMapView.onCreate(bundle);
        aMap = vMapView.getMap();
        // The map's own compass, zoom and location buttons are turned off. MapControllerView is
        // given the map and the activity instead.
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        vMapControllerView.attachAmap(aMap);
        vMapControllerView.attachActivitySport(activitySport);
        renderScorePoints(finalScorePoints);
    }

    /**
     * Also stores the list it was given, then redraws from scratch, because aMap.clear removes
     * every overlay already on the map.
     */
    private void renderScorePoints(List<ScorePoint> finalScorePoints) {
        this.finalScorePoints = finalScorePoints;
        aMap.clear();
        LatLngBounds.Builder builder = LatLngBounds.builder();
        PolylineOptions otherLine = null;
        PolylineOptions myDoneLine = null;
        // Both lines share colour, width and z-index. otherLine is dotted and joins every point in
        // list order, while myDoneLine is solid and joins only points marked passed.
        if (mActivityIsPs) {
            otherLine = new PolylineOptions();
            otherLine.setDottedLine(true);
            otherLine.zIndex(1);
            otherLine.color(getApplicationContext().getResources().getColor(R.color.main_orange)).width(ViewUtils.dp2px(getApplicationContext(), 3));

            myDoneLine = new PolylineOptions();
            myDoneLine.setDottedLine(false);
            myDoneLine.zIndex(1);
            myDoneLine.color(getApplicationContext().getResources().getColor(R.color.main_orange)).width(ViewUtils.dp2px(getApplicationContext(), 3));
        }

        // Counts every point added to the bounds. The camera is fitted only when at least two were
        // added.
        int otherScorePointSize = 0;
        if (CollectionUtils.isNotEmpty(finalScorePoints)) {
            for (ScorePoint scorePoint : finalScorePoints) {
                if (mActivityIsPs) {
                    otherLine.add(scorePoint.latLng());
                    if (scorePoint.isPassed()) {
                        myDoneLine.add(scorePoint.latLng());
                    }
                }
                builder.include(scorePoint.latLng());
                otherScorePointSize++;
            }
        }

        // Only lines with 2 or more points are added. For example, with 5 points of which 1 is
        // passed, otherLine is drawn and myDoneLine is not.
        if (otherLine != null && otherLine.getPoints() != null && otherLine.getPoints().size() > 1) {
            aMap.addPolyline(otherLine);
        }
        if (myDoneLine != null && myDoneLine.getPoints() != null && myDoneLine.getPoints().size() > 1) {
            aMap.addPolyline(myDoneLine);
        }
        if (CollectionUtils.isNotEmpty(finalScorePoints)) {
            for (int i = 0, size = finalScorePoints.size(); i < size; i++) {
                ScorePoint sp = finalScorePoints.get(i);
                // Type 1 marks the first point, 2 the last and 0 any point between. For 3 points
                // the types are 1, 0, 2. A single point gets 1, because i == 0 is tested first.
                // The type is written into the ScorePoint objects themselves.
                sp.setType(i == 0 ? 1 : (i == size - 1 ? 2 : 0));
                MapUtil.markScorePoint(aMap, getApplicationContext(), sp, i);
                // Passed points also get a second marker through markScorePointUseTime.
                if (sp.isPassed()) {
                    MapUtil.markScorePointUseTime(aMap, getApplicationContext(), sp);
                }
            }
        }
        if (otherScorePointSize >= 2) {
            // Fits all the points into view, with padding taken from the size_dp_50 dimension.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), getResources().getDimensionPixelSize(R.dimen.size_dp_50)));
        }
    }

    /**
     * Each activity lifecycle callback is forwarded to the AMap MapView, which needs them to
     * render and release its resources.
     */
    @Override
    protected void onResume() {
        super.onResume();
        vMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        vMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        vMapView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        vMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // The subscription is handed to the base class through addSubscription. Updates are
        // switched to the main thread before they touch the map and views.
        addSubscription(LocationClientUtil.location(getApplicationContext()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AMapLocation>() {
            @Override
            public void call(AMapLocation loc) {
                renderMyLocation(loc);
            }
        }));
    }

    private void renderMyLocation(AMapLocation loc) {
        vMapControllerView.updateLocation(loc);
        // The controller view gets every location fix. Map markers are drawn only when the setting
        // was on at creation.
        if (mShowLocationOpen) {
            mLocationMarker = MapUtil.updateLocation(aMap, loc, mLocationMarker);
            mLocationBgMarker = MapUtil.updateLocationBg(aMap, loc, mLocationBgMarker);
        }
    }
}
