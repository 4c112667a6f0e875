/*
 * Drives a timed check-point game on an AMap map: the user picks an activity, checks in, starts,
 * then signs score points until the game completes, the time limit runs out, or the user stops it.
 * Each location update from LocationClientUtil goes to renderUpdateLocation. While the game is
 * running (step 2), that method feeds RxJava PublishSubjects that check whether the user is near a
 * score point and record a filtered trail, and a one-second timer refreshes the time, distance and
 * pace panel. The field mCurrentGameStep (0, 1 or 2 in practice) decides what the action buttons
 * do, and each successful GameUitl submission moves it forward. PS activities visit points in list
 * order toward one target point, while JF activities let any unpassed nearby point be signed.
 * Running-game state is written to GameIngKeeper in onSaveInstanceState and read back in onCreate.
 */
package com.bravelix.app.sport.v2.activity;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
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
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.activity.BaseActivity;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.ActivitySportPlayRecord;
import com.bravelix.app.sport.model.ScorePoint;
import com.bravelix.app.sport.model.ScorePointSignResult;
import com.bravelix.app.sport.model.event.QRCodeCheckResultEvent;
import com.bravelix.app.sport.model.event.QRCodeEvent;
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
import com.bravelix.app.sport.v2.view.RedPackageView;
import com.bravelix.app.sport.v2.view.wheel.LoopView;
import com.bravelix.app.sport.v2.view.wheel.OnItemSelectedListener;
import com.bravelix.app.sport.view.MapControllerView;
import com.bravelix.base.util.CollectionUtils;
import com.bravelix.base.util.ConvertUtil;
import com.bravelix.base.util.SystemUtil;
import com.bravelix.base.util.ViewUtils;

import java.util.ArrayList;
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

/**
 * Implements OnLongPressInvokeListener so that a long press on the stop control in the sort info
 * view opens the stop confirmation dialog through onInvoke.
 */
public class GameActivityBak extends BaseActivity implements LongPressImageView.OnLongPressInvokeListener {


    /**
     * Starts the screen without expecting a result.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, GameActivityBak.class);
        activity.startActivity(intent);
    }

    /**
     * Starts the screen for a result; initView calls setResult(RESULT_OK) right away, so the
     * caller receives RESULT_OK whenever this screen finishes.
     */
    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, GameActivityBak.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.vMapView)
    MapView vMapView;
    @BindView(R.id.vLoopView)
    LoopView vLoopView;
    @BindView(R.id.vShowSelect)
    DrawableCenterTextView vShowSelect;
    @BindView(R.id.vShowMap)
    DrawableCenterTextView vShowMap;
    @BindView(R.id.vGameAction)
    ImageView vGameAction;
    @BindView(R.id.txActionName)
    TextView txActionName;
    @BindView(R.id.vTxTimeUse)
    TextView vTxTimeUse;
    @BindView(R.id.vTxSpeed)
    TextView vTxSpeed;

    @BindView(R.id.vTxTitleView)
    TextView vTxTitleView;
    @BindView(R.id.vTxScorePointToggle)
    TextView vTxScorePointToggle;
    @BindView(R.id.vMapControllerView)
    MapControllerView vMapControllerView;
    @BindView(R.id.vLytActionBar)
    FrameLayout vLytActionBar;
    @BindView(R.id.vLytBottom)
    LinearLayout vLytBottom;
    @BindView(R.id.vGameActionSignPoint)
    ImageView vGameActionSignPoint;
    @BindView(R.id.vSvPointList)
    ViewGroup vSvPointList;
    @BindView(R.id.vLytPointSelection)
    LinearLayout vLytPointSelection;
    @BindView(R.id.vLytCountInfoBottom)
    View vLytCountInfoBottom;
    /**
     * Stays null until renderInGameStart creates the PS or JF variant; vGameSortInfoViewHandler,
     * whose click shows this view, is made visible in that same method.
     */
    GameSortInfoView gameSortInfoView = null;
    @BindView(R.id.vGameSortInfoViewHandler)
    View vGameSortInfoViewHandler;
    @BindView(R.id.vGameCountInfoView)
    GameCountInfoView vGameCountInfoView;
    @BindView(R.id.vGamePageChange)
    ImageView vGamePageChange;
    @BindView(R.id.vRoot)
    ViewGroup vRoot;
    @BindView(R.id.vRedPackageView)
    RedPackageView vRedPackageView;

    /**
     * Created lazily by getDeviceSignHelper when a Bluetooth or NFC sign is first needed; the
     * lifecycle callbacks forward to it only once it exists.
     */
    DeviceSignHelper mDeviceSignHelper = null;

    private ActivitySportRecorder mActivitySportRecorder = null;
    /**
     * Shared keeper for an in-progress game; saveGameState writes to it and restoreGameState reads
     * and then clears it.
     */
    private GameIngKeeper mGameIngKeeper = GameIngKeeper.getInstance();
    private boolean mMapLoaded = false;
    private boolean mIsInitFirstLocation = false;
    /**
     * Starting value only; initView replaces it with the map's maximum zoom minus 3 before any
     * camera move uses it.
     */
    private float mDefaultMapLevel = 18f;
    private List<ActivitySport> mActivitySportList = null;
    private ActivitySport mActivitySport = null;
    /**
     * Set in renderInGameSelect: true unless the activity type equals the fixed type string; it
     * picks the proximity check, the route lines, the sort view variant and whether the time-limit
     * countdown runs.
     */
    private boolean mActivityIsPS = true;
    /**
     * Set from the saved play record in invokeSaveActivityRecord, or from GameIngKeeper on
     * restore; the stats pipeline subtracts it from the current time in milliseconds.
     */
    private long mActivitySportStartTime = -1; //活动比赛开始时间
    /**
     * Compared against millisecond differences in the stats pipeline and divided by 1000 before
     * formatting, so it is held in milliseconds.
     */
    private long mActivityLimitTime; //活动时间限制

    /**
     * The most recently signed point; its sign time is the base for the current station time and
     * for the next point's use time.
     */
    private ScorePoint mPrePassedScorePoint = null; //上一个通过的打卡点
    /**
     * Points signed in this game in signing order; contains() on it keeps a point from being
     * counted twice, and its size is the passed count in the header.
     */
    private List<ScorePoint> mPassedScorePointList = new ArrayList<>();

    /**
     * Dotted planned-route line drawn through all score points in PS mode only; renderScorePoints
     * creates, updates or removes it.
     */
    private Polyline mScorePointsPolyline = null;
    /**
     * Coordinates of every score point of the selected activity; rebuilt from scratch on each
     * renderScorePoints call.
     */
    private List<LatLng> mScorePointsLatLngList = new ArrayList<>();
    /**
     * Score point markers currently on the map; destroyed and refilled on every activity change so
     * markers of the previous activity do not remain.
     */
    private List<Marker> mScorePointsMarkList = new ArrayList<>();

    private PublishSubject<AMapLocation> mCMDCollectUserPosition = PublishSubject.create(); //定位点采集
    private PublishSubject<LatLng> mCMDCheckAroundPS = PublishSubject.create(); //校验是否在当前目标打卡点附近
    private PublishSubject<LatLng> mCMDCheckAroundJF = PublishSubject.create(); //校验是否在未打卡的积分点附近
    /**
     * Receives one item per timer tick from startTimer; each item triggers a recomputation of the
     * stats panel.
     */
    private PublishSubject<Long> mCMDReloadCountInfo = PublishSubject.create();
    /**
     * Carries no items; the stats pipeline completes it when the JF time limit runs out, and the
     * completion ends the game.
     */
    private PublishSubject<Long> mCMDCountDownGame = PublishSubject.create();
    private AMap mAMap;

    /**
     * Latest raw location, before any accuracy filtering; the start flow overwrites it with the
     * location used for the start request.
     */
    private AMapLocation mLastLocation = null;

    /**
     * 0 means an activity may be selected, 1 means checked in, 2 means the game is running; back
     * navigation, the proximity checks, trail collection and state saving all act only at 2.
     */
    private int mCurrentGameStep = 0;
    /**
     * In PS mode the next point to reach, in list order; in JF mode the unpassed point the latest
     * proximity check found nearby, or null.
     */
    private ScorePoint mCurrentTargetScorePoint = null;

    private Marker mLocationMarker = null;
    private Circle mLocationBgMarker = null;
    /**
     * Read from SettingProvider in onCreate; when false, the map controller still gets updates but
     * no own-position marker or accuracy circle is drawn.
     */
    private boolean mShowLocationOpen = true;

    /**
     * Orange trail of the user's accepted positions; created on the first appended point.
     */
    private Polyline mUserPolyline = null;
    /**
     * All accepted trail points in order; saveGameState flattens this list into a double array.
     */
    private List<LatLng> mUserPolyLineLatLngList = new ArrayList<>();

    /**
     * Solid line joining passed points in signing order, drawn only in PS mode above the dotted
     * route.
     */
    private Polyline mScorePointsPassedPolyline = null;

    /**
     * Used as a filter after a one-shot location request: every emission first hides the progress
     * dialog, and a null location is dropped with a toast so the following flatMap never receives
     * null.
     */
    private Func1<AMapLocation, Boolean> gpsFilter = new Func1<AMapLocation, Boolean>() {
        @Override
        public Boolean call(AMapLocation aMapLocation) {
            dismissProgress();
            if (aMapLocation != null) {
                return true;
            }
            showToast("未获取到您的位置");
            return false;
        }
    };
    /**
     * Current one-second tick subscription; startTimer replaces it and stopTimer unsubscribes it.
     */
    private Subscription intervalSubscription = null;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_competiton;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Set at creation, so every exit from this screen reports RESULT_OK to a caller that used
        // launch with a request code.
        setResult(RESULT_OK);

        // Animates the show and hide changes of the bottom bar between game steps.
        vLytBottom.setLayoutTransition(new LayoutTransition());

        // The MapView must receive onCreate before getMap is called and before any overlay is
        // added.
        vMapView.onCreate(savedInstanceState);
        mActivitySportRecorder = new ActivitySportRecorder(getApplicationContext());
        mAMap = vMapView.getMap();

        vMapControllerView.attachAmap(mAMap);

        // Example: a maximum zoom of 20 gives a default level of 17 for the first camera move.
        mDefaultMapLevel = mAMap.getMaxZoomLevel() - 3;
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        // The built-in location layer stays off because renderMyLocation draws its own marker and
        // circle.
        mAMap.setMyLocationEnabled(false);

        // renderFirstLocation needs both a loaded map and a known location, so it is called here
        // and again on each location update; whichever arrives second performs the first camera
        // move.
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mMapLoaded = true;
                renderFirstLocation();
            }
        });

        renderInInit();
    }

    /**
     * Centers the camera on the first known location once; mIsInitFirstLocation blocks later calls
     * so user panning is not overridden.
     */
    private void renderFirstLocation() {
        if (!mIsInitFirstLocation && mMapLoaded && mLastLocation != null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()), mDefaultMapLevel));
            mIsInitFirstLocation = true;
        }
    }

    @Override
    protected void initListener() {

        // Completion comes from the stats pipeline on a computation thread; observeOn moves it to
        // the main thread, where the game ends through invokeInGameFinish with normal set to
        // false.
        addSubscription(mCMDCountDownGame.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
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

        // Fills the sort info view with the current activity each time before showing it, so it
        // reflects the latest data.
        addSubscription(RxUtil.Views.clicks(vGameSortInfoViewHandler).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                gameSortInfoView.attach(mActivitySport);
                gameSortInfoView.show();
            }
        }));

        // Brings back the count info panel that the page change button leaves; nothing here hides
        // it again.
        addSubscription(RxUtil.Views.clicks(vGamePageChange).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                vGameCountInfoView.setVisibility(View.VISIBLE);
            }
        }));

        // PS proximity check: only the newest location is kept under load, the distance test runs
        // on a computation thread, and the floating sign button is shown only while the user is
        // inside the current target point's range.
        addSubscription(mCMDCheckAroundPS
                .onBackpressureLatest()
                .observeOn(Schedulers.computation())
                .map(new Func1<LatLng, Boolean>() {
                    @Override
                    public Boolean call(LatLng latLng) {
                        // Copied into a local so that the null check and the distance test use the
                        // same target even if the main thread changes the field meanwhile.
                        ScorePoint scorePoint = mCurrentTargetScorePoint;
                        if (scorePoint != null && GameUitl.inScorePoint(latLng, scorePoint)) {
                            return true;
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        vGameActionSignPoint.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                    }
                })
        );

        // JF proximity check: the first unpassed point in list order whose range contains the
        // location becomes the target, and null hides the sign button; invokeGameAction then signs
        // that target.
        addSubscription(mCMDCheckAroundJF
                .onBackpressureLatest()
                .observeOn(Schedulers.computation())
                .map(new Func1<LatLng, ScorePoint>() {
                    @Override
                    public ScorePoint call(LatLng latLng) {
                        List<ScorePoint> scorePointList = mActivitySport.getScorePoints();
                        if (scorePointList != null) {
                            for (ScorePoint scorePoint : scorePointList) {
                                if (!scorePoint.isPassed() && GameUitl.inScorePoint(latLng, scorePoint)) {
                                    return scorePoint;
                                }
                            }
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ScorePoint>() {
                    @Override
                    public void call(ScorePoint scorePoint) {
                        mCurrentTargetScorePoint = scorePoint;
                        vGameActionSignPoint.setVisibility(mCurrentTargetScorePoint != null ? View.VISIBLE : View.GONE);
                    }
                }));

        // Builds the stats panel values once per tick, off the main thread, and reads the
        // recorder's stored distance there so that lookup does not run on the main thread.
        addSubscription(mCMDReloadCountInfo
                .onBackpressureLatest()
                .observeOn(Schedulers.computation())
                .map(new Func1<Long, String[]>() {
                    @Override
                    public String[] call(Long timerUseTime) {
                        // Example: start at 10:00:00 and now 10:05:30 gives 330000 ms of total
                        // time.
                        long timeTotalUse = System.currentTimeMillis() - mActivitySportStartTime;
                        long timeRemain = 0;
                        long timeStationUse = 0;
                        // Station time counts from the last signed point; before any point is
                        // signed it counts from the game start.
                        if (mPrePassedScorePoint != null) {
                            timeStationUse = (System.currentTimeMillis() - mPrePassedScorePoint.getSignTime());
                        } else {
                            timeStationUse = (System.currentTimeMillis() - mActivitySportStartTime);
                        }
                        // Only JF games count down. Example: a limit of 3600000 ms and 330000 ms
                        // used leave 3270000 ms, so 3270 seconds are formatted; at zero or below
                        // the value is clamped and the countdown subject is completed, which ends
                        // the game.
                        if (!mActivityIsPS) {
                            timeRemain = mActivityLimitTime - timeTotalUse;
                            if (timeRemain <= 0) {
                                timeRemain = 0;
                                mCMDCountDownGame.onCompleted();
                            }
                        }

                        // Slots: 0 distance in km, 1 and 3 total hours, 2 total time, 4 remaining
                        // time, 5 station time, 6 pace; the subscriber below reads slots 0, 2, 4,
                        // 5 and 6.
                        String[] value = new String[7];
                        value[0] = "0.00"; //公里数
                        value[1] = ConvertUtil.milsToHour(timeTotalUse);  //小时
                        value[2] = ConvertUtil.secToHourMinSec(timeTotalUse / 1000);
                        value[3] = ConvertUtil.milsToHour(timeTotalUse); //小时
                        value[4] = ConvertUtil.secToHourMinSec(timeRemain / 1000);
                        value[5] = ConvertUtil.secToHourMinSec(timeStationUse / 1000);
                        // Without a location a speed of 0.1 is passed so speedToMinKm still gets a
                        // positive value.
                        value[6] = ConvertUtil.speedToMinKm(mLastLocation != null ? mLastLocation.getSpeed() : 0.1f);
                        if (mActivitySport != null) {
                            String actId = mActivitySport.getActivityId();
                            String userId = XAccountManager.getInstance().getLoginAccountId();
                            ActivitySportPlayRecord record = mActivitySportRecorder.getByActivityIdAndUserId(actId, userId);
                            // Distance comes from the stored play record in meters and is
                            // converted to km, falling back to 0.00 when no record exists yet.
                            value[0] = record != null ? ConvertUtil.meterToKm(record.getDistance()) : "0.00";
                        }
                        return value;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String[]>() {
                    // PS games show the station time in the header while JF games show the
                    // remaining time; the count info view takes the same choice.
                    @Override
                    public void call(String[] strings) {
                        String km = strings[0];
                        vTxSpeed.setText(strings[6]);
                        if (mActivityIsPS) {
                            vTxTimeUse.setText(strings[5]);
                            vGameCountInfoView.render(strings[2], strings[5], km, strings[6]);
                        } else {
                            vTxTimeUse.setText(strings[4]);
                            vGameCountInfoView.render(strings[2], strings[4], km, strings[6]);
                        }
                        // GPS status 0 is shown whenever GPS is off, regardless of the last
                        // location's quality.
                        if (SystemUtil.isGpsEnable(getApplicationContext())) {
                            vGameCountInfoView.renderGpsStatus(GameCountInfoView.convertStatusFromLocation(mLastLocation));
                        } else {
                            vGameCountInfoView.renderGpsStatus(0);
                        }
                    }
                })
        );

        // 过滤精度不足、重复、间隔过短或移动距离过近的定位点
        addSubscription(mCMDCollectUserPosition
                .onBackpressureLatest()
                .observeOn(Schedulers.computation())
                .filter(new Func1<AMapLocation, Boolean>() {
                    // Last accepted location, kept inside this filter instance and touched only on
                    // the computation thread. It is updated only on acceptance, so the gaps below
                    // are measured from the last kept point. Example: a point kept at t=0, one at
                    // t=4000 ms is dropped for time, one at t=6000 ms only 3 m away is dropped for
                    // distance, and one at t=12000 ms 8 m away is kept.
                    private Location mPreLocation = null;

                    @Override
                    public Boolean call(AMapLocation aMapLocation) {
                        // An accuracy radius of 20 m or more is dropped before any other test, so
                        // a poor fix never becomes the reference point.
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
                            LatLng fromLatLng = new LatLng(mPreLocation.getLatitude(), mPreLocation.getLongitude());
                            LatLng toLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                            float distance = AMapUtils.calculateLineDistance(fromLatLng, toLatLng);
                            if (distance < 5) {
                                return false;
                            }
                        }
                        mPreLocation = aMapLocation;
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AMapLocation>() {
                    @Override
                    public void call(AMapLocation aMapLocation) {
                        // Accepted locations extend the drawn trail; the order they arrive in is
                        // the order of the trail.
                        renderAppendUserPosition(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                    }
                })
        );

        // Every location, whatever the game step, goes through renderUpdateLocation, which keeps
        // the own-position marker current and decides what else to feed.
        addSubscription(LocationClientUtil.location(getApplicationContext())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AMapLocation>() {
                    @Override
                    public void call(AMapLocation aMapLocation) {
                        renderUpdateLocation(aMapLocation);
                    }
                }));
        addSubscription(RxUtil.Views.clicks(vGameAction).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                invokeGameAction();
            }
        }));
        // Both the main action button and the floating sign button run the same step-based action.
        addSubscription(RxUtil.Views.clicks(vGameActionSignPoint, 1000).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                invokeGameAction();
            }
        }));
        // Acts as a toggle: pressing it while already selected switches back to the map tab
        // through vShowMap.
        addSubscription(RxUtil.Views.clicks(vShowSelect).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (vShowSelect.isSelected()) {
                    vShowMap.performClick();
                    return;
                }
                vShowMap.setSelected(false);
                vShowSelect.setSelected(true);
                renderShowActivityList();
            }
        }));
        addSubscription(RxUtil.Views.clicks(vShowMap).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                vShowMap.setSelected(true);
                vShowSelect.setSelected(false);
                vLoopView.setVisibility(View.GONE);
            }
        }));

        // An index outside the list falls back to the first activity; an empty list ignores the
        // selection.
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
        // Each press flips the toggle state and shows or hides the score point list to match it.
        RxUtil.Views.clicks(vTxScorePointToggle).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                vTxScorePointToggle.setSelected(!vTxScorePointToggle.isSelected());
                renderPointsListSelection(vTxScorePointToggle.isSelected());
            }
        });

        // Starts on the map tab with the activity wheel hidden.
        vShowMap.performClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the marker setting is known before any location can be
        // drawn; restoreGameState renders into views and the map, so it comes after
        // super.onCreate.
        mShowLocationOpen = new SettingProvider(getApplication()).isLocationEnable();
        super.onCreate(savedInstanceState);
        restoreGameState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 1 and extra key_1 is treated as a scanned code and goes
        // through the normal point-signing path.
        if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
            invokeGameSignPoint(data.getStringExtra("key_1"));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(int viewId, View view) {

    }


    /**
     * Stops the stats timer as well as the red package view, the map and any device sign helper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        vRedPackageView.destroy();
        vMapView.onDestroy();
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
    public void onLowMemory() {
        super.onLowMemory();
        vMapView.onLowMemory();
    }

    @Override
    public void onBackPressed() {
        // Only a running game (step 2) blocks back; before that, leaving is allowed.
        if (mActivitySport != null && mCurrentGameStep == 2) { //比赛进行时不允许退出
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        vMapView.onSaveInstanceState(outState);
        // Saves the game beside the map's instance state; saveGameState itself writes only while a
        // game is running.
        saveGameState();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mDeviceSignHelper != null) {
            mDeviceSignHelper.onNewIntent(intent);
        }
    }

    /**
     * Shows the cached list when there is one; otherwise loads it with a progress dialog, and
     * renderInGameList selects the first entry. renderInGameStart clears the cache, so a later
     * call loads again.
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
     * Header text is "passed/total", for example 3/10; an activity without points hides the toggle
     * and clears its text.
     */
    private void renderHeaderPointsOption(int point) {
        List<ScorePoint> scorePointList = mActivitySport.getScorePoints();
        if (scorePointList != null && scorePointList.size() > 0) {
            vTxScorePointToggle.setVisibility(View.VISIBLE);
            vTxScorePointToggle.setText(String.format("%s/%s", point, scorePointList.size()));
        } else {
            vTxScorePointToggle.setText("");
            vTxScorePointToggle.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the existing rows of vLytPointSelection. The loop runs to the larger of the point
     * count and the row count, so surplus rows get a null point; example: 5 points and 7 rows pass
     * null at indices 5 and 6. Tapping a row centers the map on its point.
     */
    private void renderPointsListSelection(boolean visiable) {
        if (visiable) {
            if (mActivitySport == null) {
                showToast("请先选择活动");
                return;
            }

            if (CollectionUtils.isEmpty(mActivitySport.getScorePoints())) {
                showToast("该活动没有打卡点");
                return;
            }

            int count = Math.max(mActivitySport.getScorePoints().size(), vLytPointSelection.getChildCount());
            int countScorePoint = mActivitySport.getScorePoints().size();
            for (int i = 0; i < count; i++) {
                View itemView = vLytPointSelection.getChildAt(i);
                ScorePoint scorePoint = i < countScorePoint ? mActivitySport.getScorePoints().get(i) : null;
                itemView = GameUitl.fillScorePoint(vLytPointSelection, itemView, scorePoint, i);
                if (itemView != null && scorePoint != null) {
                    final ScorePoint finalScorePoint = scorePoint;
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
     * Picks the PS or JF sort view, adds it hidden and full-screen to vRoot, and routes its
     * long-press stop to onInvoke; each call adds another view, and it is called from
     * renderInGameStart.
     */
    private GameSortInfoView createGameSortInfoView() {
        GameSortInfoView gameSortInfoView = null;
        if (mActivityIsPS) {
            gameSortInfoView = new GameSortInfoPSView(this);
            gameSortInfoView.setVisibility(View.GONE);
            ((GameSortInfoPSView) gameSortInfoView).setStopLongPressListener(this);
            vRoot.addView(gameSortInfoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            gameSortInfoView = new GameSortInfoJFView(this);
            gameSortInfoView.setVisibility(View.GONE);
            vRoot.addView(gameSortInfoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ((GameSortInfoJFView) gameSortInfoView).setStopLongPressListener(this);
        }
        return gameSortInfoView;
    }

    /**
     * The map controller always gets the location; the marker and accuracy circle are updated in
     * place, passing the previous objects back so MapUtil can reuse them.
     */
    private void renderMyLocation(AMapLocation amapLocation) {
        vMapControllerView.updateLocation(amapLocation);
        if (mShowLocationOpen) {
            mLocationMarker = MapUtil.updateLocation(mAMap, amapLocation, mLocationMarker);
            mLocationBgMarker = MapUtil.updateLocationBg(mAMap, amapLocation, mLocationBgMarker);
        }
    }


    /**
     * Redraws the selected activity's points: clears the old markers and coordinates, rebuilds the
     * route line for PS or removes it for JF, marks the first point as start and the last as end,
     * then fits the camera to the points.
     */
    private void renderScorePoints() {

        List<ScorePoint> scorePointList = mActivitySport.getScorePoints();

        MapUtil.destroyMarkerList(mScorePointsMarkList);
        mScorePointsMarkList.clear();
        mScorePointsLatLngList.clear();

        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        int validCount = 0;
        if (CollectionUtils.isNotEmpty(scorePointList)) {
            for (ScorePoint scorePoint : scorePointList) {
                mScorePointsLatLngList.add(scorePoint.latLng());
                boundsBuilder.include(scorePoint.latLng());
                validCount++;
            }
        }
        if (mActivityIsPS) {
            if (mScorePointsPolyline == null) {
                PolylineOptions lineOptions = new PolylineOptions();
                lineOptions.setDottedLine(true);
                lineOptions.zIndex(1);
                lineOptions.color(0xffb21110).width(ViewUtils.dp2px(getApplicationContext(), 3));
                lineOptions.addAll(mScorePointsLatLngList);
                mScorePointsPolyline = mAMap.addPolyline(lineOptions);
            } else {
                mScorePointsPolyline.setPoints(mScorePointsLatLngList);
            }
        } else {
            if (mScorePointsPolyline != null) {
                mScorePointsPolyline.remove();
                mScorePointsPolyline = null;
            }
        }
        if (CollectionUtils.isNotEmpty(scorePointList)) {
            int count = scorePointList.size();
            ScorePoint scorePoint = null;
            for (int i = 0; i < count; i++) {
                scorePoint = scorePointList.get(i);
                scorePoint.setBindPS(mActivityIsPS);
                // 1: 起点, 2: 终点, 0: 普通点
                scorePoint.setType(i == 0 ? 1 : (i == count - 1 ? 2 : 0));
                Marker marker = MapUtil.markScorePoint(mAMap, this, scorePoint, i);
                mScorePointsMarkList.add(marker);
            }
        }

        // Bounds need at least two points; with one score point and a known location, the user's
        // position becomes the second. With no points, or one point and no location, the camera is
        // not moved.
        if (mLastLocation != null && validCount == 1) {
            validCount++;
            boundsBuilder.include(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()));
        }
        if (validCount >= 2) {
            int margin = getResources().getDimensionPixelSize(R.dimen.size_dp_40);
            int paddingBottom = margin;
            // When the activity wheel is showing, the bottom padding grows by 1.2 times its
            // height; example: a 120 px margin and a 300 px wheel give 480 px, keeping points
            // clear of the wheel.
            if (vLoopView.getVisibility() == View.VISIBLE) {
                paddingBottom += vLoopView.getHeight() * 1.2f;
            }
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(), margin, margin, margin, paddingBottom));
        }
    }

    /**
     * In a running game an auto-sign activity sends the location to the PS or JF proximity check,
     * and every running game sends it for trail collection; mLastLocation is updated only after
     * that.
     */
    private void renderUpdateLocation(AMapLocation aMapLocation) {
        LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        if (mCurrentGameStep == 2) {
            if (mActivitySport.isAutoSign()) {
                if (mActivityIsPS) {
                    mCMDCheckAroundPS.onNext(latLng);
                } else {
                    mCMDCheckAroundJF.onNext(latLng);
                }
            }
            mCMDCollectUserPosition.onNext(aMapLocation);
        }

        mLastLocation = aMapLocation;
        renderFirstLocation();
        renderMyLocation(aMapLocation);
    }

    /**
     * Initial layout: bottom bar and main action button visible, showing the step 0 image.
     */
    private void renderInInit() {
        vLytBottom.setVisibility(View.VISIBLE);
        vGameAction.setVisibility(View.VISIBLE);
        renderGameActionImage();
    }

    /**
     * A non-empty list is cached, named on the wheel and its first activity selected at once; an
     * empty list clears the current activity.
     */
    private void renderInGameList(List<ActivitySport> activitySports) {
        if (CollectionUtils.isNotEmpty(activitySports)) {
            mActivitySportList = activitySports;
            List<String> nameList = new ArrayList<>();
            for (ActivitySport activitySport : activitySports) {
                nameList.add(activitySport.getActivityName());
            }
            vLoopView.setItems(nameList);
            vLoopView.setVisibility(View.VISIBLE);
            renderInGameSelect(mActivitySportList.get(0));
        } else {
            mActivitySport = null;
            vLoopView.setVisibility(View.GONE);
            showToast("您还没有参加比赛");
        }
    }

    /**
     * Selecting an activity resets the step to 0, sets the mode and time limit from it, resets the
     * header to 0 passed and redraws its points.
     */
    private void renderInGameSelect(ActivitySport activitySport) {
        mCurrentGameStep = 0;
        mActivitySport = activitySport;
        mActivityIsPS = !("积分".equals(mActivitySport.getActivityType()));
        mActivityLimitTime = mActivitySport.getGroup().getTimeLimit();
        Log.e("Game", "Game Limit: " + ConvertUtil.secToHourMinSec(mActivityLimitTime / 1000));
        vTxTitleView.setText(activitySport.getActivityName());
        vMapControllerView.attachActivitySport(mActivitySport);
        renderHeaderPointsOption(0);
        renderScorePoints();
    }


    /**
     * Step 1: hides the activity selection and bottom bar and makes the floating sign button the
     * only action, now showing the start image.
     */
    private void renderInGameSign() {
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
     * Step 2: pushes the last known location so the trail starts at once, drops the cached
     * activity list, builds the sort view, starts TraceServices and the stats timer. Auto-sign
     * games hide the sign button until a proximity check shows it.
     */
    private void renderInGameStart() {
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
            vGameActionSignPoint.setVisibility(View.GONE);
        } else {
            vGameActionSignPoint.setVisibility(View.VISIBLE);
        }
        TraceServices.start(getApplicationContext(), mActivitySport);
        startTimer();
    }

    /**
     * Only a point not yet in the passed list is added, drawn and counted. In PS mode the next
     * list entry becomes the target and the camera moves to it; example: with 4 points, signing
     * index 1 targets index 2, and signing the last point leaves the target unchanged. JF mode
     * clears the target.
     */
    private void renderInGameSignPoint(ScorePoint scorePoint) {
        if (!mPassedScorePointList.contains(scorePoint)) {
            mPassedScorePointList.add(scorePoint);
            renderAppendPassedScorePoint(scorePoint);
            renderHeaderPointsOption(mPassedScorePointList.size());
            if (mActivityIsPS) {
                List<ScorePoint> scorePointList = mActivitySport.getScorePoints();
                int index = scorePointList.indexOf(scorePoint) + 1;
                if (index < scorePointList.size()) {
                    mCurrentTargetScorePoint = scorePointList.get(index);
                    mAMap.moveCamera(CameraUpdateFactory.changeLatLng(mCurrentTargetScorePoint.latLng()));
                }
            } else {
                mCurrentTargetScorePoint = null;
            }
        }

        // Auto-sign games hide the sign button after every sign, even a repeated one, until the
        // next proximity check shows it again.
        if (mActivitySport.isAutoSign()) {
            vGameActionSignPoint.setVisibility(View.GONE);
        }
    }


    /**
     * Opens the result screen for this activity and user, stops TraceServices with the given
     * normal flag, clears the stored play records and the saved game state, then closes this
     * screen.
     */
    private void invokeInGameFinish(boolean normal) {
        GameCountInfoActivity.launch(this, mActivitySport.getActivityId(), mActivitySport.getActivityName(), XAccountManager.getInstance().getLoginAccountId());
        TraceServices.stop(getApplicationContext(), normal);
        mActivitySportRecorder.clearAll();
        mGameIngKeeper.clear();
        finish();
    }


    /**
     * Both action buttons share the image for the current step; step 3 uses the same image as step
     * 0.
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
     * Bulk form used on restore, redrawing the trail once after adding all points.
     */
    private void renderAppendUserPosition(List<LatLng> birds) {
        mUserPolyLineLatLngList.addAll(birds);
        renderUserPositionRefresh();
    }

    private void renderAppendUserPosition(LatLng bird) {
        mUserPolyLineLatLngList.add(bird);
        renderUserPositionRefresh();
    }

    /**
     * The trail line is created on first use and then gets the whole point list each time.
     */
    private void renderUserPositionRefresh() {
        if (mUserPolyline == null) {
            PolylineOptions lineOptions = new PolylineOptions();
            lineOptions.color(getResources().getColor(R.color.main_orange)).width(getResources().getDimensionPixelSize(R.dimen.size_dp_3));
            mUserPolyline = mAMap.addPolyline(lineOptions);
        }
        mUserPolyline.setPoints(mUserPolyLineLatLngList);
    }

    /**
     * Marks the point with its use time. In PS mode the solid line is rebuilt by putting the
     * existing points in front of the new marker position; example: points A and B plus new C give
     * A, B, C.
     */
    private void renderAppendPassedScorePoint(ScorePoint scorePoint) {
        Marker marker = MapUtil.markScorePointUseTime(mAMap, this, scorePoint);
        if (mActivityIsPS) {
            List<LatLng> latLngList = new ArrayList<>();
            latLngList.add(marker.getPosition());
            if (mScorePointsPassedPolyline == null) {
                PolylineOptions lineOptions = new PolylineOptions();
                lineOptions.color(0xffb21110).width(getResources().getDimensionPixelSize(R.dimen.size_dp_3));
                lineOptions.addAll(latLngList);
                lineOptions.zIndex(2);
                mScorePointsPassedPolyline = mAMap.addPolyline(lineOptions);
            } else {
                latLngList.addAll(0, mScorePointsPassedPolyline.getPoints());
                mScorePointsPassedPolyline.setPoints(latLngList);
            }
        }
    }

    /**
     * Requires a selected activity and enabled GPS, then dispatches on the step: check-in at 0,
     * start at 1, sign a point at 2.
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

                // Auto-sign games sign the target chosen by the proximity check.
                if (mActivitySport.isAutoSign()) {
                    invokeGameSignPoint(mCurrentTargetScorePoint.getId());
                } else if (mActivitySport.isBlueToothSign() || mActivitySport.isNFCSign()) {
                    showProgress("搜索中...");
                    String deviceId = mCurrentTargetScorePoint != null ? mCurrentTargetScorePoint.getDeviceId() : null;
                    getDeviceSignHelper()
                            .requestScan(deviceId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<ScorePoint>() {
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
                    // Otherwise the QR path logs the id of the target, or in JF mode of the first
                    // unpassed point, then opens the QR capture screen.
                    if (mActivityIsPS) {
                        if (mCurrentTargetScorePoint != null) {
                            Log.e("----", String.format("http://203.0.113.10:18081/about.html?id=DXYD_%s", mCurrentTargetScorePoint.getId()));
                        }
                    } else {
                        for (ScorePoint scorePoint : mActivitySport.getScorePoints()) {
                            if (!scorePoint.isPassed()) {
                                Log.e("----", String.format("http://203.0.113.10:18081/about.html?id=DXYD_%s", scorePoint.getId()));
                                break;
                            }
                        }
                    }
                    CaptureActivity.launchUntilResponse(GameActivityBak.this);
                }
                break;
            case 3: {

                break;
            }
        }
    }

    /**
     * Built on first use with the activity current at that moment and reused afterwards.
     */
    private DeviceSignHelper getDeviceSignHelper() {
        if (mDeviceSignHelper == null) {
            mDeviceSignHelper = new DeviceSignHelper(this, mActivitySport);
        }
        return mDeviceSignHelper;
    }

    /**
     * Scanned codes delivered through EventBus on the main thread feed the same signing path as
     * the capture result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQRResult(QRCodeEvent qrCodeEvent) {
        invokeGameSignPoint(qrCodeEvent.qrResult);
    }

    /**
     * An existing record for the same activity and user keeps its data and takes only the new last
     * latitude and longitude; the start time is always taken from the new data.
     */
    private void invokeSaveActivityRecord(ActivitySportPlayRecord data) {
        ActivitySportPlayRecord original = mActivitySportRecorder.getByActivityIdAndUserId(data.getActivityId(), data.getUserId());
        if (original != null) {
            original.setLastLat(data.getLastLat());
            original.setLastLon(data.getLastLon());
        } else {
            original = data;
        }
        mActivitySportStartTime = data.getStartTime();
        mActivitySportRecorder.update(original);
    }

    /**
     * Gets one location (falling back within 5000 ms per LocationClientUtil), drops null through
     * gpsFilter, then submits the code with the total distance and the distance since the last
     * sign. Example: total 2500 m and the last point signed at 1800 m give 700 m; the value is
     * clamped at 0.
     */
    private void invokeGameSignPoint(String qrcode) {
        showProgress("");
        LocationClientUtil.onceLocationOrError(getApplicationContext(), mLastLocation, 5000)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(gpsFilter)
                .flatMap(new Func1<AMapLocation, Observable<ScorePointSignResult>>() {
                    @Override
                    public Observable<ScorePointSignResult> call(AMapLocation aMapLocation) {
                        ActivitySportPlayRecord record = mActivitySportRecorder.getByActivityIdAndUserId(mActivitySport.getActivityId(), XAccountManager.getInstance().getLoginAccountId());
                        double totalDistance = 0;
                        if (record != null) {
                            totalDistance = record.getDistance();
                        }
                        ScorePoint lastSignPoint = mPassedScorePointList.size() > 0 ? mPassedScorePointList.get(mPassedScorePointList.size() - 1) : null;
                        double distance = Math.max(totalDistance - (lastSignPoint != null ? lastSignPoint.getSingDistance() : 0), 0);
                        return GameUitl.subPointSing(aMapLocation.getLongitude(), aMapLocation.getLatitude(), qrcode, totalDistance, System.currentTimeMillis(), distance, null, mActivitySport);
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
                        QRCodeCheckResultEvent result = new QRCodeCheckResultEvent();
                        result.signMessage = e.getMessage();
                        EventBus.getDefault().post(result);
                        processError(e);
                    }

                    @Override
                    public void onNext(final ScorePointSignResult scorePointSignResult) {
                        // The game is complete when the result says so, or when every point has
                        // been passed locally.
                        boolean isComplete = "Y".equals(scorePointSignResult.getIsComplete());

                        // Looks up the activity's own instance by id, so the passed flag and times
                        // land on the objects the map and proximity checks read.
                        ScorePoint currentScorePoint = checkOutScorePoint(scorePointSignResult.getScorePoint());

                        if (currentScorePoint == null) {
                            showToast("未知的打卡地点");
                            QRCodeCheckResultEvent result = new QRCodeCheckResultEvent();
                            result.signMessage = "未知的打卡地点";
                            EventBus.getDefault().post(result);
                            return;
                        }
                        // A point already passed is not updated again, but the completion and
                        // finish logic below still runs.
                        if (!currentScorePoint.isPassed()) {
                            currentScorePoint.setSingDistance(scorePointSignResult.getSignDistance());
                            currentScorePoint.setSignTime(scorePointSignResult.getSignTime());
                            currentScorePoint.setPassed(true);
                            if (mPrePassedScorePoint != null) {
                                // Use time is the gap between this point's sign time and the
                                // previous signed point's.
                                currentScorePoint.setUseTime(currentScorePoint.getSignTime() - mPrePassedScorePoint.getSignTime()); //计算用时
                            }
                            mPrePassedScorePoint = currentScorePoint;
                            renderInGameSignPoint(currentScorePoint);
                        }
                        isComplete = isComplete || mActivitySport.getScorePoints().size() == mPassedScorePointList.size();

                        final boolean finalIsComplete = isComplete;
                        // Ends the game when complete, else shows a success toast only when no red
                        // package came with the result.
                        Runnable finishTask = new Runnable() {
                            @Override
                            public void run() {
                                if (finalIsComplete) {
                                    invokeInGameFinish(true);
                                    showToast("恭喜您完成比赛");
                                } else if (scorePointSignResult.getRedPackageBean() == null) {
                                    showToast("打卡成功");
                                }
                            }
                        };
                        renderInGameRedPackageIfNeed(scorePointSignResult.getRedPackageBean(), finishTask);

                    }
                });
    }

    /**
     * Auto-sign games show any red package in vRedPackageView, which gets the finish task. Other
     * games post a success event, carrying the package, for the scan screen and run the task at
     * once, or after 5000 ms when the package was got.
     */
    private void renderInGameRedPackageIfNeed(RedPackage redPackage, Runnable finishTask) {
        if (mActivitySport.isAutoSign()) {
            if (redPackage != null) {
                vRedPackageView.showRedPackage(redPackage, finishTask);
            } else {
                if (finishTask != null) {
                    finishTask.run();
                }
            }
        } else {
            QRCodeCheckResultEvent result = new QRCodeCheckResultEvent();
            result.redPackage = redPackage;
            result.signSuccess = true;
            EventBus.getDefault().post(result);
            if (finishTask != null) {
                if (redPackage != null && redPackage.got()) {
                    new Handler().postDelayed(finishTask, 5000);
                } else {
                    finishTask.run();
                }
            }
        }
    }

    /**
     * Start requires points. Bluetooth or NFC games scan for the first point's device while
     * fetching a location and submit start once both arrive; other games must be within 20 m of
     * the first point.
     */
    private void invokeGameStart() {
        if (CollectionUtils.isEmpty(mActivitySport.getScorePoints())) {
            showToast("改活动打卡地点为空");
            return;
        }
        showProgress("");
        (mActivitySport.isBlueToothSign() || mActivitySport.isNFCSign() ?
                Observable.zip(
                        getDeviceSignHelper().requestScan(mActivitySport.getScorePoints().get(0).getDeviceId()),
                        LocationClientUtil.onceLocationOrError(getApplicationContext(), mLastLocation, 5000), new Func2<ScorePoint, AMapLocation, Pair<ScorePoint, AMapLocation>>() {
                            @Override
                            public Pair<ScorePoint, AMapLocation> call(ScorePoint scorePoint, AMapLocation aMapLocation) {
                                return new Pair<>(scorePoint, aMapLocation);
                            }
                        }).flatMap(new Func1<Pair<ScorePoint, AMapLocation>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Pair<ScorePoint, AMapLocation> scorePointAMapLocationPair) {
                        mLastLocation = scorePointAMapLocationPair.second;
                        return GameUitl.subStart(mActivitySport, new Double[]{scorePointAMapLocationPair.second.getLongitude(), scorePointAMapLocationPair.second.getLatitude()});
                    }
                })
                :
                LocationClientUtil.onceLocationOrError(getApplicationContext(), mLastLocation, 5000)
                        .flatMap(new Func1<AMapLocation, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(AMapLocation aMapLocation) {
                                mLastLocation = aMapLocation;
                                ScorePoint scorePoint = mActivitySport.getScorePoints().get(0);
                                double distance = GameUitl.distance(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), scorePoint.latLng());
                                // Example: 25 m from the first point fails with an error and start
                                // is not submitted; 15 m goes ahead.
                                if (distance > 20) {
                                    return Observable.error(new XException(-1, "您不在开始点位附近"));
                                }
                                return GameUitl.subStart(mActivitySport, new Double[]{aMapLocation.getLongitude(), aMapLocation.getLatitude()});
                            }
                        })).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        processError(e);
                    }

                    // Saves the play record with the start time, then signs the first point at
                    // distance 0; renderInGameSignPoint runs before renderInGameStart, so the
                    // header shows 1 passed and in PS mode the second point is the target.
                    @Override
                    public void onNext(Boolean aBoolean) {
                        dismissProgress();
                        showToast("比赛开始");
                        ActivitySportPlayRecord data = new ActivitySportPlayRecord(null);
                        data.setActivityId(mActivitySport.getActivityId());
                        data.setUserId(XAccountManager.getInstance().getLoginAccountId());
                        data.setLastLon(mLastLocation.getLongitude());
                        data.setLastLat(mLastLocation.getLatitude());
                        data.setStartTime(System.currentTimeMillis());
                        invokeSaveActivityRecord(data);
                        ScorePoint scorePoint = mActivitySport.getScorePoints().get(0);
                        scorePoint.setSignTime(System.currentTimeMillis());
                        scorePoint.setUseTime(0);
                        scorePoint.setPassed(true);
                        scorePoint.setSingDistance(0);
                        mPrePassedScorePoint = scorePoint;
                        renderInGameSignPoint(scorePoint);
                        renderInGameStart();
                    }
                });
    }

    /**
     * Check-in: one location, the subSign submission, and on success step 1.
     */
    private void invokeGameSign() {
        showProgress("");
        LocationClientUtil.onceLocationOrError(getApplicationContext(), mLastLocation, 5000)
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
     * Stop: one location, the subStop submission, and on success the game ends with normal set to
     * false.
     */
    private void invokeGameStop() {
        showProgress("");
        LocationClientUtil.onceLocationOrError(getApplicationContext(), mLastLocation, 5000)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(gpsFilter)
                .flatMap(new Func1<AMapLocation, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(AMapLocation aMapLocation) {
                        return GameUitl.subStop(mActivitySport, new Double[]{aMapLocation.getLongitude(), aMapLocation.getLatitude()});
                    }
                }).observeOn(AndroidSchedulers.mainThread())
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
     * Every failure path hides the progress dialog, reports the error and shows its message.
     */
    private void processError(Throwable e) {
        dismissProgress();
        CrashUtil.reportOther(e);
        showToast(e.getMessage());
    }

    /**
     * Cancels any earlier timer first so only one tick stream exists; Observable.interval ticks
     * once a second, starting after one second, on RxJava's computation scheduler.
     */
    private void startTimer() {
        stopTimer();
        intervalSubscription = Observable.interval(1, 1, TimeUnit.SECONDS)
                .onBackpressureLatest()
                .subscribe(new Action1<Long>() {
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
     * Matches by id against the selected activity's points and returns the activity's own object;
     * null input, no activity or no points give null.
     */
    private ScorePoint checkOutScorePoint(ScorePoint scorePoint) {
        if (scorePoint != null) {
            if (mActivitySport != null && CollectionUtils.isNotEmpty(mActivitySport.getScorePoints())) {
                for (ScorePoint sp : mActivitySport.getScorePoints()) {
                    if (sp.getId().equals(scorePoint.getId())) {
                        return sp;
                    }
                }
            }
        }
        return null;
    }


    @Override
    public void onInvoke(View sender) {
        showStopDialog();
    }

    private AlertDialog gpsDialog = null;

    /**
     * The GPS dialog is built once and reused; its confirm button opens the system location
     * settings. Returns false while GPS is off.
     */
    private boolean checkGpsEnable() {
        if (!SystemUtil.isGpsEnable(getApplicationContext())) {
            if (gpsDialog == null) {
                gpsDialog = AlertDialog.create(this)
                        .title(R.string.app_name)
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
     * Built once and reused; confirming dismisses it and submits the stop.
     */
    private void showStopDialog() {
        if (stopDialog == null) {
            stopDialog = AlertDialog.create(this)
                    .title("是否确认提交数据?")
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
     * Saves only a running game. Trail points are flattened as pairs, latitude at even and
     * longitude at odd indices; example: two points give a 4-element array. restoreGameState reads
     * the same layout.
     */
    public void saveGameState() {
        if (mActivitySport == null || mCurrentGameStep != 2) {
            return;
        }
        GameIngKeeper.IngInfo ingInfo = new GameIngKeeper.IngInfo();
        ingInfo.setActivitySport(mActivitySport);
        ingInfo.setmActivitySportStartTime(mActivitySportStartTime);
        ingInfo.setmPassedScorePointList(mPassedScorePointList);
        List<LatLng> viaList = new ArrayList<>(mUserPolyLineLatLngList);
        double[] lonLat = new double[viaList.size() * 2];
        for (int i = 0; i < viaList.size(); i++) {
            LatLng latLng = viaList.get(i);
            lonLat[i * 2] = latLng.latitude;
            lonLat[i * 2 + 1] = latLng.longitude;
        }
        ingInfo.setmTraceLonLat(lonLat);
        mGameIngKeeper.saveIngInfo(ingInfo);
    }

    /**
     * Reads and at once clears the saved state, so it is used once. A valid state reselects the
     * activity, restores the start time, replays the passed points, rebuilds the trail, then goes
     * through steps 1 and 2, which restarts TraceServices and the timer.
     */
    public GameIngKeeper.IngInfo restoreGameState() {
        GameIngKeeper.IngInfo ingInfo = mGameIngKeeper.getIngInfo();
        mGameIngKeeper.clear();
        if (ingInfo == null || ingInfo.getActivitySport() == null || !ingInfo.isValid()) {
            return null;
        }
        renderInGameSelect(ingInfo.getActivitySport());
        mActivitySportStartTime = ingInfo.getmActivitySportStartTime();

        List<ScorePoint> scorePointList = ingInfo.getmPassedScorePointList();
        if (CollectionUtils.isNotEmpty(scorePointList)) {
            for (ScorePoint scorePoint : scorePointList) {
                renderInGameSignPoint(scorePoint);
            }
            // The last stored point becomes the previous point, so station time continues from it.
            mPrePassedScorePoint = scorePointList.get(scorePointList.size() - 1);
        }
        double[] lonLat = ingInfo.getmTraceLonLat();
        List<LatLng> viaList = new ArrayList<>();
        // Pairs are read as latitude then longitude; an odd trailing value is ignored by the
        // integer division.
        for (int i = 0; i < lonLat.length / 2; i++) {
            double lon = lonLat[i * 2 + 1];
            double lat = lonLat[i * 2];
            viaList.add(new LatLng(lat, lon));
        }
        renderAppendUserPosition(viaList);
        renderInGameSign();
        renderInGameStart();
        return ingInfo;
    }
}
