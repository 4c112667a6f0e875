/*
 * Runs the competition screen: the user picks a sport activity from a wheel list, signs in,
 * starts, checks in at score points along the way, and finally stops or completes it. The
 * continuous location stream from LocationClientUtil enters through renderUpdateLocation. From
 * there it is fanned out over PublishSubject "command" streams that do their checks on the
 * computation scheduler and render on the main thread. mCurrentGameStep (0, 1, 2) picks what the
 * shared action buttons do in invokeGameAction, and each server call first takes a one-shot
 * location fix. A one-second timer drives the time, distance and speed panel. An in-progress game
 * is flattened into GameIngKeeper on save and rebuilt in onCreate, while EventBus events connect
 * QR scanning, photo capture and the question view.
 */
package com.bravelix.app.sport.v2.activity;

import android.animation.LayoutTransition;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.activity.BaseActivity;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.ActivitySportPlayRecord;
import com.bravelix.app.sport.model.Question;
import com.bravelix.app.sport.model.ScorePoint;
import com.bravelix.app.sport.model.ScorePointSignResult;
import com.bravelix.app.sport.model.event.QAUploadPhotoEvent;
import com.bravelix.app.sport.model.event.QAUploadResultEvent;
import com.bravelix.app.sport.model.event.QRCodeCheckResultEvent;
import com.bravelix.app.sport.model.event.QRCodeEvent;
import com.bravelix.app.sport.model.event.TakePhotoEvent;
import com.bravelix.app.sport.model.event.TakePhotoResultEvent;
import com.bravelix.app.sport.provider.ActivitySportRecorder;
import com.bravelix.app.sport.provider.DeviceSignHelper;
import com.bravelix.app.sport.provider.GameIngKeeper;
import com.bravelix.app.sport.qrcode.activity.CaptureActivity;
import com.bravelix.app.sport.services.TraceServices;
import com.bravelix.app.sport.utils.CrashUtil;
import com.bravelix.app.sport.utils.LocationClientUtil;
import com.bravelix.app.sport.utils.MapUtil;
import com.bravelix.app.sport.v2.exception.XException;
import com.bravelix.app.sport.v2.model.RedPackage;
import com.bravelix.app.sport.v2.provider.SettingProvider;
import com.bravelix.app.sport.v2.utils.GameUitl;
import com.bravelix.app.sport.v2.utils.RxUtil;
import com.bravelix.app.sport.v2.view.AlertDialog;
import com.bravelix.app.sport.v2.view.DrawableCenterTextView;
import com.bravelix.app.sport.v2.view.GameCountInfoView;
import com.bravelix.app.sport.v2.view.GameSortInfoJFView;
import com.bravelix.app.sport.v2.view.GameSortInfoPSView;
import com.bravelix.app.sport.v2.view.GameSortInfoView;
import com.bravelix.app.sport.v2.view.LongPressImageView;
import com.bravelix.app.sport.v2.view.QAView;
import com.bravelix.app.sport.v2.view.RedPackageView;
import com.bravelix.app.sport.v2.view.wheel.LoopView;
import com.bravelix.app.sport.v2.view.wheel.OnItemSelectedListener;
import com.bravelix.app.sport.view.MapControllerView;
import com.bravelix.base.util.CollectionUtils;
import com.bravelix.base.util.ConvertUtil;
import com.bravelix.base.util.SystemUtil;
import com.bravelix.base.util.TakePhotoUtil;
import com.bravelix.base.util.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import top.zibin.luban.Luban;

/**
 * Also acts as the long-press listener for the sort-info view created at game start, so a long
 * press there opens the stop confirmation through onInvoke.
 */
public class GameActivity extends BaseActivity implements LongPressImageView.OnLongPressInvokeListener {

    @BindView(R.id.vRoot)
    ViewGroup vRoot;

    @BindView(R.id.vMapView)
    MapView vMapView;
    /**
     * Taken from vMapView in initView; every marker, polyline and camera move in this screen goes
     * through this instance.
     */
    private AMap mAMap;
    @BindView(R.id.vMapControllerView)
    MapControllerView vMapControllerView;
    @BindView(R.id.vLytBottom)
    LinearLayout vLytBottom;
    @BindView(R.id.vShowSelect)
    DrawableCenterTextView vShowSelect;
    @BindView(R.id.vShowMap)
    DrawableCenterTextView vShowMap;
    @BindView(R.id.vGameAction)
    ImageView vGameAction;
    @BindView(R.id.vGameActionSignPoint)
    ImageView vGameActionSignPoint;
    @BindView(R.id.vTxSpeed)
    TextView vTxSpeed;
    @BindView(R.id.vTxTimeUse)
    TextView vTxTimeUse;

    @BindView(R.id.vGameCountInfoView)
    GameCountInfoView vGameCountInfoView;
    @BindView(R.id.vGamePageChange)
    ImageView vGamePageChange;
    @BindView(R.id.vLytCountInfoBottom)
    View vLytCountInfoBottom;
    @BindView(R.id.vLoopView)
    LoopView vLoopView;
    @BindView(R.id.vTxTitleView)
    TextView vTxTitleView;

    /**
     * Stays null until renderInGameStart creates it, which is also when its handler view
     * vGameSortInfoViewHandler is made visible.
     */
    private GameSortInfoView gameSortInfoView = null;

    @BindView(R.id.vGameSortInfoViewHandler)
    View vGameSortInfoViewHandler;
    /**
     * Created lazily by getDeviceSignHelper with the activity sport selected at that moment;
     * lifecycle callbacks are forwarded to it only once it exists.
     */
    private DeviceSignHelper mDeviceSignHelper = null;
    /**
     * Local store of play records keyed by activity id and user id; it supplies the accumulated
     * distance both for the count panel and for point sign requests.
     */
    private ActivitySportRecorder mActivitySportRecorder = null;
    /**
     * Process-wide holder of the serialized in-progress game, written by saveGameState and
     * consumed once by restoreGameState.
     */
    private GameIngKeeper mGameIngKeeper = GameIngKeeper.getInstance();

    /**
     * mMapLoaded and mIsInitFirstLocation together make the camera jump to the user exactly once,
     * after both the map has loaded and a location has arrived, whichever of the two happens last.
     */
    private boolean mMapLoaded = false;
    private boolean mIsInitFirstLocation = false;
    /**
     * Starting value only; initView replaces it with the map's maximum zoom minus 3.
     */
    private float mDefaultMapLevel = 18;

    /**
     * Cached server list backing the wheel; renderInGameStart sets it back to null, so showing the
     * list again would trigger a fresh load.
     */
    private List<ActivitySport> mActivitySportList = null;

    private ActivitySport mActivitySport = null;
    /**
     * Set in renderInGameSelect to true for every activity type except "积分". In PS mode points
     * must be signed in list order against a single target; otherwise any unpassed point within
     * range may be signed.
     */
    private boolean mActivityIsPS = true;
    /**
     * Game start in epoch milliseconds; -1 until a play record is saved or a game state is
     * restored. Every elapsed-time figure is measured from it.
     */
    private long mActivitySportStartTime = -1;
    /**
     * Group time limit in milliseconds; the count panel turns it into a countdown only when not in
     * PS mode.
     */
    private long mActivityLimitTime;


    @BindView(R.id.vLytActionBar)
    FrameLayout vLytActionBar;
    @BindView(R.id.vTxScorePointToggle)
    TextView vTxScorePointToggle;
    @BindView(R.id.vSvPointList)
    ViewGroup vSvPointList;
    @BindView(R.id.vLytPointSelection)
    LinearLayout vLytPointSelection;


    @BindView(R.id.vRedPackageView)
    RedPackageView vRedPackageView;

    @BindView(R.id.qaView)
    QAView qaView;

    /**
     * Last point signed. Its sign time is the base for the split shown in PS mode and for the next
     * point's use time.
     */
    private ScorePoint mPrePassedScorePoint = null;
    /**
     * Points in the order they were signed. invokeGameSignPoint reads the last entry to compute
     * the distance added since it, and completion is judged by comparing this size with the point
     * count.
     */
    private List<ScorePoint> mPassedScorePointList = new ArrayList<>();

    /**
     * Dotted planned route drawn only in PS mode, with the coordinate list and markers that
     * renderScorePoints rebuilds on each selection.
     */
    private Polyline mScorePointsPolyline = null;
    private List<LatLng> mScorePointsLatLngList = new ArrayList<>();
    private List<Marker> mScorePointsMarkList = new ArrayList<>();


    /**
     * Command subjects pushed from UI or location code and consumed by subscriptions built in
     * initListener. onBackpressureLatest on those subscriptions keeps only the newest value when
     * processing falls behind.
     */
    private PublishSubject<AMapLocation> mCMDCollectUserPosition = PublishSubject.create();
    private PublishSubject<LatLng> mCMDCheckAroundPS = PublishSubject.create();
    private PublishSubject<LatLng> mCMDCheckAroundJF = PublishSubject.create();
    private PublishSubject<Long> mCMDReloadCountInfo = PublishSubject.create();
    /**
     * Only its completion is used: the count-info mapper completes it when the time limit runs
     * out, and the subscriber then ends the game.
     */
    private PublishSubject<Long> mCMDCountDownGame = PublishSubject.create();

    @BindView(R.id.txActionName)
    TextView txActionName;
    /**
     * Most recent fix from the location stream. It is passed as the seed to every one-shot
     * location request and supplies the speed in the count panel.
     */
    private AMapLocation mLastLocation = null;
    /**
     * Changed only by renderInGameSelect (to 0), renderInGameSign (to 1) and renderInGameStart (to
     * 2).
     */
    private int mCurrentGameStep = 0; //0 未签到,1.已签到 2 已开始


    /**
     * In PS mode this is the next point in list order after the last one passed. In the other mode
     * it is whatever point the range check last found, and it is reset to null after each sign.
     */
    private ScorePoint mCurrentTargetScorePoint = null;


    /**
     * Builds the permission list from the location group, the storage group and the camera. It
     * opens the game screen only when every requested permission is granted; partial grants and
     * denials both end in a toast.
     */
    public static void launch(final BaseActivity activity) {
        List<String> permList = new ArrayList<>(Arrays.asList(Permission.Group.LOCATION));
        permList.addAll(Arrays.asList(Permission.Group.STORAGE));
        permList.add(Permission.CAMERA);
        String explainMessage = "为了提供精确的赛事功能\n" +
                "我们需要以下权限：\n" +
                "定位打卡\n蓝牙打卡\nNFC打卡\n摄像头扫码打卡\n数据缓存\n全局显示";

        activity.showPermDialog(explainMessage, new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                if (isAll) {
                    Intent intent = new Intent(activity, GameActivity.class);
                    activity.startActivity(intent);
                } else {
                    activity.showToast("请授权相应权限");
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                activity.showToast("请授权相应权限");
            }
        }, permList);


    }

    /**
     * Same permission flow as launch(activity), but starts the screen for a result with the
     * caller's request code. initView sets RESULT_OK up front, so the caller receives OK whenever
     * the screen finishes.
     */
    public static void launch(final BaseActivity activity, final int requestCode) {
        List<String> permList = new ArrayList<>(Arrays.asList(Permission.Group.LOCATION));
        permList.addAll(Arrays.asList(Permission.Group.STORAGE));
        permList.add(Permission.CAMERA);
        String explainMessage = "为了提供精确的赛事功能\n" +
                "我们需要以下权限：\n" +
                "定位打卡\n蓝牙打卡\nNFC打卡\n摄像头扫码打卡\n数据缓存\n全局显示";

        activity.showPermDialog(explainMessage, new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                if (isAll) {
                    Intent intent = new Intent(activity, GameActivity.class);
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    activity.showToast("请授权相应权限");
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                activity.showToast("请授权相应权限");
            }
        }, permList);


    }


    /**
     * Builds the PS or JF flavour of the ranking overlay from the current mode, adds it hidden and
     * full-size (-1 is MATCH_PARENT) to the root, and registers this activity for its stop
     * long-press.
     */
    private GameSortInfoView createGameSortInfoView() {
        if (mActivityIsPS) {
            GameSortInfoPSView gameSortInfoPSView = new GameSortInfoPSView(this);
            gameSortInfoPSView.setVisibility(View.GONE);
            gameSortInfoPSView.setStopLongPressListener(this);
            vRoot.addView(gameSortInfoPSView, new ViewGroup.LayoutParams(-1, -1));
            return gameSortInfoPSView;
        } else {
            GameSortInfoJFView jfView = new GameSortInfoJFView(this);
            jfView.setVisibility(View.GONE);
            vRoot.addView(jfView, new ViewGroup.LayoutParams(-1, -1));
            jfView.setStopLongPressListener(this);
            return jfView;
        }
    }

    private Marker mLocationMarker = null;
    private Circle mLocationBgMarker = null;
    private boolean mShowLocationOpen = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Sets the result before anything can fail, so a caller that used launch with a request
        // code always gets RESULT_OK back.
        setResult(RESULT_OK);
        // Animates children appearing and disappearing in the bottom bar as the game steps hide
        // and show them.
        vLytBottom.setLayoutTransition(new LayoutTransition());
        // The map view needs each lifecycle call forwarded: onCreate here, and onResume, onPause,
        // onDestroy, onSaveInstanceState and onLowMemory below.
        vMapView.onCreate(savedInstanceState);
        mActivitySportRecorder = new ActivitySportRecorder(getApplicationContext());

        mAMap = vMapView.getMap();
        vMapControllerView.attachAmap(mAMap);

        // For example, a maximum zoom of 20 gives a default level of 17 for the first-location
        // animation.
        mDefaultMapLevel = mAMap.getMaxZoomLevel() - 3;
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.setMyLocationEnabled(false);

        // Marks the map as loaded and tries the first-location animation. That animation is
        // retried from renderUpdateLocation if no fix has arrived yet.
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mMapLoaded = true;
                renderFirstLocation();
            }
        });
        // Puts the screen into the step-0 layout before any activity is chosen.
        renderInInit();
    }

    /**
     * 刷新地图标识
     *
     * @param aMapLocation
     */
    private void renderMyLocation(AMapLocation aMapLocation) {
        // The controller view always receives the fix; the marker and accuracy circle are drawn
        // only when the location setting read in onCreate is on.
        vMapControllerView.updateLocation(aMapLocation);
        if (mShowLocationOpen) {
            // MapUtil receives the previous marker and circle and returns the ones to keep, so
            // repeated fixes reuse the same map objects.
            mLocationMarker = MapUtil.updateLocation(mAMap, aMapLocation, mLocationMarker);
            mLocationBgMarker = MapUtil.updateLocationBg(mAMap, aMapLocation, mLocationBgMarker);
        }
    }

    private void renderFirstLocation() {
        // All three conditions must hold: the second caller, whether map load or first fix,
        // performs the animation, and the flag blocks every later call.
        if (!mIsInitFirstLocation && mMapLoaded && mLastLocation != null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()), mDefaultMapLevel));
            mIsInitFirstLocation = true;
        }
    }

    /**
     * Clears the old markers and coordinates, then rebuilds them from the selected activity's
     * points. PS mode gets a dotted route polyline that is created or updated; otherwise any
     * existing route is removed. Each point gets a typed marker, and the camera is fitted around
     * the points.
     */
    private void renderScorePoints() {
        List<ScorePoint> scorePoints = mActivitySport.getScorePoints();
        MapUtil.destroyMarkerList(mScorePointsMarkList);
        mScorePointsMarkList.clear();
        mScorePointsLatLngList.clear();
        LatLngBounds.Builder builder = LatLngBounds.builder();
        int rbLength = 0;
        if (CollectionUtils.isNotEmpty(scorePoints)) {
            for (ScorePoint scorePoint : scorePoints) {
                mScorePointsLatLngList.add(scorePoint.latLng());
                builder.include(scorePoint.latLng());
                // Counts the points fed into the bounds builder, because bounds need at least two
                // distinct inputs before the camera is moved.
                rbLength++;
            }
        }

        if (mActivityIsPS) {
            if (mScorePointsPolyline == null) {
                PolylineOptions options = new PolylineOptions();
                options.setDottedLine(true);
                options.zIndex(1);
                // Width is 3 dp converted to pixels; zIndex 1 keeps this dotted route below the
                // solid passed-route line drawn at zIndex 2.
                options.color(0xFFB21110).width(ViewUtils.dp2px(getApplicationContext(), 3));
                options.addAll(mScorePointsLatLngList);
                mScorePointsPolyline = mAMap.addPolyline(options);
            } else {
                mScorePointsPolyline.setPoints(mScorePointsLatLngList);
            }
        } else {
            if (mScorePointsPolyline != null) {
                mScorePointsPolyline.remove();
                mScorePointsPolyline = null;
            }
        }

        //mark
        if (CollectionUtils.isNotEmpty(scorePoints)) {
            int scorePointSize = scorePoints.size();
            for (int j = 0; j < scorePointSize; j++) {
                ScorePoint scorePoint = scorePoints.get(j);
                scorePoint.setBindPS(mActivityIsPS);
                // 1: start point, 2: end point, 0: others
                scorePoint.setType(j == 0 ? 1 : (j == scorePointSize - 1 ? 2 : 0));
                mScorePointsMarkList.add(MapUtil.markScorePoint(mAMap, this, scorePoint, j));
            }
        }
        // With only one point the bounds would be degenerate, so the user's last fix is added as
        // the second corner. With one point and no fix, the camera is not moved at all.
        if (mLastLocation != null && rbLength == 1) {
            rbLength++;
            builder.include(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()));
        }
        if (rbLength >= 2) {
            int padding = getResources().getDimensionPixelSize(R.dimen.size_dp_40);
            int bottomPadding = padding;
            if (vLoopView.getVisibility() == View.VISIBLE) {
                // Extra bottom padding keeps points from being hidden under the wheel. For
                // example, a padding of 120 px and a 300 px tall wheel give 120 + 360 = 480 px.
                bottomPadding = (int) (padding + vLoopView.getHeight() * 1.2f);
            }
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), padding, padding, padding, bottomPadding));
        }
    }

    /**
     * 设置当前位置
     *
     * @param aMapLocation
     */
    private void renderUpdateLocation(AMapLocation aMapLocation) {
        // Range checks and trace collection run only while the game is started (step 2). The
        // position is remembered and drawn in every step.
        LatLng currentLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        if (mCurrentGameStep == 2) {
            // Automatic check-in activities test range on each fix; the PS stream tests only the
            // current target, while the JF stream scans every unpassed point.
            if (mActivitySport.isAutoSign()) {
                if (mActivityIsPS) {
                    mCMDCheckAroundPS.onNext(currentLocation);
                } else {
                    mCMDCheckAroundJF.onNext(currentLocation);
                }
            }

            mCMDCollectUserPosition.onNext(aMapLocation);
        }
        // Stored before renderFirstLocation so the first-location animation can use this same fix.
        mLastLocation = aMapLocation;
        renderFirstLocation();
        renderMyLocation(aMapLocation);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The subscriber reacts only to completion, which the count-info mapper triggers when the
        // JF time limit reaches zero. It ends the game through invokeInGameFinish(false).
        addSubscription(mCMDCountDownGame
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {

                    @Override
                    public void onCompleted() {
                        showToast("当前比赛用时已经结束");
                        invokeInGameFinish(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        processError(e);
                    }

                    @Override
                    public void onNext(Long aLong) {

                    }
                }));
        // Each tap rebinds the ranking overlay to the current activity before showing it, so it
        // reflects any points passed since the last view.
        addSubscription(RxUtil.Views.clicks(vGameSortInfoViewHandler)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        gameSortInfoView.attach(mActivitySport);
                        gameSortInfoView.show();

                    }
                }));
        addSubscription(RxUtil.Views.clicks(vGamePageChange)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        vGameCountInfoView.setVisibility(View.VISIBLE);

                    }
                }));

        // PS range check: only the current target is tested, on the computation thread, and the
        // result toggles the sign button on the main thread. A null target always yields false.
        addSubscription(mCMDCheckAroundPS.onBackpressureLatest()
                .observeOn(Schedulers.computation())
                .map(new Func1<LatLng, Boolean>() {
                    @Override
                    public Boolean call(LatLng currentLL) {
                        // 赛事打卡,定位自动打卡，计算当前距离范围内是否有打卡点
                        ScorePoint checkPoint = mCurrentTargetScorePoint;
                        return null != checkPoint && GameUitl.inScorePoint(currentLL, checkPoint);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        vGameActionSignPoint.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                    }
                }));

        // JF range check: the first unpassed point in list order that lies within range wins. It
        // becomes the current target, so a button tap signs that point, and a null result hides
        // the button.
        addSubscription(mCMDCheckAroundJF.onBackpressureLatest()
                .observeOn(Schedulers.computation())
                .map(new Func1<LatLng, ScorePoint>() {
                    @Override
                    public ScorePoint call(LatLng currentLL) {
                        // 赛事打卡,定位自动打卡，计算当前距离范围内是否有打卡点
                        List<ScorePoint> checkPointList = mActivitySport.getScorePoints();
                        if (checkPointList != null) {
                            for (ScorePoint scorePoint : checkPointList) {
                                if (scorePoint.isPassed()) {
                                    continue;
                                }
                                if (GameUitl.inScorePoint(currentLL, scorePoint)) {
                                    return scorePoint;
                                }
                            }
                        }
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ScorePoint>() {
                    @Override
                    public void call(ScorePoint scorePoint) {
                        mCurrentTargetScorePoint = scorePoint;
                        vGameActionSignPoint.setVisibility(null != scorePoint ? View.VISIBLE : View.GONE);

                    }
                }));

        // Runs on each timer tick and builds seven display strings off the main thread. Index 0 is
        // the distance in km from the play record ("0.00" if none), 1 and 3 are elapsed hours, 2
        // is elapsed h:m:s, 4 is the remaining time, 5 is the time since the last passed point,
        // and 6 is the pace.
        addSubscription(mCMDReloadCountInfo.onBackpressureLatest()
                .observeOn(Schedulers.computation())
                .map(new Func1<Long, String[]>() {
                    @Override
                    public String[] call(Long aLong) {
                        // Despite its name, this variable holds elapsed milliseconds since the
                        // start. For example, a start at 10:00:00 with now at 10:05:30 gives
                        // 330000, which index 2 formats from 330 seconds.
                        long distance = System.currentTimeMillis() - mActivitySportStartTime;
                        long timeUse = 0;
                        long timeUsePS = 0;
                        // The split is measured from the last signed point's sign time, or from
                        // the game start before any point has been passed.
                        if (mPrePassedScorePoint != null) {
                            timeUsePS = System.currentTimeMillis() - mPrePassedScorePoint.getSignTime();
                        } else {
                            timeUsePS = System.currentTimeMillis() - mActivitySportStartTime;
                        }
                        if (!mActivityIsPS) {
                            // Countdown only in JF mode. For example, a limit of 3600000 ms with
                            // 330000 ms elapsed leaves 3270000, shown from 3270 seconds; in PS
                            // mode it stays 0.
                            timeUse = mActivityLimitTime - distance;
                            if (timeUse <= 0) {
                                timeUse = 0;
                                // Completing the subject makes the countdown subscriber finish the
                                // game. The displayed remaining time is clamped to 0 so it never
                                // shows as negative.
                                mCMDCountDownGame.onCompleted();
                            }
                        }
                        String time = ConvertUtil.milsToHour(distance);
                        String[] countInfo = new String[7];
                        countInfo[0] = "0.00";
                        countInfo[1] = time;
                        countInfo[2] = ConvertUtil.secToHourMinSec(distance / 1000);
                        countInfo[3] = ConvertUtil.milsToHour(distance);
                        countInfo[4] = ConvertUtil.secToHourMinSec(timeUse / 1000);
                        countInfo[5] = ConvertUtil.secToHourMinSec(timeUsePS / 1000);
                        // Before any fix arrives, 0.1f is passed as the speed to the pace
                        // formatter.
                        countInfo[6] = ConvertUtil.speedToMinKm(mLastLocation == null ? 0.1f : mLastLocation.getSpeed());
                        if (mActivitySport != null) {
                            String actId = mActivitySport.getActivityId();
                            String user = XAccountManager.getInstance().getLoginAccountId();
                            // The distance is read from the persisted play record on every tick
                            // rather than computed here.
                            ActivitySportPlayRecord playRecord = mActivitySportRecorder.getByActivityIdAndUserId(actId, user);
                            if (playRecord != null) {
                                countInfo[0] = ConvertUtil.meterToKm(playRecord.getDistance());
                            }
                        }
                        return countInfo;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String[]>() {
                    @Override
                    public void call(String[] values) {
                        vTxSpeed.setText(values[6]);
                        // PS mode shows the split since the last point, and the other mode shows
                        // the remaining countdown. Elapsed time, distance and pace go into the
                        // detail panel in both modes.
                        if (mActivityIsPS) {
                            vTxTimeUse.setText(values[5]);
                            vGameCountInfoView.render(values[2], values[5], values[0], values[6]);
                        } else {
                            vTxTimeUse.setText(values[4]);
                            vGameCountInfoView.render(values[2], values[4], values[0], values[6]);
                        }
                        //gps status
                        if (SystemUtil.isGpsEnable(getApplicationContext())) {
                            vGameCountInfoView.renderGpsStatus(GameCountInfoView.convertStatusFromLocation(mLastLocation));
                        } else {
                            vGameCountInfoView.renderGpsStatus(0);
                        }

                    }
                }));
        // Trace collection filter. A fix is dropped if its accuracy is 20 or worse, if MapUtil
        // treats it as equal to the last accepted one, if it is under 5 seconds apart from that
        // one, or if it is under 5 metres away. Accepted at t=0, a fix at t=3 s is dropped; one at
        // t=12 s that is 8 m away is kept.
        addSubscription(mCMDCollectUserPosition.onBackpressureLatest()
                .observeOn(Schedulers.computation())
                .filter(new Func1<AMapLocation, Boolean>() {
                    // Lives inside the filter instance, so it persists across emissions. It
                    // changes only when a fix is accepted, which means rejected fixes never move
                    // the reference point.
                    private Location mPreLocation = null;

                    @Override
                    public Boolean call(AMapLocation aMapLocation) {
                        if (aMapLocation.getAccuracy() >= 20) {
                            return false;
                        }

                        if (mPreLocation != null) {
                            if (MapUtil.equals(mPreLocation, aMapLocation)) {
                                return false;
                            }
                            if (Math.abs(mPreLocation.getTime() - aMapLocation.getTime()) < 5000) {
                                return false;
                            }

                            LatLng preLatLng = new LatLng(mPreLocation.getLatitude(), mPreLocation.getLongitude());
                            LatLng curLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                            if (AMapUtils.calculateLineDistance(preLatLng, curLatLng) < 5) {
                                return false;
                            }

                        }
                        mPreLocation = aMapLocation;
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AMapLocation>() {
                    @Override
                    public void call(AMapLocation location) {
                        // Each accepted fix extends the user's trace polyline.
                        renderAppendUserPosition(new LatLng(location.getLatitude(), location.getLongitude()));
                    }
                }));
        // Continuous location updates that drive markers, range checks and trace collection
        // through renderUpdateLocation.
        addSubscription(LocationClientUtil.location(getApplicationContext())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AMapLocation>() {
                    @Override
                    public void call(AMapLocation aMapLocation) {
                        renderUpdateLocation(aMapLocation);
                    }
                }));

        // The main action button and the floating sign button both route to invokeGameAction,
        // which decides the action from the current step.
        addSubscription(RxUtil.Views.clicks(vGameAction)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        invokeGameAction();
                    }
                }));
        addSubscription(RxUtil.Views.clicks(vGameActionSignPoint, 1000)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        invokeGameAction();
                    }
                }));


        // Tapping the list tab while it is already selected goes back to map mode by clicking the
        // map tab. Otherwise it selects the list tab and shows the wheel, loading the list first
        // if it is not cached.
        addSubscription(RxUtil.Views.clicks(vShowSelect)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (vShowSelect.isSelected()) {
                            vShowMap.performClick();
                        } else {
                            vShowMap.setSelected(false);
                            vShowSelect.setSelected(true);
                            renderShowActivityList();
                        }
                    }
                }));
        // Map mode hides the wheel; it is also clicked programmatically at the end of initListener
        // to set the starting state.
        addSubscription(RxUtil.Views.clicks(vShowMap)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        vShowMap.setSelected(true);
                        vShowSelect.setSelected(false);
                        vLoopView.setVisibility(View.GONE);
                    }
                }));
        // An out-of-range index is clamped to 0, so a stale index after a list change selects the
        // first activity. Nothing happens while no list is loaded.
        vLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (CollectionUtils.isEmpty(mActivitySportList)) {
                    return;
                }
                if (index < 0 || index > mActivitySportList.size() - 1) {
                    index = 0;
                }
                renderInGameSelect(mActivitySportList.get(index));
            }
        });


        // Flips the toggle's selected state and shows or hides the point list to match it.
        RxUtil.Views.clicks(vTxScorePointToggle)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        vTxScorePointToggle.setSelected(!vTxScorePointToggle.isSelected());
                        renderPointsListSelection(vTxScorePointToggle.isSelected());
                    }
                });


        // Forces map mode initially so that the tab selection and wheel visibility start out
        // consistent.
        vShowMap.performClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the location setting is in place before any location
        // rendering.
        mShowLocationOpen = new SettingProvider(getApplication()).isLocationEnable();
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; a saved in-progress game is rebuilt into the started state
        // here.
        restoreGameState();
        getTakePhotoUtil().onRestoreInstance(savedInstanceState);

        qaView.onRestoreInstanceState2(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vRedPackageView.destroy();
        vMapView.onDestroy();
        // Stops the one-second count timer that startTimer set up for a started game.
        stopTimer();
        if (mDeviceSignHelper != null) {
            mDeviceSignHelper.onDestroy();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        vMapView.onResume();
        if (mDeviceSignHelper != null) {
            mDeviceSignHelper.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        vMapView.onPause();
        if (mDeviceSignHelper != null) {
            mDeviceSignHelper.onPause();
        }


    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_competiton;
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        vMapView.onLowMemory();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a game is running, so a started game ends only through the stop
        // dialog, completion or the time limit.
        if (mActivitySport != null && mCurrentGameStep == 2) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        vMapView.onSaveInstanceState(outState);

        qaView.onSaveInstanceStats2(outState);
        // Persists the in-progress game into GameIngKeeper. saveGameState does nothing unless the
        // game is in step 2.
        saveGameState();
        getTakePhotoUtil().onSaveInstance(outState);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mDeviceSignHelper != null) {
            mDeviceSignHelper.onNewIntent(intent);
        }
    }

    /**
     * Shows the wheel from the cached list; otherwise it loads the list under a progress dialog. A
     * successful load fills the wheel and selects the first activity.
     */
    private void renderShowActivityList() {
        if (CollectionUtils.isNotEmpty(mActivitySportList)) {
            vLoopView.setVisibility(View.VISIBLE);
        } else {
            showProgress("加载中");
            GameUitl.loadList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<ActivitySport>>() {
                        @Override
                        public void onCompleted() {
                            dismissProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            processError(e);
                        }

                        @Override
                        public void onNext(List<ActivitySport> activitySports) {
                            renderInGameList(activitySports);
                        }
                    });
        }
    }

    /**
     * Shows "passed/total", for example "2/5"; the toggle is hidden when the activity has no
     * points.
     */
    private void renderHeaderPointsOption(int selectCount) {
        List<ScorePoint> scorePointList = mActivitySport.getScorePoints();
        if (scorePointList == null || scorePointList.size() <= 0) {
            vTxScorePointToggle.setText("");
            vTxScorePointToggle.setVisibility(View.GONE);
        } else {
            vTxScorePointToggle.setVisibility(View.VISIBLE);
            vTxScorePointToggle.setText(String.format("%s/%s", selectCount, scorePointList.size()));
        }
    }

    /**
     * Fills the point list by reusing the existing row views. It loops over the larger of the
     * point count and the row count, so surplus rows receive a null point. For example, 3 points
     * and 5 rows give indices 0 to 4, with rows 3 and 4 passed null.
     */
    private void renderPointsListSelection(boolean show) {
        if (show) {
            if (mActivitySport == null) {
                showToast("请先选择活动");
                return;
            }

            if (CollectionUtils.isEmpty(mActivitySport.getScorePoints())) {
                showToast("该活动没有打卡点");
                return;
            }

            int count = Math.max(mActivitySport.getScorePoints().size(), vLytPointSelection.getChildCount());
            int size = mActivitySport.getScorePoints().size();

            for (int i = 0; i < count; i++) {
                View itemView = vLytPointSelection.getChildAt(i);
                ScorePoint scorePoint = null;
                if (i < size) {
                    scorePoint = mActivitySport.getScorePoints().get(i);
                }
                // fillScorePoint returns the row to use, which may be a newly created one when no
                // row exists at that index.
                itemView = GameUitl.fillScorePoint(vLytPointSelection, itemView, scorePoint, i);
                final ScorePoint finalScorePoint = scorePoint;
                if (itemView != null && scorePoint != null) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a row centres the map on that point without changing the
                            // zoom.
                            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(finalScorePoint.latLng()));
                        }
                    });
                }
            }
            vSvPointList.setVisibility(View.VISIBLE);
        } else {
            vSvPointList.setVisibility(View.GONE);
        }

    }

    /**
     * Both action buttons always show the same icon for a given step; steps 0 and 3 share the
     * sign-in icon.
     */
    private void renderGameActionImage() {
        switch (mCurrentGameStep) {
            case 0:
                vGameAction.setImageResource(R.drawable.v2_ic_game_sing);
                vGameActionSignPoint.setImageResource(R.drawable.v2_ic_game_sing);
                break;
            case 1:
                vGameAction.setImageResource(R.drawable.v2_ic_game_start);
                vGameActionSignPoint.setImageResource(R.drawable.v2_ic_game_start);
                break;
            case 2:
                vGameAction.setImageResource(R.drawable.v2_ic_game_sign_point);
                vGameActionSignPoint.setImageResource(R.drawable.v2_ic_game_sign_point);
                break;
            case 3:
                vGameAction.setImageResource(R.drawable.v2_ic_game_sing);
                vGameActionSignPoint.setImageResource(R.drawable.v2_ic_game_sing);
                break;
        }
    }

    /**
     * When a record already exists for the activity and user, only its last latitude and longitude
     * are overwritten, so its accumulated distance survives. The start time is always taken from
     * the new record and is then persisted.
     */
    private void invokeSaveActivityRecord(ActivitySportPlayRecord playRecord) {
        ActivitySportPlayRecord existPlayRecord = mActivitySportRecorder.getByActivityIdAndUserId(playRecord.getActivityId(), playRecord.getUserId());
        if (existPlayRecord != null) {
            existPlayRecord.setLastLat(playRecord.getLastLat());
            existPlayRecord.setLastLon(playRecord.getLastLon());
        } else {
            existPlayRecord = playRecord;
        }
        mActivitySportStartTime = playRecord.getStartTime();
        mActivitySportRecorder.update(existPlayRecord);
    }

    /**
     * Trace points in arrival order; saveGameState flattens them and restoreGameState rebuilds
     * them.
     */
    private List<LatLng> mUserPolyLineLatLngList = new ArrayList<>();
    private Polyline mUserPolyline = null;

    private void renderAppendUserPosition(List<LatLng> lngLatList) {
        mUserPolyLineLatLngList.addAll(lngLatList);
        renderUserPositionRefresh();
    }

    private void renderAppendUserPosition(LatLng lngLat) {
        mUserPolyLineLatLngList.add(lngLat);
        renderUserPositionRefresh();
    }

    /**
     * The polyline is created on the first append, and every later append replaces its whole point
     * list with the current trace.
     */
    private void renderUserPositionRefresh() {
        if (mUserPolyline == null) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.color(getResources().getColor(R.color.main_orange)).width(getResources().getDimensionPixelSize(R.dimen.size_dp_3));
            mUserPolyline = mAMap.addPolyline(polylineOptions);
        }
        mUserPolyline.setPoints(mUserPolyLineLatLngList);
    }


    private Polyline mScorePointsPassedPolyline = null;

    /**
     * Places a use-time marker at the signed point. In PS mode it also extends the solid
     * passed-route line with that point, putting the earlier points first so the line follows
     * signing order.
     */
    private void renderAppendPassedScorePoint(ScorePoint scorePoint) {
        Marker scoreMark = MapUtil.markScorePointUseTime(mAMap, this, scorePoint);
        if (mActivityIsPS) {
            List<LatLng> points = new ArrayList<>();
            points.add(scoreMark.getPosition());
            if (mScorePointsPassedPolyline == null) {
                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.color(0xFFB21110).width(getResources().getDimensionPixelSize(R.dimen.size_dp_3));
                polylineOptions.addAll(points);
                polylineOptions.zIndex(2);
                mScorePointsPassedPolyline = mAMap.addPolyline(polylineOptions);
            } else {
                points.addAll(0, mScorePointsPassedPolyline.getPoints());
                mScorePointsPassedPolyline.setPoints(points);
            }
        }
    }

    /**
     * Shared first step after each one-shot location: it dismisses progress either way. A null fix
     * is dropped with a toast, so the following flatMap never runs and the subscriber only sees
     * onCompleted.
     */
    private Func1<AMapLocation, Boolean> gpsFilter = new Func1<AMapLocation, Boolean>() {
        @Override
        public Boolean call(AMapLocation aMapLocation) {
            dismissProgress();

            boolean gpsOpen = aMapLocation != null;
            if (!gpsOpen) {
                showToast("未获取到您的位置");
            }
            return gpsOpen;
        }
    };

    /**
     * Requires a selected activity and enabled GPS, then dispatches on the step. Step 0 signs in,
     * step 1 starts, and step 2 checks in by one of three routes: automatic (current target),
     * Bluetooth/NFC device scan, or QR capture.
     */
    private void invokeGameAction() {
        if (mActivitySport == null) {
            showToast("请先选择比赛");
            return;
        }
        if (!checkGpsEnable()) {
            return;
        }
        switch (mCurrentGameStep) {
            case 0:
                invokeGameSign();
                break;
            case 1:
                invokeGameStart();
                break;
            case 2:
                if (mActivitySport.isAutoSign()) {
                    // In automatic mode this button is visible only after a range check has found
                    // a target.
                    invokeGameSignPoint(mCurrentTargetScorePoint.getId());
                } else {

                    if (mActivitySport.isBlueToothSign() || mActivitySport.isNFCSign()) {
                        showProgress("搜索中...");
                        ScorePoint currentPoint = mCurrentTargetScorePoint;
                        // Scans for the current target's device id, or with null when there is no
                        // target. The id of the point returned by the scan is what gets signed.
                        getDeviceSignHelper().requestScan(currentPoint != null ? currentPoint.getDeviceId() : null).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ScorePoint>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissProgress();
                                e.printStackTrace();
                                showToast(e.getMessage());
                            }

                            @Override
                            public void onNext(ScorePoint scorePoint) {
                                dismissProgress();
                                invokeGameSignPoint(scorePoint.getId());
                            }
                        });
                    } else {
                        // Logs a formatted string built from the id of the relevant point: the
                        // first unpassed one in JF mode, the current target in PS mode.
                        if (!mActivityIsPS) {
                            for (ScorePoint scorePoint : mActivitySport.getScorePoints()) {
                                if (!scorePoint.isPassed()) {
                                    Log.e("----", String.format("http://203.0.113.1:18081/about.html?id=DXYD_%s", scorePoint.getId()));
                                    break;
                                }
                            }
                        } else if (mCurrentTargetScorePoint != null) {
                            Log.e("----", String.format("http://203.0.113.1:18081/about.html?id=DXYD_%s", mCurrentTargetScorePoint.getId()));
                        }
                        // onQRResult and onActivityResult (request code 1) each pass scanned text
                        // on to invokeGameSignPoint.
                        CaptureActivity.launchUntilResponse(this);
                    }
                }
                break;
        }
    }


    /**
     * The helper keeps the activity sport it was created with; choosing another activity later
     * does not rebuild it.
     */
    private DeviceSignHelper getDeviceSignHelper() {
        if (mDeviceSignHelper == null) {
            mDeviceSignHelper = new DeviceSignHelper(this, mActivitySport);
        }
        return mDeviceSignHelper;
    }

    /**
     * Signs a point: it fetches a fix (5 s timeout, seeded with the last fix) and sends the sign
     * with distances from the play record. On success it marks the local point as passed, then
     * runs red package, question and finish-or-toast in that order.
     */
    private void invokeGameSignPoint(String qrResult) {
        showProgress("");
        LocationClientUtil.onceLocationOrError(getApplicationContext(), mLastLocation, 5 * 1000)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(gpsFilter)
                .flatMap(new Func1<AMapLocation, Observable<ScorePointSignResult>>() {
                    @Override
                    public Observable<ScorePointSignResult> call(AMapLocation aMapLocation) {
                        ActivitySportPlayRecord playRecord = mActivitySportRecorder.getByActivityIdAndUserId(mActivitySport.getActivityId(), XAccountManager.getInstance().getLoginAccountId());
                        double startDistance = 0;
                        if (playRecord != null) {
                            startDistance = playRecord.getDistance();
                        }
                        ScorePoint preScorePoint = null;
                        if (mPassedScorePointList.size() > 0) {
                            preScorePoint = mPassedScorePointList.get(mPassedScorePointList.size() - 1);
                        }
                        // Distance covered since the previous signed point, floored at 0. For
                        // example, a record of 2300 m with the last point signed at 1500 m gives
                        // 800; with no passed point, the whole record distance is used.
                        double distanceAdd = Math.max(startDistance - (preScorePoint != null ? preScorePoint.getSingDistance() : 0), 0);
                        return GameUitl.subPointSing(
                                aMapLocation.getLongitude(),
                                aMapLocation.getLatitude(),
                                qrResult,
                                startDistance,
                                System.currentTimeMillis(),
                                distanceAdd,
                                null,
                                mActivitySport
                        );
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ScorePointSignResult>() {
                    @Override
                    public void onCompleted() {
                        dismissProgress();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure is also posted as an event so a screen waiting on a QR
                        // result can show the message.
                        QRCodeCheckResultEvent qrCodeCheckResultEvent = new QRCodeCheckResultEvent();
                        qrCodeCheckResultEvent.signMessage = e.getMessage();
                        EventBus.getDefault().post(qrCodeCheckResultEvent);
                        processError(e);
                    }

                    @Override
                    public void onNext(final ScorePointSignResult scorePointSignResult) {
                        // The server marks completion with the string "Y".
                        boolean isComplete = "Y".equals(scorePointSignResult.getIsComplete());
                        // Maps the server's point to the local instance by id, so the passed flags
                        // end up on the list the activity holds.
                        final ScorePoint currentScorePoint = checkOutScorePoint(scorePointSignResult.getScorePoint());
                        if (currentScorePoint == null) {
                            showToast("未知的打卡地点");
                            QRCodeCheckResultEvent qrCodeCheckResultEvent = new QRCodeCheckResultEvent();
                            qrCodeCheckResultEvent.signMessage = "未知的打卡地点";
                            EventBus.getDefault().post(qrCodeCheckResultEvent);
                            return;
                        }
                        // Signing an already passed point again leaves its state unchanged, but
                        // the red package and question chain below still runs.
                        if (!currentScorePoint.isPassed()) {

                            currentScorePoint.setSingDistance(scorePointSignResult.getSignDistance());
                            currentScorePoint.setSignTime(scorePointSignResult.getSignTime());
                            currentScorePoint.setPassed(true);
                            if (mPrePassedScorePoint != null) {
                                // Use time is the gap between this sign and the previous one; the
                                // first point's use time is set to 0 at start.
                                currentScorePoint.setUseTime(currentScorePoint.getSignTime() - mPrePassedScorePoint.getSignTime());
                            }
                            mPrePassedScorePoint = currentScorePoint;
                            renderInGameSignPoint(mPrePassedScorePoint);
                        }

                        // Evaluated after renderInGameSignPoint has added the point. For example,
                        // 5 points with 5 passed finishes the game even when the server did not
                        // answer "Y".
                        final boolean finalIsComplete = isComplete || mActivitySport.getScorePoints().size() == mPassedScorePointList.size();

                        // Nested callbacks fix the order: red package first, then any question for
                        // the point, then the finish or the success toast.
                        Runnable questRunnable = new Runnable() {
                            @Override
                            public void run() {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (finalIsComplete) {
                                            invokeInGameFinish(true);
                                            showToast("恭喜您完成比赛");
                                        } else {
                                            // When a red package came back, its view replaces the
                                            // plain success toast.
                                            if (scorePointSignResult.getRedPackageBean() == null) {
                                                showToast("打卡成功");
                                            }
                                        }
                                    }
                                };
                                showQuestionIfNeed(currentScorePoint, runnable);
                            }
                        };
                        renderInGameRedPackageIfNeed(scorePointSignResult.getRedPackageBean(), questRunnable);

                    }
                });

    }

    /**
     * Automatic, Bluetooth and NFC sign-ins show any red package in place and continue from its
     * callback. QR sign-ins instead post a success event carrying the package, then continue
     * immediately, or 5000 ms later when the package was got.
     */
    private void renderInGameRedPackageIfNeed(RedPackage redPackage, Runnable signEndRun) {
        if (mActivitySport.isAutoSign() || mActivitySport.isBlueToothSign() || mActivitySport.isNFCSign()) {
            if (redPackage != null) {
                vRedPackageView.showRedPackage(redPackage, signEndRun);
            } else {
                if (signEndRun != null) {
                    signEndRun.run();
                }
            }
        } else {
            QRCodeCheckResultEvent successEvent = new QRCodeCheckResultEvent();
            successEvent.redPackage = redPackage;
            successEvent.signSuccess = true;
            EventBus.getDefault().post(successEvent);

            if (signEndRun != null) {
                if (redPackage != null && redPackage.got()) {
                    new Handler().postDelayed(signEndRun, 5000);
                } else {
                    signEndRun.run();
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQRResult(QRCodeEvent qrCodeEvent) {
        // Scanned text arriving by EventBus goes through the same sign path as the activity-result
        // route.
        invokeGameSignPoint(qrCodeEvent.qrResult);
    }

    private AlertDialog gpsDialog = null;

    /**
     * Returns false and shows the GPS dialog when location is off; the pending action is dropped,
     * so the user must tap again after enabling it. The dialog is built once and reused.
     */
    private boolean checkGpsEnable() {
        if (!SystemUtil.isGpsEnable(getApplicationContext())) {
            if (gpsDialog == null) {
                gpsDialog = AlertDialog.create(this).title(R.string.app_name)
                        .message(R.string.tip_open_gps)
                        .cancelClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .confirmClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        });
            }
            gpsDialog.show();
            return false;
        }
        return true;
    }

    private AlertDialog stopDialog = null;

    /**
     * The confirmation dialog is built once; confirming dismisses it and submits the stop.
     */
    private void showStopDialog() {
        if (stopDialog == null) {
            stopDialog = AlertDialog.create(this).title("是否确认提交数据?")
                    .message("点击确定结束此次比赛，以本次比赛最后一个点的数据为结束点进行排名")
                    .cancelClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .confirmClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            invokeGameStop();
                        }
                    });
        }
        stopDialog.show();
    }

    /**
     * Takes a fix, submits the stop with it, and on success leaves through
     * invokeInGameFinish(false), the same path used when time runs out.
     */
    private void invokeGameStop() {
        showProgress("");
        LocationClientUtil.onceLocationOrError(getApplicationContext(), mLastLocation, 5 * 1000)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(gpsFilter)
                .flatMap(new Func1<AMapLocation, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(AMapLocation aMapLocation) {
                        return GameUitl.subStop(mActivitySport, new Double[]{aMapLocation.getLongitude(), aMapLocation.getLatitude()});
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        processError(e);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        dismissProgress();
                        showToast("退出成功");
                        invokeInGameFinish(false);
                    }
                });
    }

    /**
     * Takes a fix and submits the sign-in; on success renderInGameSign moves the game to step 1.
     */
    private void invokeGameSign() {
        showProgress("");
        LocationClientUtil.onceLocationOrError(getApplicationContext(), mLastLocation, 5 * 1000)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(gpsFilter)
                .flatMap(new Func1<AMapLocation, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(AMapLocation aMapLocation) {
                        return GameUitl.subSign(mActivitySport, new Double[]{aMapLocation.getLongitude(), aMapLocation.getLatitude()});
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        processError(e);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        dismissProgress();
                        showToast("签到成功");
                        renderInGameSign();
                    }
                });
    }

    /**
     * Starting needs at least one point, because point 0 is the start. Device-based activities
     * require both a scan for point 0's device and a fix, combined with zip. Other activities
     * require the fix to be within 20 m of point 0.
     */
    private void invokeGameStart() {
        if (CollectionUtils.isEmpty(mActivitySport.getScorePoints())) {
            showToast("该活动打卡地点为空");
            return;
        }
        showProgress("");
        Observable<Boolean> obs;
        if (mActivitySport.isBlueToothSign() || mActivitySport.isNFCSign()) {
            obs = Observable.zip(getDeviceSignHelper().requestScan(mActivitySport.getScorePoints().get(0).getDeviceId()), LocationClientUtil.onceLocationOrError(getApplicationContext(), mLastLocation, 5 * 1000), new Func2<ScorePoint, AMapLocation, Pair<ScorePoint, AMapLocation>>() {
                @Override
                public Pair<ScorePoint, AMapLocation> call(ScorePoint scorePoint, AMapLocation aMapLocation) {
                    return new Pair<>(scorePoint, aMapLocation);
                }
            }).flatMap(new Func1<Pair<ScorePoint, AMapLocation>, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(Pair<ScorePoint, AMapLocation> scorePointAMapLocationPair) {
                    // The start fix is stored because onNext builds the play record from
                    // mLastLocation.
                    mLastLocation = scorePointAMapLocationPair.second;
                    return GameUitl.subStart(mActivitySport, new Double[]{scorePointAMapLocationPair.second.getLongitude(), scorePointAMapLocationPair.second.getLatitude()});
                }
            });
        } else {
            obs = LocationClientUtil.onceLocationOrError(getApplicationContext(), mLastLocation, 5 * 1000)
                    .flatMap(new Func1<AMapLocation, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(AMapLocation aMapLocation) {
                            mLastLocation = aMapLocation;
                            ScorePoint scorePoint = mActivitySport.getScorePoints().get(0);
                            // For example, a fix 35 m from the start point fails with an
                            // XException whose message processError shows as a toast.
                            if (GameUitl.distance(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), scorePoint.latLng()) > 20) {
                                return Observable.error(new XException(-1, "您不在开始点位附近"));
                            }
                            return GameUitl.subStart(mActivitySport, new Double[]{aMapLocation.getLongitude(), aMapLocation.getLatitude()});
                        }
                    });
        }


        obs.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        processError(e);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        dismissProgress();
                        showToast("比赛开始");
                        // Creates the play record with the start time and position;
                        // invokeSaveActivityRecord keeps any existing distance.
                        ActivitySportPlayRecord playRecord = new ActivitySportPlayRecord(null);
                        playRecord.setActivityId(mActivitySport.getActivityId());
                        playRecord.setUserId(XAccountManager.getInstance().getLoginAccountId());
                        playRecord.setLastLon(mLastLocation.getLongitude());
                        playRecord.setLastLat(mLastLocation.getLatitude());
                        playRecord.setStartTime(System.currentTimeMillis());
                        invokeSaveActivityRecord(playRecord);
                        // Point 0 is marked passed at start with zero use time and zero distance,
                        // so split times and the passed count begin from it.
                        ScorePoint lastScorePoint = mActivitySport.getScorePoints().get(0);
                        lastScorePoint.setSignTime(System.currentTimeMillis());
                        lastScorePoint.setUseTime(0);
                        lastScorePoint.setPassed(true);
                        lastScorePoint.setSingDistance(0);
                        mPrePassedScorePoint = lastScorePoint;
                        renderInGameSignPoint(mPrePassedScorePoint);
                        renderInGameStart();

                        // A question attached to the start point is shown with no follow-up
                        // action.
                        showQuestionIfNeed(lastScorePoint, null);
                    }
                });
    }

    /**
     * Common error sink: it dismisses progress, reports the throwable, and toasts its message.
     */
    private void processError(Throwable e) {
        dismissProgress();
        CrashUtil.reportOther(e);
        showToast(e.getMessage());
    }

    /**
     * 初始化
     */

    private void renderInInit() {
        // Shows the bottom bar and the main action button with the icon for the current step.
        vLytBottom.setVisibility(View.VISIBLE);
        vGameAction.setVisibility(View.VISIBLE);
        renderGameActionImage();
    }

    /**
     * 活动列表
     *
     * @param activitySports
     */
    private void renderInGameList(List<ActivitySport> activitySports) {
        // An empty result clears the selected activity and hides the wheel, so invokeGameAction
        // will ask the user to choose one.
        if (CollectionUtils.isNotEmpty(activitySports)) {
            mActivitySportList = activitySports;
            List<String> selectItemList = new ArrayList<>();
            for (ActivitySport activitySport : mActivitySportList) {
                selectItemList.add(activitySport.getActivityName());
            }
            vLoopView.setItems(selectItemList);
            vLoopView.setVisibility(View.VISIBLE);
            renderInGameSelect(mActivitySportList.get(0));
        } else {
            mActivitySport = null;
            vLoopView.setVisibility(View.GONE);
            showToast("您还没有参加比赛");
        }

    }

    /**
     * 选择的活动
     *
     * @param activitySport
     */
    private void renderInGameSelect(ActivitySport activitySport) {
        // Selecting an activity always resets the step to 0, even if another one had been signed
        // into.
        mCurrentGameStep = 0;
        mActivitySport = activitySport;
        mActivityIsPS = !"积分".equals(mActivitySport.getActivityType());
        // The limit is in milliseconds, which is why the log divides it by 1000 before formatting.
        mActivityLimitTime = mActivitySport.getGroup().getTimeLimit();
        Log.e("Game", "Game Limit: " + ConvertUtil.secToHourMinSec(mActivityLimitTime / 1000));
        vTxTitleView.setText(mActivitySport.getActivityName());
        vMapControllerView.attachActivitySport(mActivitySport);
        renderHeaderPointsOption(0);
        renderScorePoints();
        qaView.setActivitySport(activitySport);
        Log.d("renderInGameSelect", activitySport.toString());
    }

    /**
     * 活动签到
     */
    private void renderInGameSign() {
        // Signed-in layout: hides the selection controls and the main button, and shows the
        // floating sign button, which now carries the start icon.
        mCurrentGameStep = 1;
        renderGameActionImage();
        vShowMap.setSelected(true);
        vShowSelect.setSelected(false);
        vLoopView.setVisibility(View.GONE);
        vLytBottom.setVisibility(View.GONE);
        vGameAction.setVisibility(View.GONE);
        vLytCountInfoBottom.setVisibility(View.INVISIBLE);
        vGameActionSignPoint.setVisibility(View.VISIBLE);
    }

    /**
     * 活动开始
     */
    private void renderInGameStart() {
        // Started layout: sets step 2, seeds the trace with the last fix, and drops the cached
        // list. It also builds the ranking overlay and starts the trace service and the one-second
        // timer.
        mCurrentGameStep = 2;
        renderGameActionImage();
        if (mLastLocation != null) {
            mCMDCollectUserPosition.onNext(mLastLocation);
        }
        mActivitySportList = null;
        gameSortInfoView = createGameSortInfoView();
        vGameSortInfoViewHandler.setVisibility(View.VISIBLE);
        vGameAction.setVisibility(View.GONE);
        vLytBottom.setVisibility(View.GONE);
        vGamePageChange.setVisibility(View.VISIBLE);
        vLytCountInfoBottom.setVisibility(View.VISIBLE);

        if (mActivitySport.isAutoSign()) {
            // Automatic check-in hides the sign button until a range check finds a point.
            vGameActionSignPoint.setVisibility(View.GONE);
        } else {

            vGameActionSignPoint.setVisibility(View.VISIBLE);
        }
        TraceServices.start(getApplicationContext(), mActivitySport);
        startTimer();
    }


    /**
     * Ignores points already recorded. In PS mode it advances the target to the next point in list
     * order and centres on it; for example, passing index 2 of 5 targets index 3. After the last
     * point the target is left as it was.
     */
    private void renderInGameSignPoint(ScorePoint scorePoint) {
        if (!mPassedScorePointList.contains(scorePoint)) {
            mPassedScorePointList.add(scorePoint);
            renderAppendPassedScorePoint(scorePoint);
            renderHeaderPointsOption(mPassedScorePointList.size());
            if (mActivityIsPS) {
                List<ScorePoint> scorePointList = mActivitySport.getScorePoints();
                int currentIndex = scorePointList.indexOf(scorePoint) + 1;
                if (currentIndex < scorePointList.size()) {
                    mCurrentTargetScorePoint = scorePointList.get(currentIndex);
                    mAMap.moveCamera(CameraUpdateFactory.changeLatLng(mCurrentTargetScorePoint.latLng()));
                }
            } else {
                // In JF mode the next target comes only from the range-check stream.
                mCurrentTargetScorePoint = null;
            }
        }
        // In automatic mode the button is hidden after every sign, until the next range check
        // shows it again.
        if (mActivitySport.isAutoSign()) {
            vGameActionSignPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the result screen, stops the trace service with the success flag, and clears both the
     * local play records and the saved game state before closing.
     */
    private void invokeInGameFinish(boolean success) {
        GameCountInfoActivity.launch(this, this.mActivitySport.getActivityId(), this.mActivitySport.getActivityName(), XAccountManager.getInstance().getLoginAccountId());
        TraceServices.stop(getApplicationContext(), success);
        mActivitySportRecorder.clearAll();
        mGameIngKeeper.clear();
        finish();
    }

    private Subscription intervalSubscription = null;

    /**
     * Ticks once per second after a one-second delay, each tick refreshing the count panel.
     * Calling stopTimer first ensures only one interval is running.
     */
    private void startTimer() {
        stopTimer();
        intervalSubscription = Observable.interval(1, 1, TimeUnit.SECONDS)
                .onBackpressureLatest().subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        mCMDReloadCountInfo.onNext(aLong);
                    }
                });
    }

    private void stopTimer() {
        if (intervalSubscription != null) {
            intervalSubscription.unsubscribe();
        }
    }


    /**
     * Returns the activity's own point whose id matches the server's, or null when either side is
     * missing or no id matches.
     */
    private ScorePoint checkOutScorePoint(ScorePoint serverScorePoint) {
        if (serverScorePoint == null) {
            return null;
        }
        if (mActivitySport == null || !CollectionUtils.isNotEmpty(mActivitySport.getScorePoints())) {
            return null;
        }
        for (ScorePoint point : mActivitySport.getScorePoints()) {
            if (point.getId().equals(serverScorePoint.getId())) {
                return point;
            }
        }
        return null;

    }

    @Override
    public void onInvoke(View view) {
        // Long press on the ranking overlay asks before stopping the game.
        showStopDialog();
    }


    /**
     * Persists only a started game: the activity, start time, passed points and the trace. The
     * trace is flattened as latitude then longitude for each point, so 3 points become 6 doubles.
     */
    public void saveGameState() {
        if (mActivitySport != null && mCurrentGameStep == 2) {
            GameIngKeeper.IngInfo ingInfo = new GameIngKeeper.IngInfo();
            ingInfo.setActivitySport(mActivitySport);
            ingInfo.setmActivitySportStartTime(mActivitySportStartTime);
            ingInfo.setmPassedScorePointList(mPassedScorePointList);

            List<LatLng> lonLatList = new ArrayList<>(mUserPolyLineLatLngList);
            double[] latLonArray = new double[lonLatList.size() * 2];
            for (int i = 0; i < lonLatList.size(); i++) {
                LatLng latLng = lonLatList.get(i);
                latLonArray[i * 2] = latLng.latitude;
                latLonArray[i * 2 + 1] = latLng.longitude;
            }
            ingInfo.setmTraceLonLat(latLonArray);
            mGameIngKeeper.saveIngInfo(ingInfo);
        }
    }

    public GameIngKeeper.IngInfo restoreGameState() {
        // The keeper is cleared right after reading, so a saved state is restored at most once.
        GameIngKeeper.IngInfo ingInfo = mGameIngKeeper.getIngInfo();
        mGameIngKeeper.clear();
        // Replays the game: it selects the activity, restores the start time, re-signs the passed
        // points in order and rebuilds the trace. It then steps through sign-in and start so the
        // layout, services and timer match a running game.
        if (ingInfo != null && ingInfo.getActivitySport() != null && ingInfo.isValid()) {
            renderInGameSelect(ingInfo.getActivitySport());
            mActivitySportStartTime = ingInfo.getmActivitySportStartTime();

            List<ScorePoint> restoreSignList = ingInfo.getmPassedScorePointList();
            if (CollectionUtils.isNotEmpty(restoreSignList)) {
                for (ScorePoint scorePoint : restoreSignList) {
                    renderInGameSignPoint(scorePoint);
                }
                // The last restored point becomes the base for the next split and use-time
                // calculation.
                mPrePassedScorePoint = restoreSignList.get(restoreSignList.size() - 1);
            }

            double[] latLonArray = ingInfo.getmTraceLonLat();

            List<LatLng> lonLatList = new ArrayList<>();
            // Reads pairs back in the order they were written; a trailing odd value would be
            // ignored.
            for (int i = 0; i < latLonArray.length / 2; i++) {
                lonLatList.add(new LatLng(latLonArray[i * 2], latLonArray[i * 2 + 1]));
            }
            renderAppendUserPosition(lonLatList);
            renderInGameSign();
            renderInGameStart();

            return ingInfo;
        }
        return null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TakePhotoEvent takePhotoEvent) {
        // The question view asks for a photo through this event; the result comes back through
        // onActivityResult.
        getTakePhotoUtil().invokeTakePhoto(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QAUploadPhotoEvent qaUploadPhotoEvent) {
        showProgress("");
        // Uploads the answer photo and posts the server's returned string back to the question
        // view as a QAUploadResultEvent.
        GameUitl.subQaUpload(qaUploadPhotoEvent.bitmapFile)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        processError(e);
                    }

                    @Override
                    public void onNext(String s) {
                        dismissProgress();
                        EventBus.getDefault().post(new QAUploadResultEvent(s));
                    }
                });
    }


    private TakePhotoUtil takePhotoUtil = null;

    /**
     * Created on first use so that both onCreate restoration and photo requests share one
     * instance.
     */
    private TakePhotoUtil getTakePhotoUtil() {
        if (takePhotoUtil == null) {
            takePhotoUtil = new TakePhotoUtil(this, "qa", false, 450, 800);
        }
        return takePhotoUtil;
    }


    /**
     * When the point has a question id, it fetches the question and shows it, passing on the
     * follow-up. A fetch error still runs the follow-up, so the sign flow continues, and a point
     * without a question runs it at once.
     */
    private void showQuestionIfNeed(final ScorePoint scorePoint, final Runnable onCompleteRun) {
        if (!TextUtils.isEmpty(scorePoint.getQuestionId())) {
            showProgress("");
            GameUitl.subPointQuestion(scorePoint.getQuestionId())
                    .subscribe(new Subscriber<Question>() {
                        @Override
                        public void onCompleted() {
                            dismissProgress();

                        }

                        @Override
                        public void onError(Throwable e) {
                            processError(e);
                            if (onCompleteRun != null) {
                                onCompleteRun.run();
                            }
                        }

                        @Override
                        public void onNext(Question question) {
                            dismissProgress();
                            qaView.showQuestion(scorePoint, question, onCompleteRun);
                        }
                    });
        } else {
            if (onCompleteRun != null) {
                onCompleteRun.run();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled capture or scan results are ignored.
        if (resultCode == RESULT_OK) {
            if (TakePhotoUtil.canHandle(requestCode)) {
                final Uri uri = getTakePhotoUtil().defaultHandleResult(requestCode, data, this);
                if (uri != null) {
                    Log.d("onActivityResult", uri.toString());
                    File oldFile = new File(uri.getPath());
                    Log.d("onPreCompress", "" + oldFile.length());
                    showProgress("");
                    // Compression with Luban runs on the io scheduler and the result is handled on
                    // the main thread; an IOException is reported through processError.
                    Observable.create(new Observable.OnSubscribe<File>() {
                        @Override
                        public void call(Subscriber<? super File> subscriber) {
                            try {
                                File file = Luban.with(getApplicationContext()).load(uri).get().get(0);
                                subscriber.onNext(file);
                                subscriber.onCompleted();
                            } catch (IOException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<File>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    processError(e);
                                    dismissProgress();
                                }

                                @Override
                                public void onNext(File f) {
                                    dismissProgress();
                                    Log.d("onCompress", "" + f.length());
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // The bitmap is decoded from the compressed file, while the
                                    // event carries a file built from the original uri path.
                                    Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                                    TakePhotoResultEvent resultEvent = new TakePhotoResultEvent();
                                    resultEvent.setBitmap(bitmap);
                                    resultEvent.setBitmapFile(new File(uri.getPath()));
                                    EventBus.getDefault().post(resultEvent);
                                }
                            });
                }
            } else if (requestCode == 1) {
                if (data != null) {
                    invokeGameSignPoint(data.getStringExtra("key_1"));
                }
            }
        }
    }

    @Override
    protected void onViewClick(int id, View view) {
    }
}
