/*
 * Shows the statistics for one finished sport activity: its recorded track on the map, a chart of
 * distance per minute, and score totals fetched from the server. launch passes the ActivitySport
 * under "key_1". initListener subscribes three PublishSubject pipelines, and initData then fires
 * them. The track pipeline reads the stored positions on an io thread, draws them as a polyline,
 * and also pushes the same list into the chart pipeline. Live location fixes move the user's
 * marker, and the first fix centres the camera. onDestroy stops the location client and clears the
 * activity records from the database in the background.
 */
package com.bravelix.app.sport.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.dao.DaoFactory;
import com.bravelix.app.sport.model.ActivityScore;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.UserPosition;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.provider.ActivitySportRecorder;
import com.bravelix.app.sport.provider.PositionRecorder;
import com.bravelix.app.sport.utils.LocationClientUtil;
import com.bravelix.app.sport.utils.MapUtil;
import com.bravelix.app.sport.view.CountInfoView;
import com.bravelix.app.sport.view.MapControllerView;
import com.bravelix.base.util.CollectionUtils;
import com.bravelix.base.util.ConvertUtil;
import com.bravelix.base.util.DateUtils;
import com.bravelix.base.util.InjectUtil;
import com.bravelix.base.util.ParamUtil;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 运动统计页面
 */
public class SportStatisticsActivity extends BaseActivity implements AMapLocationListener {

    /**
     * None of the view fields is assigned in this class; getInjectViewTarget hands this activity
     * to InjectUtil as the binding target, so they must be non-null before initView runs.
     */
    private MapView mapView;
    private float mDefaultMapLevel;//地图默认放大的级别
    private LineChart vLineChart;

    private AMapLocationClient aMapLocationClient = null;
    /**
     * Stays null until the first location fix with error code 0; onLocationChanged uses that null
     * to centre the camera only once.
     */
    private Location mLastLocation = null;


    private ActivitySport mActivitySport = null;

    private AMap mAMap;
    private ActivitySportRecorder mActivitySportRecorder = null;
    private PositionRecorder mPositionRecorder = null;
    private MapControllerView vMapControllerView;

    /**
     * PublishSubject replays nothing, so each of these subjects only reaches subscribers attached
     * in initListener before initData emits.
     */
    private PublishSubject<ActivitySport> loadStatisticsCMD = PublishSubject.create();
    private PublishSubject<Void> loadTracePointsCMD = PublishSubject.create();
    /**
     * Fed from inside the track pipeline on its io thread, not from initData, so the chart is only
     * built when stored positions exist.
     */
    private PublishSubject<List<UserPosition>> lineDataCreateCMD = PublishSubject.create();

    /**
     * Written on an io thread by the track pipeline and read on the main thread right after; it
     * stays null when the track has fewer than two points, so the camera is then not fitted to the
     * track.
     */
    LatLngBounds.Builder mBoundsBuilder = null;

    /**
     * Both are kept so the next fix passes the current marker and circle back to MapUtil.
     */
    private Marker mLocationMarker = null;
    private Circle mLocationBgMarker = null;

    private CountInfoView vCountInfoView;
    private ImageView vShowCountInfoACK;
    private LinearLayout lytBottomCount;

    /**
     * The ActivitySport goes in as a Parcelable under "key_1", which is the key initData reads
     * back.
     */
    public static void launch(Activity activity, ActivitySport sport) {
        Intent intent = new Intent(activity, SportStatisticsActivity.class);
        intent.putExtra("key_1", sport);
        activity.startActivity(intent);
    }


    @Override
    protected void onViewClick(int id, View view) {
        // This only shows the bottom panel; it is hidden again by the CountInfoView hide listener
        // set in initView.
        if (id == R.id.vShowCountInfoACK) {
            lytBottomCount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        /**
         * 设置地图
         */
        mapView.onCreate(savedInstanceState);
        // The MapView must receive the saved state through onCreate before getMap is called, which
        // is why that call comes first.
        mActivitySportRecorder = new ActivitySportRecorder(getApplicationContext());
        mAMap = mapView.getMap();
        vMapControllerView.attachAmap(mAMap);
        // The default zoom is three levels below the maximum; for example, a maximum of 19 gives
        // 16 for the first-fix camera move.
        mDefaultMapLevel = (mAMap.getMaxZoomLevel() - 3);
        // The built-in zoom and my-location controls are switched off, leaving map control to
        // vMapControllerView and the custom marker.
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.setMyLocationEnabled(false);

        mPositionRecorder = new PositionRecorder(getApplicationContext());


        vCountInfoView.setOnHiddenViewClickListener(new CountInfoView.OnHiddenViewClickListener() {
            @Override
            public void onClick(View view) {
                lytBottomCount.setVisibility(View.GONE);
            }
        });
        vCountInfoView.setTotalViewTextColor(Color.WHITE);
        vCountInfoView.setInfosTextColor(Color.WHITE);
        vCountInfoView.setHiddenACKColorFiler(Color.WHITE);
        // The three labels match, in order, the three values later passed to renderInfoValue:
        // kilometres, hours and minutes per kilometre.
        vCountInfoView.renderInfoLabel("距离(km)", "用时(h)", "配速(min/km)");


        vLineChart.setNoDataText("数据好像太少了 -_- ");
        vLineChart.setTouchEnabled(true);
        vLineChart.setPinchZoom(true);
        vLineChart.setDragEnabled(true);
        vLineChart.setScaleEnabled(true);
        vLineChart.setScaleXEnabled(true);


        YAxis leftAxis = vLineChart.getAxisLeft();
        // The left axis starts at zero because every plotted value is a distance; the right axis
        // is disabled since the data set is bound to the left one.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setTextColor(Color.WHITE);
        vLineChart.getAxisRight().setEnabled(false);
        vLineChart.getXAxis().setTextColor(Color.WHITE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lifecycle overrides forward each callback to the MapView, which needs them to manage
        // its rendering and resources.
        mapView.onResume();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The client only exists once initListener has run, hence the null check before
        // unregistering and destroying it.
        if (null != aMapLocationClient) {
            aMapLocationClient.unRegisterLocationListener(this);
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
        }
        // The table wipe is moved to an io thread so that destroying the screen does not block on
        // database work; the emitted sport value itself is not read by the action.
        Observable
                .just(mActivitySport)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<ActivitySport>() {
                    @Override
                    public void call(ActivitySport activitySport) {
                        //删除数据库
                        DaoFactory.deleteActivityRecordsAll(getApplicationContext());
                    }
                });
    }

    @Override
    protected void initListener() {
        // The client is created here and kept so onDestroy can release it.
        aMapLocationClient = LocationClientUtil.requestLocation(this, 1000, this);

        addSubscription(
                loadTracePointsCMD.observeOn(Schedulers.io())
                        .map(new Func1<Void, List<UserPosition>>() {
                            @Override
                            public List<UserPosition> call(Void aVoid) {
                                String userId = XAccountManager.getInstance(getApplicationContext()).getLoginAccountId();
                                String activityId = mActivitySport.getActivityId();
                                List<UserPosition> userPositions = mPositionRecorder.listBySportIdAndUserId(activityId, userId);
                                return userPositions;
                            }
                        })
                        .filter(new Func1<List<UserPosition>, Boolean>() {
                            @Override
                            public Boolean call(List<UserPosition> userPositions) {
                                return CollectionUtils.isNotEmpty(userPositions);
                            }
                        })
                        .observeOn(Schedulers.io())
                        .map(new Func1<List<UserPosition>, PolylineOptions>() {
                            @Override
                            public PolylineOptions call(List<UserPosition> userPositions) { //缩放到合适的位置来
                                // Emitting here runs the chart pipeline's filter synchronously on
                                // this io thread up to its own observeOn, before the polyline is
                                // built.
                                lineDataCreateCMD.onNext(userPositions);//生成 左下方数据

                                System.out.println(String.format("userPositions size :%1$s", userPositions.size()));
                                PolylineOptions polylineOptions = new PolylineOptions();
                                // The line width is 2dp converted to pixels, so it looks the same
                                // across screen densities.
                                polylineOptions.color(getResources().getColor(R.color.main_color)).width(ViewUtils.dp2px(getApplicationContext(), 2));
                                // This local builder shadows the field; it is only published to
                                // the field once the loop proves the bounds span at least two
                                // points.
                                LatLngBounds.Builder mBoundsBuilder = LatLngBounds.builder();
                                int boundSize = 0;
                                for (UserPosition userPosition : userPositions) {
                                    LatLng latLng = new LatLng(userPosition.getLat(), userPosition.getLon());
                                    mBoundsBuilder.include(latLng);
                                    polylineOptions.add(latLng);
                                    boundSize++;
                                }
                                // A single point gives degenerate bounds; for example, boundSize 1
                                // leaves the field null and the map stays wherever the first
                                // location fix put it.
                                if (boundSize >= 2) {
                                    SportStatisticsActivity.this.mBoundsBuilder = mBoundsBuilder;
                                }
                                return polylineOptions;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<PolylineOptions>() {
                            @Override
                            public void call(PolylineOptions polylineOptions) {
                                mAMap.addPolyline(polylineOptions);
                                if (null != mBoundsBuilder) {
                                    // The camera is fitted to the whole track with 30dp of
                                    // padding; this can race with the first-fix camera move in
                                    // onLocationChanged, and whichever animation starts last wins.
                                    mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(mBoundsBuilder.build(), ViewUtils.dp2px(getApplicationContext(), 30)));
                                }
                            }
                        })
        );

        addSubscription(
                lineDataCreateCMD.filter(new Func1<List<UserPosition>, Boolean>() {
                    @Override
                    public Boolean call(List<UserPosition> userPositionList) {
                        return CollectionUtils.isNotEmpty(userPositionList);
                    }
                })
                        .observeOn(Schedulers.io())
                        .map(new Func1<List<UserPosition>, List<PositionRecorder.SplitResult>>() {
                            @Override
                            public List<PositionRecorder.SplitResult> call(List<UserPosition> userPositions) {
                                // The window is one minute in milliseconds, so countDistanceBy
                                // groups the track into per-minute results.
                                long time = 60 * 1000L;//分钟
                                List<PositionRecorder.SplitResult> splitResultList = PositionRecorder.countDistanceBy(userPositions, time, null, null);
                                return splitResultList;
                            }
                        })
                        .filter(new Func1<List<PositionRecorder.SplitResult>, Boolean>() {
                            @Override
                            public Boolean call(List<PositionRecorder.SplitResult> splitResults) {
                                return CollectionUtils.isNotEmpty(splitResults);
                            }
                        })
                        .map(new Func1<List<PositionRecorder.SplitResult>, LineData>() {
                            @Override
                            public LineData call(List<PositionRecorder.SplitResult> splitResults) {
                                // The x value is the position in the result list, not a timestamp;
                                // for example, three minute-buckets give entries at x 0, 1 and 2
                                // with each bucket's distance as y.
                                int index = 0;
                                ArrayList<Entry> yVals1 = new ArrayList<Entry>();
                                for (PositionRecorder.SplitResult temp : splitResults) {
                                    yVals1.add(new Entry(index, temp.distance));
                                    index++;
                                }
                                // The data set has no label, so the enabled legend shows only its
                                // colour key.
                                LineDataSet tempDataSet = new LineDataSet(yVals1, null);
                                tempDataSet.setColor(getResources().getColor(R.color.main_color));
                                tempDataSet.setLineWidth(2.5f);
                                tempDataSet.setDrawCircles(false);
                                tempDataSet.setFillColor(Color.rgb(240, 238, 70));
                                tempDataSet.setValueTextSize(12f);
                                tempDataSet.setValueTextColor(Color.WHITE);
                                tempDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);


                                LineData lineData = new LineData();
                                lineData.addDataSet(tempDataSet);
                                return lineData;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<LineData>() {
                            @Override
                            public void call(LineData lineData) {
                                vLineChart.setData(lineData);
                                Legend mLegend = vLineChart.getLegend();
                                mLegend.setEnabled(true);
                                // The entry spacing is 130dp in pixels.
                                mLegend.setXEntrySpace(ViewUtils.dp2px(getApplicationContext(), 130));
                                // invalidate forces a redraw, since setData alone does not repaint
                                // the chart.
                                vLineChart.invalidate();
                            }
                        })
        );


        addSubscription(
                loadStatisticsCMD.observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<ActivitySport>() {
                            @Override
                            public void call(ActivitySport activitySport) {
                                // The progress dialog must be shown on the main thread, which is
                                // why this step comes after the first observeOn and before the
                                // switch to io.
                                showProgress("");
                            }
                        })
                        .observeOn(Schedulers.io())
                        .map(new Func1<ActivitySport, XResponse<ActivityScore>>() {
                            @Override
                            public XResponse<ActivityScore> call(ActivitySport activitySport) {
                                // The request is made on an io thread and takes the activity id
                                // plus the logged-in account id.
                                return WebApi.createApi().activityScore(activitySport.getActivityId(), XAccountManager.getInstance().getLoginAccountId());
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<XResponse<ActivityScore>>() {
                            @Override
                            public void call(XResponse<ActivityScore> activityScoreXResponse) {
                                // The progress dialog is dismissed before the success check, so it
                                // closes both when the score is rendered and when the error
                                // message is shown.
                                dismissProgress();
                                if (activityScoreXResponse.isSuccess()) {
                                    renderActivityScore(activityScoreXResponse.getData());
                                } else {
                                    ToastUtil.showToast(getApplicationContext(), activityScoreXResponse.getErrorMsg());
                                }
                            }
                        })
        );
    }


    /**
     * A null score returns early and leaves the previous values on screen.
     */
    private void renderActivityScore(ActivityScore temp) {
        if (null == temp) {
            return;
        }
        // The distance is converted from metres to kilometres and the total time from milliseconds
        // to hours; the speed is formatted with two decimals, so 5.678 is shown as "5.68".
        vCountInfoView.renderInfoValue(
                ConvertUtil.meterToKm(ParamUtil.forLong(temp.getDistance())),
                ConvertUtil.milsToHour(temp.getTimeTotal()),
                String.format("%.2f", ParamUtil.fordouble(temp.getSpeed()))
        );

        // The total is divided by 1000 to turn milliseconds into seconds; for example, 3,600,000
        // ms is passed on as 3600.
        vCountInfoView.setTotalTimeText(DateUtils.changSecondsToTime(temp.getTimeTotal() / 1000L));
    }

    @Override
    protected void initData() {
        // Reading the extra must come before either emit, because both pipelines read the
        // activity's id.
        mActivitySport = getIntent().getParcelableExtra("key_1");
        // The trace trigger carries no value; its subscriber ignores the null and only uses it as
        // a signal.
        loadTracePointsCMD.onNext(null);
        loadStatisticsCMD.onNext(mActivitySport);
    }


    /**
     * MapUtil returns the marker and the background circle; they are stored so the next fix passes
     * them back in.
     */
    private void updateLocationMarker(AMapLocation aMapLocation) {
        this.mLocationMarker = MapUtil.updateLocation(mAMap, aMapLocation, mLocationMarker);
        this.mLocationBgMarker = MapUtil.updateLocationBg(mAMap, aMapLocation, mLocationBgMarker);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null fixes and fixes with a non-zero error code are ignored entirely, so the marker and
        // the controller view only ever receive successful fixes.
        if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
            if (null == mLastLocation) {//第一次
                // Only the first good fix moves the camera, to the default zoom level; later fixes
                // only move the marker, so the user's own panning is not undone.
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), mDefaultMapLevel));
            }
            this.mLastLocation = aMapLocation;
            this.vMapControllerView.updateLocation(aMapLocation);
            updateLocationMarker(aMapLocation);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_sport_statistics;
    }

    @Override
    protected InjectUtil.InjectViewAble getInjectViewTarget() {
        return this;
    }

}
