/*
 * Shows one sport activity's details with its route on a map and lets the user join or leave it.
 * initData reads the ActivitySport passed by launch, shows its cached join state and pushes a
 * SportDetailRequest into getDetailCmd. That request runs on a new thread, and its result goes
 * through postResultCmd to the main thread, where renderDetail fills the views and draws the
 * route. The apply button feeds appplyCmd, which applies or cancels on an IO thread and reports
 * through postAppplyResult. All four subjects are PublishSubjects, so anything pushed before
 * initListener subscribes is lost. Touching the map enlarges it, and back shrinks it again before
 * leaving.
 */
package com.bravelix.app.sport.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.ScorePoint;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.SportApplyCancelRequest;
import com.bravelix.app.sport.netv2.request.SportApplyRequest;
import com.bravelix.app.sport.netv2.request.SportDetailRequest;
import com.bravelix.app.sport.utils.LocationClientUtil;
import com.bravelix.app.sport.utils.MapUtil;
import com.bravelix.base.util.CollectionUtils;
import com.bravelix.base.util.DateUtils;
import com.bravelix.base.util.InjectUtil;
import com.bravelix.base.util.MathsUtils;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.util.ViewUtils;
import com.bravelix.base.widget.ViewWraper;
import com.bravelix.base.widget.XActionBar;
import com.meg7.widget.CircleImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class SportDetailActivity extends BaseActivity implements AMapLocationListener, AMap.OnMapTouchListener {


    private MapView mapView;
    private XActionBar vActionBar;
    private NestedScrollView vNestedScrollView;
    private LinearLayout vLytBottom;
    private FrameLayout vLytMapContent;
    private AMapLocationClient aMapLocationClient = null;
    /**
     * Each PublishSubject delivers only to current subscribers and keeps no past values.
     */
    private PublishSubject<SportDetailRequest> getDetailCmd = PublishSubject.create();
    private PublishSubject<XResponse<ActivitySport>> postResultCmd = PublishSubject.create();
    private PublishSubject<Void> appplyCmd = PublishSubject.create();
    private PublishSubject<XResponse<Void>> postAppplyResult = PublishSubject.create();
    private TextView vTxDisclaimerACK;
    private Button vBtnApplyACK;

    private AMap aMap = null;
    private ViewWraper mLyatMapContentWraper = null;
    /**
     * Starts as the intent extra and is replaced by server data in renderDetail. The apply
     * pipeline reads it and changes its join flag on an IO thread.
     */
    private ActivitySport activitySport = null;
    private CircleImageView vImgHeaderViewACK;
    private TextView vTxName;
    private TextView vTxLevel;
    private TextView vTxStatus;
    private TextView vTxPlayNumber;
    private TextView vTxDistance;
    private TextView vTxStartAddr;
    private TextView vTxStartTime;
    private TextView vTxEndTime;
    private TextView vTxAddress;
    private TextView vTxLeader;
    private TextView vTxContact;
    private TextView vTxFee;
    private TextView vDesc;

    private Marker mLocationMarker = null;
    private Circle mLocationBgMarker = null;


    /**
     * The extra key "key_1" must match the key initData reads.
     */
    public static void launch(Activity activity, ActivitySport activitySport) {
        Intent data = new Intent(activity, SportDetailActivity.class);
        data.putExtra("key_1", activitySport);
        activity.startActivity(data);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_sport_detail;
    }

    @Override
    protected InjectUtil.InjectViewAble getInjectViewTarget() {
        return this;
    }

    @Override
    protected void onViewClick(int id, View view) {
        switch (id) {
            case R.id.vTxDisclaimerACK: {
                WebActivity.launch(this, getString(R.string.url_disclaimer), getString(R.string.disclaimer));
                break;
            }
            case R.id.vBtnApplyACK: {
                // A Void subject can only carry null; the value is just a trigger for the apply
                // pipeline.
                appplyCmd.onNext(null);
            }
        }
    }

    @Override
    protected void initView(Bundle mSavedInstanceState) {
        // MapView needs onCreate with the saved state before getMap and the other lifecycle
        // forwards below.
        mapView.onCreate(mSavedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Wraps the map container so its height can be animated between the collapsed and expanded
        // sizes.
        mLyatMapContentWraper = new ViewWraper(vLytMapContent);
    }

    @Override
    protected void initListener() {
        aMap.setOnMapTouchListener(this);
        vActionBar.setOnActionBarClickListener(new XActionBar.ActionClickListener() {
            @Override
            public void onActionClick(View v) {
                invokeShare();
            }
        });
        // The client is kept so onDestroy can stop it; fixes arrive in onLocationChanged.
        aMapLocationClient = LocationClientUtil.requestLocation(getApplicationContext(), 1000, this);
        addSubscription(getDetailCmd
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<SportDetailRequest>() {
                            @Override
                            public void call(final SportDetailRequest sportDetailRequest) {
                                // The dialog can be cancelled. Cancelling marks the request
                                // cancelled and closes the dialog, so the user is not stuck
                                // waiting on a slow call.
                                showProgress("loading", true, new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialogInterface) {
                                        sportDetailRequest.cancel();
                                        dialogInterface.dismiss();
                                    }
                                });
                            }
                        })
                        .observeOn(Schedulers.newThread())
                        .subscribe(new Action1<SportDetailRequest>() {
                            @Override
                            public void call(SportDetailRequest sportDetailRequest) {
                                // A blocking network call, which is why this subscriber runs on
                                // Schedulers.newThread().
                                XResponse<ActivitySport> result = WebApi.createApi().sportDetail(sportDetailRequest);
                                // If the user cancelled meanwhile, the result is dropped and
                                // postResultCmd never fires, so the closed dialog is not dismissed
                                // twice and no stale data is rendered.
                                if (sportDetailRequest.isActive()) {
                                    postResultCmd.onNext(result);
                                }
                            }
                        })
        );
        addSubscription(
                postResultCmd.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<XResponse<ActivitySport>>() {
                            @Override
                            public void call(XResponse<ActivitySport> activitySportXResponse) {
                                dismissProgress();
                                if (activitySportXResponse.isSuccess()) {
                                    renderDetail(activitySportXResponse.getData());
                                } else {
                                    ToastUtil.showToast(getApplication(), activitySportXResponse.getErrorMsg());
                                }
                            }
                        })
        );


        addSubscription(appplyCmd
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                showProgress("");
                            }
                        })
                        .observeOn(Schedulers.io())
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                XResponse<Void> result;
                                String nowStatus;
                                // Uses the local join flag to decide. For example, if isRegister
                                // is true, a cancel request is sent, and on success the flag
                                // becomes "N", so the button then reads "立即加入".
                                if (activitySport.isRegister()) {
                                    nowStatus = "N";
                                    // The user id comes from the currently logged-in account.
                                    result = WebApi.createApi().activityApplyCancel(new SportApplyCancelRequest().id(activitySport.getActivityId()).userId(XAccountManager.getInstance(getApplicationContext()).getLoginAccount().getUserId()));
                                } else {
                                    nowStatus = "Y";
                                    result = WebApi.createApi().activityApply(new SportApplyRequest().id(activitySport.getActivityId()).userId(XAccountManager.getInstance(getApplicationContext()).getLoginAccount().getUserId()));
                                }
                                // The local flag changes only on a successful response, so a
                                // failed call leaves the button text as it was.
                                if (result != null && result.isSuccess()) {
                                    activitySport.setRegister(nowStatus);
                                }
                                postAppplyResult.onNext(result);
                            }
                        })
        );

        addSubscription(
                postAppplyResult
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<XResponse<Void>>() {
                            @Override
                            public void call(XResponse<Void> voidXResponse) {
                                dismissProgress();
                                if (voidXResponse.isSuccess()) {
                                    setApplyStatus(activitySport.isRegister());
                                } else {
                                    ToastUtil.showToast(getApplicationContext(), voidXResponse.getErrorMsg());
                                }
                            }
                        })
        );
    }

    /**
     * Uses the description as share text, or the activity name when the description is empty. The
     * launcher icon is the image, and the link carries the activity id.
     */
    private void invokeShare() {
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                .withText(TextUtils.isEmpty(activitySport.getActivityDesc()) ? activitySport.getActivityName() : activitySport.getActivityDesc())
                .withTitle(activitySport.getActivityName())
                .withMedia(new UMImage(getApplicationContext(), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)))
                .withTargetUrl(String.format("http://203.0.113.10:18080/content.html?aid=%1$s",activitySport.getActivityId()))
                .open();
    }

    private void setApplyStatus(boolean alreadyApply) {
        vBtnApplyACK.setText(alreadyApply ? "退出" : "立即加入");
    }

    /**
     * Replaces activitySport with the server copy, so later share and apply actions use fresh
     * data, including its join flag.
     */
    private void renderDetail(ActivitySport data) {
        this.activitySport = data;
        vTxName.setText(data.getActivityName());
        vTxLevel.setText(data.getLevelLabel());
        vTxStatus.setText(data.getStatusLabel());
        vTxPlayNumber.setText(String.format("%1$s-%2$s人", data.getPeopleNumMin(), data.getPeopleNumMax()));
        // Reads through activitySport, which by now is the same object as data.
        vTxDistance.setText(MathsUtils.convertDistanceToStr(activitySport.getDistance().doubleValue()));
        vTxStartAddr.setText(data.getStartAddr() + " - " + data.getEndAddr());
        vTxStartTime.setText(String.format("开始时间: %1$s", DateUtils.formatDate(data.getStartTime(), "yyyy-MM-dd HH:mm")));
        vTxEndTime.setText(String.format("结束时间: %1$s", DateUtils.formatDate(data.getEndTime(), "yyyy-MM-dd HH:mm")));
        vTxAddress.setText(String.format("集合地点: %1$s", data.getRendezvous()));
        vTxLeader.setText(String.format("发布人: %1$s", data.getLinkmanName()));
        vTxContact.setText(String.format("联系方式: %1$s", data.getLinkmanTelepone()));
        vTxFee.setText(String.format("费用: %1$s", data.getPrice()));

        vDesc.setText(String.format("活动介绍: %1$s",data.getActivityDesc()));

        renderScorePoints(data.getScorePoints());
        setApplyStatus(data.isRegister());
    }

    /**
     * One pass collects the route into a polyline and a bounds builder and counts the points. A
     * second pass adds a marker per score point. With no points, an empty polyline is still added
     * and the camera does not move.
     */
    private void renderScorePoints(List<ScorePoint> scorePointList) {

        LatLngBounds.Builder latLngBuilder = LatLngBounds.builder();
        int point = 0;
        PolylineOptions options = new PolylineOptions();
        // The line width is converted from 3 dp to pixels, so it looks the same on any screen
        // density.
        options.color(0xffb21110).width(ViewUtils.dp2px(getApplicationContext(), 3));

        if (CollectionUtils.isNotEmpty(scorePointList)) {
            for (ScorePoint scorePoint : scorePointList) {
                LatLng latLng = scorePoint.latLng();
                options.add(latLng);
                latLngBuilder.include(latLng);
                point++;
            }
        }
        aMap.addPolyline(options);
        if (CollectionUtils.isNotEmpty(scorePointList)) {
            for (ScorePoint scorePoint : scorePointList) {
                MapUtil.markScorePoint(aMap, getApplicationContext(), scorePoint, scorePoint.getIndex());
            }
        }
        // The camera is fitted only with two or more points, since one point gives bounds with no
        // extent. The 30 dp padding keeps edge markers off the map border.
        if (point >= 2) {
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(latLngBuilder.build(), ViewUtils.dp2px(getApplicationContext(), 30));
            aMap.animateCamera(cu);
        }
    }

    @Override
    protected void initData() {
        // Relies on launch having put the ActivitySport under "key_1"; getExtras would be null
        // otherwise.
        activitySport = getIntent().getExtras().getParcelable("key_1");
        getDetailCmd.onNext(new SportDetailRequest().sportId(activitySport.getActivityId()));
        // Shows the passed-in join state at once, before the detail request returns.
        setApplyStatus(activitySport.isRegister());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates before destroying the client and clears the field so it cannot be used
        // again.
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
        }
        mapView.onDestroy();
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only fixes with error code 0 are used. Failed fixes are ignored, so the marker keeps its
        // last good position.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            mLastLocation = aMapLocation;
            updateLocationMarker(aMapLocation);
        }
    }

    private void updateLocationMarker(AMapLocation aMapLocation) {
        // Each helper gets the previous marker or circle and returns the one to keep, and the
        // result is stored for the next update.
        mLocationMarker = MapUtil.updateLocation(aMap, aMapLocation, mLocationMarker);
        mLocationBgMarker = MapUtil.updateLocationBg(aMap, aMapLocation, mLocationBgMarker);
    }

    private AMapLocation mLastLocation = null;
    /**
     * True while the map area is expanded to 420 dp by a touch; back uses it to shrink the map
     * instead of leaving.
     */
    private boolean isZoomOut = false;


    @Override
    public void onBackPressed() {
        // While the height animation runs, back is ignored completely, neither shrinking the map
        // nor leaving.
        if (!mLyatMapContentWraper.isAniate()) {
            if (isZoomOut) {
                isZoomOut = false;
                mLyatMapContentWraper.aniamteHeight(ViewUtils.dp2px(getApplicationContext(), 210));
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Only the first touch while collapsed expands the map. Later touches do nothing until
        // back shrinks it to 210 dp again.
        if (!mLyatMapContentWraper.isAniate() && !isZoomOut) {
            isZoomOut = true;
            mLyatMapContentWraper.aniamteHeight(ViewUtils.dp2px(getApplicationContext(), 420));
        }
    }

}
