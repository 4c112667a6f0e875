/*
 * Runs a map-based competition flow on an AMap view: it lists the user's activities, loads the
 * chosen one's score points onto the map, and takes the user through sign-in, start, a QR scan at
 * each point and finish. User actions, dialog buttons, location fixes and a one-second ticker push
 * values into PublishSubject command streams, all wired in initListener. Most streams show
 * progress on the main thread, call WebApi on an io thread, then render the result back on the
 * main thread. The streams share the selected activity (mSaveActivitySport), the in-play flag, the
 * distance at the last scan and the polylines drawn on the map. The tag on vTxPlayACK moves from
 * Sign to Start to PickVia and decides which stream the play button feeds. initData asks the
 * server whether a competition is already running so that it can be resumed or cancelled.
 */
package com.bravelix.app.sport.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.activity.SportStatisticsActivity;
import com.bravelix.app.sport.dao.DaoFactory;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.ActivitySportPlayRecord;
import com.bravelix.app.sport.model.RunningStatus;
import com.bravelix.app.sport.model.ScorePoint;
import com.bravelix.app.sport.model.SportMap;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.ListMyActivityRequest;
import com.bravelix.app.sport.netv2.request.SportDetailRequest;
import com.bravelix.app.sport.netv2.request.SportPointSignRequest;
import com.bravelix.app.sport.netv2.request.SportSignRequest;
import com.bravelix.app.sport.netv2.request.SportStartRequest;
import com.bravelix.app.sport.provider.ActivitySportRecorder;
import com.bravelix.app.sport.qrcode.activity.CaptureActivity;
import com.bravelix.app.sport.services.TraceServices;
import com.bravelix.app.sport.utils.LocationClientUtil;
import com.bravelix.app.sport.utils.MapUtil;
import com.bravelix.app.sport.view.CountInfoView;
import com.bravelix.app.sport.view.MapControllerView;
import com.bravelix.app.sport.view.MapLayerTipView;
import com.bravelix.app.sport.view.dialog.PickerItem;
import com.bravelix.app.sport.view.dialog.PickerItemDialog;
import com.bravelix.base.util.CollectionUtils;
import com.bravelix.base.util.ConvertUtil;
import com.bravelix.base.util.DateUtils;
import com.bravelix.base.util.InjectUtil;
import com.bravelix.base.util.LogUtils;
import com.bravelix.base.util.StringUtils;
import com.bravelix.base.util.SystemUtil;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.util.ViewUtils;
import com.bravelix.base.util.XImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Receives AMap location fixes through onLocationChanged and map-type choices from
 * MapControllerView through onMapTypeChecked.
 */
public class CompetitionFragment extends BaseFragment implements AMapLocationListener, MapLayerTipView.OnMapTypeCheckedListener {

    private MapView mapView;
    private AMap mAMap = null;
    private AMapLocationClient aMapLocationClient = null;
    private TextView vActionBarACK = null;
    private View topBackGround = null;
    /**
     * Last successful fix. It stays null until the first fix, which is why the first fix zooms the
     * camera. renderScorePoints uses it to widen the bounds around a single point, and the
     * statistics stream reads its speed for the pace value.
     */
    private Location mLastLocation = null;
    private TextView vTxPlayACK = null;
    private ViewGroup vRoot = null;

    /**
     * Pushes the counter's decimal string into the QR sign stream as if it had been scanned, shows
     * that value in a toast, then increments the counter. finishCompetition resets the counter to
     * 0. It always returns false.
     */
    public boolean debugFinish() {

        ToastUtil.showToast(getActivity(), String.valueOf(mDebugScanId));

        mQRCodeSignCMD.onNext(String.valueOf(mDebugScanId));

        mDebugScanId++;
        return false;
    }

    /**
     * Counter read by debugFinish. The first push sends "0", the next "1", and so on.
     */
    private int mDebugScanId = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_competition;
    }

    @Override
    protected InjectUtil.InjectViewAble getInjectViewTarget() {
        return this;
    }

    /**
     * These view fields are filled through InjectUtil, using this fragment as the inject target
     * from getInjectViewTarget.
     */
    private View vLytLoadRoadACK = null;
    private LinearLayout vLytActivityList = null;
    private MapControllerView vMapControllerView = null;
    private View vShowCountInfoACK = null;
    private CountInfoView vCountInfoView = null;

    /**
     * Dispatches clicks by view id. vLytLoadRoadACK acts as a toggle: if the activity rows are
     * showing it collapses them, otherwise it requests the list again.
     */
    @Override
    protected void onViewClick(int id, View v) {
        switch (id) {
            case R.id.vShowCountInfoACK:
                vCountInfoView.setVisibility(View.VISIBLE);
                break;
            case R.id.vActionBarACK:
                showScorePointsList();
                break;
            case R.id.vTxPlayACK:
                invokePlayAction();
                break;
            case R.id.vLytLoadRoadACK:
                // Child 0 of the list is a fixed header, so a count above 1 means activity rows
                // are present.
                if (vLytActivityList.getChildCount() > 1) {
                    resetHeadListView();
                } else {
                    mloadCompetitionCMD.onNext(null);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Offers the selected activity's score points in a picker. Choosing one only updates the
     * header text and recenters the camera; nothing is signed.
     */
    private void showScorePointsList() {
        PickerItemDialog pickerItemDialog = PickerItemDialog.create(getActivity(), mSaveActivitySport.getScorePoints(), new PickerItemDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(PickerItem pickerItem) {
                // The cast holds because the picker was built from the ScorePoint list of
                // mSaveActivitySport.
                renderHeaderPoints((ScorePoint) pickerItem, true);
            }
        });
        pickerItemDialog.show();
    }

    /**
     * The tag set by renderSelectSuccess, renderSignSuccess and renderStartPlaySuccess selects the
     * action. End has no branch here, so a tag of End or null makes the button do nothing.
     */
    private void invokePlayAction() {
        Object action = vTxPlayACK.getTag();
        if (PlayAction.PickVia == action) {
            if (filterGpsEnable()) {
                // Request code 1 must match the case in onActivityResult, which forwards the
                // scanned text to the sign stream. The scanner opens only when GPS is on.
                CaptureActivity.launch(this, 1);
            }
        } else if (PlayAction.Sign == action) {
            mSignSportCMD.onNext(null);
        } else if (PlayAction.Start == action) {
            mStartPlayCMD.onNext(null);
        }
    }

    private enum PlayAction {Sign, Start, PickVia, End}

    /**
     * Merges a play record with the stored one and writes it. The write runs on whatever thread
     * calls onNext, because subscribeOn does not move a PublishSubject's emissions. The restore
     * path calls it from the main thread; the start path calls it from an io thread.
     */
    private PublishSubject<ActivitySportPlayRecord> mSaveAcivityPlayInfoCMD = PublishSubject.create();

    /**
     * Scanned QR text, from onActivityResult or debugFinish. Each value goes through location
     * lookup, point sign and rendering.
     */
    private PublishSubject<String> mQRCodeSignCMD = PublishSubject.create();

    /**
     * Activity detail requests, fed by taps on the activity rows.
     */
    private PublishSubject<SportDetailRequest> getDetailCmd = PublishSubject.create();

    private PublishSubject<Void> mStartPlayCMD = PublishSubject.create();

    private PublishSubject<Void> mSignSportCMD = PublishSubject.create();

    /**
     * Emitted once from initData and again from the retry dialog.
     */
    private PublishSubject<Void> mLoadPreRunningActivityCMD = PublishSubject.create();

    /**
     * Activity id of a running competition, sent by the restore dialog's continue button.
     */
    private PublishSubject<String> mReStoreActivityCMD = PublishSubject.create();

    private PublishSubject<String> mCancelActivityCMD = PublishSubject.create();

    private PublishSubject<String> mExitAppCMD = PublishSubject.create();

    private PublishSubject<Void> mComplateCMD = PublishSubject.create();

    /**
     * Ticked every 10 seconds by the interval in renderPlayingLayout to refresh distance, time and
     * pace.
     */
    private PublishSubject<Void> mReloadCountInfoCMD = PublishSubject.create();

    /**
     * Every successful location fix. The subscriber keeps only usable points for the trace line.
     */
    private PublishSubject<AMapLocation> mCollectTraceCMD = PublishSubject.create();

    private PublishSubject<Void> mloadCompetitionCMD = PublishSubject.create();

    /**
     * Local store of per-user, per-activity play records. It is created in initView and read by
     * the merge, scan-distance and statistics code.
     */
    private ActivitySportRecorder mActivitySportRecorder = null;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The MapView must receive onCreate before getMap returns a usable map. The other
        // lifecycle calls are forwarded in onResume, onPause, onLowMemory and onDestroy.
        mapView.onCreate(savedInstanceState);
        mAMap = mapView.getMap();
        vMapControllerView.attachAmap(mAMap);
        // Replaces the field's initial 18 with three levels below the map's maximum. It is used
        // only for the zoom on the first fix.
        mDefaultMapLevel = mAMap.getMaxZoomLevel() - 3;
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.setMyLocationEnabled(false);
        mActivitySportRecorder = new ActivitySportRecorder(getActivity());

        // Labels for distance (km), time (h) and pace (min/km), in the same order as the three
        // values built by the statistics stream.
        vCountInfoView.renderInfoLabel("距离(km)", "用时(h)", "配速(min/km)");
    }

    /**
     * Consumes Back only while a selected competition is in play, offering the exit dialog
     * instead. Otherwise it returns false so the host handles Back.
     */
    @Override
    public boolean onBackPressed() {
        boolean consumed = false;
        if (mSaveActivitySport != null && mSaveIsInPlay) {
            consumed = true;
            showExitDialog(mSaveActivitySport);
        }
        return consumed;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and results without data are ignored, so no progress dialog is shown for
        // them.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    mQRCodeSignCMD.onNext(data.getStringExtra("key_1"));
                    break;
            }
        }
    }

    @Override
    protected void initListener() {
        vMapControllerView.setOnMapTypeCheckedListener(this);
        // Asks for a fix every 1000 ms with this fragment as listener. The client is stopped and
        // destroyed in onDestroy.
        aMapLocationClient = LocationClientUtil.requestLocation(getActivity(), 1000, this);


        addSubscription(mSaveAcivityPlayInfoCMD.subscribeOn(Schedulers.io()).subscribe(new Action1<ActivitySportPlayRecord>() {
            @Override
            public void call(ActivitySportPlayRecord de) {
                ActivitySportPlayRecord local = mActivitySportRecorder.getByActivityIdAndUserId(de.getActivityId(), de
                        .getUserId());
                ActivitySportPlayRecord save = null;
                if (local != null) {
                    save = de;
                    save.setId(local.getId());
                    if (local.getStartTime() > 0) {
                        save.setStartTime(local.getStartTime());
                    }
                    save.setDistance(local.getDistance());
                } else {
                    save = de;
                }

                mActivitySportRecorder.update(save);
            }
        }));
        // 加载当前正在进行的活动
        addSubscription(mLoadPreRunningActivityCMD.observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showProgress("");
            }
        }).observeOn(Schedulers.io()).map(new Func1<Void, XResponse<String>>() {
            @Override
            public XResponse<String> call(Void aVoid) {
                // The data is an activity id. A blank value means nothing is running and no dialog
                // is shown; a failed or null response offers a retry that emits into this same
                // stream again.
                return WebApi.createApi().activityRestore(XAccountManager.getInstance().getLoginAccountId());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<XResponse<String>>() {
            @Override
            public void call(XResponse<String> runningResponse) {
                dismissProgress();
                if (runningResponse != null && runningResponse.isSuccess()) {
                    if (StringUtils.isNotBlank(runningResponse.getData())) {
                        showRestoreDialog(runningResponse.getData());
                    }
                } else {
                    showRetryDialog(new Runnable() {
                        @Override
                        public void run() {
                            mLoadPreRunningActivityCMD.onNext(null);
                        }
                    });
                }
            }
        }));

        // 取消活动
        addSubscription(mCancelActivityCMD.observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<String>() {
            @Override
            public void call(String s) {
                showProgress("");
            }
        }).observeOn(Schedulers.io()).map(new Func1<String, XResponse<Void>>() {
            @Override
            public XResponse<Void> call(String activityId) {
                // On success the trace service is stopped with false, the same flag onDestroy
                // uses; on failure the server's message is shown.
                return WebApi.createApi().activityCancel(XAccountManager.getInstance().getLoginAccountId(), activityId);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<XResponse<Void>>() {
            @Override
            public void call(XResponse<Void> voidXResponse) {
                dismissProgress();
                if (voidXResponse.isSuccess()) {
                    System.out.println("取消成功");
                    TraceServices.stop(getActivity(), false);
                } else {
                    ToastUtil.showToast(getContext(), voidXResponse.getErrorMsg());
                }
            }
        }));

        // 退出App
        addSubscription(mExitAppCMD.observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<String>() {
            @Override
            public void call(String s) {
                showProgress("");
            }
        }).observeOn(Schedulers.io()).map(new Func1<String, XResponse<Void>>() {
            @Override
            public XResponse<Void> call(String activityId) {
                // Sends the same cancel request as mCancelActivityCMD but ignores its result. The
                // trace service stops and the host activity finishes either way.
                return WebApi.createApi().activityCancel(XAccountManager.getInstance().getLoginAccountId(), activityId);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<XResponse<Void>>() {
            @Override
            public void call(XResponse<Void> voidXResponse) {
                dismissProgress();
                TraceServices.stop(getActivity(), false);
                getActivity().finish();
            }
        }));

        // 恢复活动
        addSubscription(mReStoreActivityCMD.observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<String>() {
            @Override
            public void call(String s) {
                showProgress("");
            }
        }).observeOn(Schedulers.io()).map(new Func1<String, XResponse<RunningStatus>>() {
            @Override
            public XResponse<RunningStatus> call(String activityId) {
                return WebApi.createApi().activityRunningStatus(XAccountManager.getInstance().getLoginAccountId(),
                        activityId);
            }
        }).observeOn(AndroidSchedulers.mainThread()).filter(new Func1<XResponse<RunningStatus>, Boolean>() {
            @Override
            public Boolean call(XResponse<RunningStatus> runingStatusXResponse) {
                boolean success = runingStatusXResponse.isSuccess();
                if (!success) {
                    dismissProgress();
                }
                return success;
            }
        }).observeOn(Schedulers.io()).map(new Func1<XResponse<RunningStatus>, XResponse<ActivitySport>>() {
            @Override
            public XResponse<ActivitySport> call(XResponse<RunningStatus> runingStatusXResponse) {
                // Two calls in sequence: the running status gives the activity id, the detail is
                // fetched for it, and the status is attached to the detail so the subscriber can
                // read both.
                RunningStatus runningStatus = runingStatusXResponse.getData();
                XResponse<ActivitySport> res = WebApi.createApi().sportDetail(new SportDetailRequest().sportId
                        (runingStatusXResponse.getData().getActivityId()));
                if (res.getData() != null) {
                    res.getData().setRunningStatus(runningStatus);
                }
                return res;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<XResponse<ActivitySport>>() {
            @Override
            public void call(XResponse<ActivitySport> activitySportXResponse) {
                dismissProgress();
                if (activitySportXResponse.isSuccess()) {
                    RunningStatus runningStatus = activitySportXResponse.getData().getRunningStatus();
                    // Rendering the selection first stores mSaveActivitySport, which
                    // renderStartPlaySuccess and renderPassedLine need.
                    renderSelectSuccess(activitySportXResponse.getData());

                    // Status 2 follows the same path as a successful start and status 1 the same
                    // path as a successful sign-in. Any other status leaves the button on Sign.
                    if (runningStatus.getStatus() == 2) {

                        ActivitySportPlayRecord playRecord = new ActivitySportPlayRecord(null);
                        playRecord.setActivityId(activitySportXResponse.getData().getActivityId());
                        playRecord.setUserId(XAccountManager.getInstance().getLoginAccountId());
                        // This start time matters only when no local record exists; otherwise the
                        // merge keeps the stored start time.
                        playRecord.setStartTime(System.currentTimeMillis());
                        mSaveAcivityPlayInfoCMD.onNext(playRecord);

                        renderStartPlaySuccess();
                        if (CollectionUtils.isNotEmpty(runningStatus.getScorePoints())) {
                            // The status's last score point is taken as the last point passed. The
                            // header and camera move to it, and the passed line is drawn up to it.
                            final ScorePoint lastPassedPoint = runningStatus.getScorePoints().get(runningStatus
                                    .getScorePoints().size() - 1);
                            renderHeaderPoints(lastPassedPoint, true);
                            renderPassedLine(lastPassedPoint);
                        }

                    } else if (runningStatus.getStatus() == 1) {
                        renderSignSuccess();
                    }
                } else {
                    ToastUtil.showToast(getActivity(), activitySportXResponse.getErrorMsg());
                }
            }
        }));


        // 二维码扫码事件
        addSubscription(mQRCodeSignCMD.observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<String>() {
            @Override
            public void call(String qrCode) {
                showProgress("");
            }
        }).flatMap(new Func1<String, Observable<SportPointSignRequest>>() {
            @Override
            public Observable<SportPointSignRequest> call(final String s) {
                // Waits up to 5 seconds for a single fix. With a null fix the coordinates stay
                // unset and the filter below stops the scan.
                return LocationClientUtil.onceLocation(getActivity(), 5 * 1000).map(new Func1<AMapLocation,
                        SportPointSignRequest>() {
                    @Override
                    public SportPointSignRequest call(AMapLocation aMapLocation) {
                        SportPointSignRequest request = new SportPointSignRequest();
                        if (aMapLocation != null) {
                            request.setLatitude(aMapLocation.getLatitude());
                            request.setLongitude(aMapLocation.getLongitude());
                        }
                        request.setUserId(XAccountManager.getInstance(getActivity()).getLoginAccountId());
                        request.setScorePointUrl(s);
                        // The distance sent is the recorded distance minus mSavePrePointDistance,
                        // never below zero. The recorded distance then replaces mSavePrePointDistance.
                        // With no local record, zero is sent and mSavePrePointDistance is reset to
                        // zero.
                        double nowDistance = 0;
                        double totalDistance = 0;
                        // Example of the rule above: with a previous distance of 1200 and a
                        // recorded 2000, the request sends 800 and the stored previous becomes
                        // 2000.
                        ActivitySportPlayRecord record = mActivitySportRecorder.getByActivityIdAndUserId
                                (mSaveActivitySport.getActivityId(), XAccountManager.getInstance().getLoginAccountId
                                        ());
                        if (record != null) {
                            totalDistance = record.getDistance();
                            nowDistance = Math.max(totalDistance - mSavePrePointDistance, 0);
                        }
                        mSavePrePointDistance = totalDistance;
                        request.setDistance(nowDistance);
                        return request;
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).filter(new Func1<SportPointSignRequest, Boolean>() {
            @Override
            public Boolean call(SportPointSignRequest qrCode) {
                // Latitude and longitude are objects here, so an unset value is null rather than
                // zero.
                boolean hasLocation = qrCode.getLatitude() != null && qrCode.getLongitude() != null;
                if (!hasLocation) {
                    dismissProgress();
                    ToastUtil.showToast(getContext(), "未获取到有效的位置信息");
                }
                return hasLocation;
            }
        }).observeOn(Schedulers.io()).map(new Func1<SportPointSignRequest, XResponse<ScorePoint>>() {
            @Override
            public XResponse<ScorePoint> call(SportPointSignRequest qrCodeInfo) {
                return WebApi.createApi().activityPointSign(qrCodeInfo);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<XResponse<ScorePoint>>() {
            @Override
            public void call(XResponse<ScorePoint> xResponse) {
                dismissProgress();
                if (xResponse.isSuccess()) {
                    // The server's index is compared with the number of points. With 5 points, a
                    // returned index of 5 ends the competition; any other index only advances the
                    // header and the passed line.
                    if (mSaveActivitySport != null && xResponse.getData() != null && xResponse.getData().getIndex
                            () == mSaveActivitySport.getScorePoints().size()) {
                        finishCompetition();
                    } else {
                        if (xResponse.getData() != null) {
                            renderHeaderPoints(xResponse.getData(), false);
                            renderPassedLine(xResponse.getData());
                            ToastUtil.showToast(getActivity(), "扫码成功，请继续前进");
                        } else {
                            ToastUtil.showToast(getActivity(), "未知的打卡地点，请重试");
                        }
                    }
                } else {
                    ToastUtil.showToast(getActivity(), xResponse.getErrorMsg());
                }
            }
        }));


        // 加载赛事列表
        addSubscription(mloadCompetitionCMD.debounce(150, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showProgress("");
            }
        }).flatMap(new Func1<Void, Observable<XResponse<List<ActivitySport>>>>() {
            @Override
            public Observable<XResponse<List<ActivitySport>>> call(Void aVoid) {
                return Observable.create(new Observable.OnSubscribe<XResponse<List<ActivitySport>>>() {
                    @Override
                    public void call(Subscriber<? super XResponse<List<ActivitySport>>> subscriber) {
                        if (!subscriber.isUnsubscribed()) {
                            // The request takes the user id as a string, read from the login
                            // account, not the login account id used by the other calls.
                            subscriber.onNext(WebApi.createApi().loadMySports(new ListMyActivityRequest(String
                                    .valueOf(XAccountManager.getInstance(getContext()).getLoginAccount()
                                            .getUserId()))));
                        }
                    }
                }).subscribeOn(Schedulers.io());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<XResponse<List<ActivitySport>>>() {
            @Override
            public void call(XResponse<List<ActivitySport>> aVoid) {
                dismissProgress();
                if (aVoid.isSuccess()) {
                    showActivityList(aVoid.getData());
                } else {
                    ToastUtil.showToast(getActivity(), aVoid.getErrorMsg());
                }

            }
        }));

        // 加载赛事详情
        addSubscription(getDetailCmd.debounce(150, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<SportDetailRequest>() {
            @Override
            public void call(SportDetailRequest sportDetailRequest) {
                showProgress("加载中...");
            }
        }).observeOn(Schedulers.io()).switchMap(new Func1<SportDetailRequest, Observable<XResponse<ActivitySport>>>() {
            @Override
            public Observable<XResponse<ActivitySport>> call(final SportDetailRequest sportDetailRequest) {
                return Observable.create(new Observable.OnSubscribe<XResponse<ActivitySport>>() {
                    @Override
                    public void call(Subscriber<? super XResponse<ActivitySport>> subscriber) {
                        XResponse<ActivitySport> xResponse = WebApi.createApi().sportDetail(sportDetailRequest);
                        if (!subscriber.isUnsubscribed() && sportDetailRequest.isActive()) {
                            subscriber.onNext(xResponse);
                        }
                    }
                }).subscribeOn(Schedulers.io());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<XResponse<ActivitySport>>() {
            @Override
            public void call(XResponse<ActivitySport> response) {
                dismissProgress();
                if (response.isSuccess()) {
                    renderSelectSuccess(response.getData());
                } else {
                    ToastUtil.showToast(getContext(), response.getErrorMsg());
                }
            }
        }));

        // 签到逻辑
        addSubscription(
                flatWithLocationAndFilter(mSignSportCMD.filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        return filterGpsEnable();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showProgress("");
                    }
                })).observeOn(Schedulers.io()).switchMap(new Func1<Double[], Observable<XResponse<Void>>>() {
                    @Override
                    public Observable<XResponse<Void>> call(final Double[] lonlat) {
                        return Observable.create(new Observable.OnSubscribe<XResponse<Void>>() {
                            @Override
                            public void call(Subscriber<? super XResponse<Void>> subscriber) {
                                // lonlat holds longitude at index 0 and latitude at index 1, the
                                // order built by flatWithLocationAndFilter.
                                XResponse<Void> res = WebApi.createApi().activitySign(new SportSignRequest
                                        (mSaveActivitySport.getActivityId(), XAccountManager
                                                .getInstance().getLoginAccountId(), lonlat[0], lonlat[1]));
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(res);
                                }
                            }
                        }).subscribeOn(Schedulers.io());
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<XResponse<Void>>() {
                    @Override
                    public void call(XResponse<Void> voidXResponse) {
                        dismissProgress();
                        if (voidXResponse.isSuccess()) {
                            ToastUtil.showToast(getContext(), "签到成功");
                            renderSignSuccess();
                        } else {
                            ToastUtil.showToast(getContext(), voidXResponse.getErrorMsg());
                        }
                    }
                }));

        // 开始活动逻辑
        addSubscription(flatWithLocationAndFilter(mStartPlayCMD.observeOn(AndroidSchedulers.mainThread()).filter(new
                Func1<Void, Boolean>
                () {
            @Override
            public Boolean call(Void aVoid) {
                return filterGpsEnable();
            }
        }).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showProgress("");

            }
        })).observeOn(Schedulers.io()).switchMap(new Func1<Double[], Observable<XResponse<Void>>>() {
            @Override
            public Observable<XResponse<Void>> call(final Double[] aVoid) {
                return Observable.create(new Observable.OnSubscribe<XResponse<Void>>() {
                    @Override
                    public void call(Subscriber<? super XResponse<Void>> subscriber) {
                        // Stored activity records are deleted before the start request is sent,
                        // whether or not the server accepts it.
                        DaoFactory.deleteActivityRecordsAll(getActivity());
                        String actId = mSaveActivitySport.getActivityId();
                        String userId = XAccountManager.getInstance().getLoginAccountId();
                        XResponse<Void> res = WebApi.createApi().activityStart(new SportStartRequest(actId,
                                userId,
                                aVoid[0],
                                aVoid[1]));
                        if (!subscriber.isUnsubscribed()) {
                            // The play record is saved only when the server accepts the start,
                            // keeping the start time and the location where the user started.
                            if (res.isSuccess()) {
                                ActivitySportPlayRecord playRecord = new ActivitySportPlayRecord(null);
                                playRecord.setActivityId(actId);
                                playRecord.setUserId(userId);
                                playRecord.setLastLon(aVoid[0]);
                                playRecord.setLastLat(aVoid[1]);
                                playRecord.setStartTime(System.currentTimeMillis());
                                mSaveAcivityPlayInfoCMD.onNext(playRecord);
                            }
                            subscriber.onNext(res);
                        }
                    }
                }).subscribeOn(Schedulers.io());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<XResponse<Void>>() {
            @Override
            public void call(XResponse<Void> voidXResponse) {
                dismissProgress();
                if (voidXResponse.isSuccess()) {
                    renderStartPlaySuccess();
                } else {
                    ToastUtil.showToast(getContext(), voidXResponse.getErrorMsg());
                }
            }
        }));

        // 更新统计信息
        addSubscription(mReloadCountInfoCMD.observeOn(Schedulers.io()).map(new Func1<Void, String[]>() {
            @Override
            public String[] call(Void aVoid) {
                // Stays at "0.00" for all three values when no activity is selected.
                String[] result = {"0.00", "0.00", "0.00"};
                if (mSaveActivitySport != null) {
                    String actId = mSaveActivitySport.getActivityId();
                    String userId = XAccountManager.getInstance().getLoginAccountId();
                    ActivitySportPlayRecord data = mActivitySportRecorder.getByActivityIdAndUserId(actId, userId);
                    float distance = data.getDistance();
                    // Distance in meters becomes km, time runs from the record's start time to
                    // now, and pace comes from the last fix's speed, which is 0 before any fix.
                    result[0] = ConvertUtil.meterToKm((long) distance);
                    result[1] = ConvertUtil.milsToHour(System.currentTimeMillis() - data.getStartTime());
                    result[2] = ConvertUtil.speedToMinKm(mLastLocation != null ? mLastLocation.getSpeed() : 0);
                }
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String[]>() {
            @Override
            public void call(String[] infoItems) {
                vCountInfoView.renderInfoValue(infoItems[0], infoItems[1], infoItems[2]);
            }
        }));

        // 采集跑动的轨迹
        addSubscription(mCollectTraceCMD.filter(new Func1<AMapLocation, Boolean>() {
            // Last accepted point. It belongs to this filter instance, so it persists across
            // emissions and is never reset when a competition ends.
            private Location mPreLocation = null;

            @Override
            public Boolean call(AMapLocation aMapLocation) {
                boolean result = true;
                if (!mSaveIsInPlay) {
                    result = false;
                } else if (aMapLocation.getAccuracy() >= 20) {
                    result = false;
                } else if ((mPreLocation != null) && MapUtil.equals(mPreLocation, aMapLocation)) {
                    result = false;
                }
                if (result) {
                    mPreLocation = aMapLocation;
                }
                return result;
            }
        }).observeOn(Schedulers.io()).map(new Func1<AMapLocation, LatLng>() {
            @Override
            public LatLng call(AMapLocation aMapLocation) {
                return new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LatLng>() {
            @Override
            public void call(LatLng latLng) {
                // Runs on the main thread because it creates and updates a map overlay.
                appendLatLngToTraceLine(latLng);
            }
        }));


    }

    /**
     * "Exit now" cancels the activity on the server and finishes the host. "Continue in
     * background" only moves the task back, leaving the trace service and timers running. The
     * neutral button just closes the dialog.
     */
    private void showExitDialog(final ActivitySport activitySport) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.app_name);
        builder.setMessage(String.format("[%1$s]正在进行中,确定要退出吗?", activitySport.getActivityName()));
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("现在退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mExitAppCMD.onNext(activitySport.getActivityId());
            }
        });
        builder.setNegativeButton("后台继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getActivity().moveTaskToBack(false);
            }
        });

        builder.create().show();

    }

    /**
     * The only way to act on a running competition reported at startup: continue feeds the restore
     * stream, cancel feeds the cancel stream.
     */
    private void showRestoreDialog(final String activityId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.tip_restore);
        builder.setPositiveButton(R.string.tip_go_on_competion, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mReStoreActivityCMD.onNext(activityId);
            }
        });
        builder.setNegativeButton(R.string.tip_cacel_competition, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mCancelActivityCMD.onNext(activityId);
            }
        });
        builder.create().show();
    }

    /**
     * The single button runs the retry before dismissing, and the dialog closes only through a
     * button.
     */
    private void showRetryDialog(final Runnable runnable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.app_name);
        builder.setMessage("请求出错");
        builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                runnable.run();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The user's trace line and its points. The line is created on the first point and cleared
     * with the points in clearMap.
     */
    private Polyline mUserPolyline = null;
    private List<LatLng> mUserPolyLineLatLngList = new ArrayList<>();

    /**
     * Every point is kept and the whole list is handed to setPoints each time, so the work grows
     * with the length of the trace.
     */
    private void appendLatLngToTraceLine(LatLng latLng) {
        mUserPolyLineLatLngList.add(latLng);
        if (mUserPolyline == null) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.color(getResources().getColor(R.color.main_color)).width(ViewUtils.dp2px(getActivity(), 3));
            mUserPolyline = mAMap.addPolyline(polylineOptions);
        }
        LogUtils.logMethod(mUserPolyLineLatLngList.size());
        mUserPolyline.setPoints(mUserPolyLineLatLngList);
    }

    /**
     * Replaces the selected activity, collapses the activity rows and resets the play button to
     * sign-in. It is used for both a tap on the list and a restore.
     */
    private void renderSelectSuccess(ActivitySport data) {
        renderActivitySport(data);
        resetHeadListView();
        vTxPlayACK.setVisibility(View.VISIBLE);
        vTxPlayACK.setText("签到");
        vTxPlayACK.setTag(PlayAction.Sign);
        vActionBarACK.setText(data.getActivityName());
    }

    /**
     * Setting the in-play flag opens the trace filter and makes Back show the exit dialog. The
     * button switches to PickVia, so the next tap opens the scanner.
     */
    private void renderStartPlaySuccess() {
        vActionBarACK.setVisibility(View.VISIBLE);
        mSaveIsInPlay = true;
        ToastUtil.showToast(getContext(), "请继续前进");
        // The application context is passed so the service is not tied to this activity.
        TraceServices.start(getActivity().getApplicationContext(), mSaveActivitySport);
        vTxPlayACK.setText("打开");
        vTxPlayACK.setTag(PlayAction.PickVia);
        renderPlayingLayout();
    }

    private void renderSignSuccess() {
        vTxPlayACK.setText("开始");
        vTxPlayACK.setTag(PlayAction.Start);
    }


    /**
     * Resets all competition state after the last point is scanned. The statistics screen is
     * launched with the activity before mSaveActivitySport is cleared, and the trace service is
     * stopped with true, unlike the false used on cancel, exit and destroy.
     */
    private void finishCompetition() {
        mDebugScanId = 0;
        mSavePrePointDistance = 0;
        mSaveIsInPlay = false;
        TraceServices.stop(getActivity(), true);
        ToastUtil.showToast(getActivity(), "恭喜你完成比赛");
        SportStatisticsActivity.launch(getActivity(), mSaveActivitySport);
        mSaveActivitySport = null;
        vActionBarACK.setVisibility(View.GONE);
        // Stops the one-second ticker so no further statistics reloads run after the activity is
        // cleared.
        if (intervalSubscription != null) {
            intervalSubscription.unsubscribe();
        }

        clearMap();
        vCountInfoView.setVisibility(View.GONE);
        vShowCountInfoACK.setVisibility(View.GONE);
        vTxPlayACK.setVisibility(View.GONE);
        vTxPlayACK.setText("签到");
        vTxPlayACK.setTag(PlayAction.Sign);

        topBackGround.setVisibility(View.VISIBLE);
        vLytActivityList.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the route, passed line, score point markers and user trace, and resets the fields so
     * the next render creates new overlays. The location marker and the custom ground overlay are
     * left in place.
     */
    private void clearMap() {
        if (mScorePointsPolyline != null) {
            mScorePointsPolyline.remove();
            mScorePointsPolyline = null;
        }
        mScorePointsLatLngList.clear();
        // destroyMarkerList returns the same list, so clear empties the field itself.
        MapUtil.destroyMarkerList(mScorePointsMarkList).clear();

        mScorePointsPassedLatLngList.clear();
        if (mScorePointsPassedPolyline != null) {
            mScorePointsPassedPolyline.remove();
            mScorePointsPassedPolyline = null;
        }

        mUserPolyLineLatLngList.clear();
        if (mUserPolyline != null) {
            mUserPolyline.remove();
            mUserPolyline = null;
        }
    }


    /**
     * The one-second ticker started by renderPlayingLayout. It is unsubscribed before a restart,
     * on finish and in onDestroy.
     */
    private Subscription intervalSubscription = null;

    /**
     * Switches to the in-play layout: the count button is shown, the top background and activity
     * list are hidden, and the header points to the first score point.
     */
    private void renderPlayingLayout() {
        if (intervalSubscription != null) {
            intervalSubscription.unsubscribe();
        }
        vShowCountInfoACK.setVisibility(View.VISIBLE);
        topBackGround.setVisibility(View.GONE);
        vLytActivityList.setVisibility(View.GONE);
        renderHeaderPoints(null, true);
        // interval(1, 1) emits 0 after one second, then 1, 2 and so on. The timer text shows the
        // tick value, and ticks 0, 10, 20 and so on, at 1, 11, 21 seconds, trigger a statistics
        // reload.
        intervalSubscription = Observable.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long timeCount) {
                vCountInfoView.setTotalTimeText(DateUtils.changSecondsToTime(timeCount));
                if (timeCount % 10 == 0) {
                    mReloadCountInfoCMD.onNext(null);
                }
            }
        });
    }

    /**
     * A null point falls back to the first score point of the selected activity. If there is still
     * no point, neither the header nor the camera changes.
     */
    private void renderHeaderPoints(ScorePoint mCurrentScorePoint, boolean moveTo) {
        if (mCurrentScorePoint == null && mSaveActivitySport != null && CollectionUtils
                .isNotEmpty(mSaveActivitySport
                        .getScorePoints())) {
            mCurrentScorePoint = mSaveActivitySport.getScorePoints().get(0);
        }
        if (mCurrentScorePoint != null) {
            vActionBarACK.setText(String.format("签到地点:NO.%1$s%2$s", mCurrentScorePoint.getIndex(),
                    mCurrentScorePoint.getName()));
            if (moveTo) {
                mAMap.animateCamera(CameraUpdateFactory.changeLatLng(mCurrentScorePoint.latLng()));
            }
        }

    }

    /**
     * Turns each trigger into one 5-second fix lookup. It emits [longitude, latitude], or null
     * when no fix arrives; the filter then drops the null on the main thread, dismisses progress
     * and shows a toast, so callers get only valid coordinates.
     */
    private <T> Observable<Double[]> flatWithLocationAndFilter(Observable<T> observable) {
        return observable.flatMap(new Func1<T, Observable<Double[]>>() {
            @Override
            public Observable<Double[]> call(T t) {
                return LocationClientUtil.onceLocation(getActivity(), 5 * 1000).map(new Func1<AMapLocation,
                        Double[]>() {
                    @Override
                    public Double[] call(AMapLocation aMapLocation) {
                        Double[] lonlat = null;
                        if (aMapLocation != null) {
                            lonlat = new Double[]{aMapLocation.getLongitude(), aMapLocation.getLatitude()};
                        }
                        return lonlat;
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).filter(new Func1<Double[], Boolean>() {
            @Override
            public Boolean call(Double[] doubles) {
                boolean hasLocation = (doubles != null);
                if (!hasLocation) {
                    dismissProgress();
                    ToastUtil.showToast(getContext(), "未获取到有效的位置信息");
                }
                return hasLocation;
            }
        });
    }

    private AlertDialog gpsDialog = null;

    /**
     * Returns true when GPS is on. Otherwise it shows a dialog, built once and reused, whose other
     * button opens the system location settings, and returns false so the calling stream stops.
     */
    private boolean filterGpsEnable() {
        boolean isOk = true;
        if (!SystemUtil.isGpsEnable(getActivity().getApplicationContext())) {
            isOk = false;
            if (gpsDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.app_name);
                builder.setMessage(R.string.tip_open_gps);
                // A null listener still closes the dialog, because AlertDialog buttons dismiss by
                // default.
                builder.setPositiveButton(R.string.label_cancel, null);
                builder.setNegativeButton(R.string.label_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });
                gpsDialog = builder.create();
            }
            gpsDialog.show();

        }
        return isOk;
    }

    /**
     * Rebuilds the rows below the header, one 40dp row per activity. A tap requests that
     * activity's detail. An empty or null list only shows a toast.
     */
    private void showActivityList(List<ActivitySport> data) {
        resetHeadListView();
        if (CollectionUtils.isNotEmpty(data)) {
            for (final ActivitySport sport : data) {
                TextView textView = new TextView(getActivity());
                textView.setText(sport.getActivityName());
                textView.setTextColor(getResources().getColor(R.color.main_color));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen
                        .size_sp_18));
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils
                        .dp2px(getContext(), 40)));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity id is turned into a string for the detail request.
                        getDetailCmd.onNext(new SportDetailRequest().sportId(String.valueOf(sport.getActivityId())));
                    }
                });
                vLytActivityList.addView(textView);
            }
        } else {
            ToastUtil.showToast(getActivity(), "目前没有参加任何活动");
        }
    }

    /**
     * Removes index 1 repeatedly until only the header at index 0 remains.
     */
    private void resetHeadListView() {
        while (vLytActivityList.getChildCount() > 1) {
            vLytActivityList.removeViewAt(1);
        }
    }

    /**
     * Selected activity. It is null before a selection and after finishCompetition, and the scan,
     * statistics, passed-line and custom-map code check or read it.
     */
    private ActivitySport mSaveActivitySport = null;
    /**
     * Recorded distance at the last QR scan. The scan stream subtracts it to get the distance
     * since the previous point.
     */
    private double mSavePrePointDistance = 0;
    private boolean mSaveIsInPlay = false;

    private void renderActivitySport(ActivitySport sport) {
        mSaveActivitySport = sport;
        renderScorePoints(sport.getScorePoints());
    }

    private Polyline mScorePointsPolyline = null;
    private List<LatLng> mScorePointsLatLngList = new ArrayList<>();
    private List<Marker> mScorePointsMarkList = new ArrayList<>();
    private Polyline mScorePointsPassedPolyline = null;
    private List<LatLng> mScorePointsPassedLatLngList = new ArrayList<>();

    /**
     * Rebuilds the markers and the dotted route (z 1, under the passed line at z 2), then fits the
     * camera. The first point gets type 1, the last type 2 and the rest type 0; a single point
     * gets type 1 because the first test wins.
     */
    private void renderScorePoints(List<ScorePoint> scorePointList) {
        MapUtil.destroyMarkerList(mScorePointsMarkList);
        mScorePointsMarkList.clear();
        mScorePointsLatLngList.clear();
        LatLngBounds.Builder builder = LatLngBounds.builder();
        int boundCount = 0;
        if (CollectionUtils.isNotEmpty(scorePointList)) {
            for (ScorePoint scorePoint : scorePointList) {
                mScorePointsLatLngList.add(scorePoint.latLng());
                builder.include(scorePoint.latLng());
                boundCount++;
            }
        }

        if (mScorePointsPolyline == null) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.setDottedLine(true);
            polylineOptions.zIndex(1);
            polylineOptions.color(0xffb21110).width(ViewUtils.dp2px(getContext(), 3));
            polylineOptions.addAll(mScorePointsLatLngList);
            mScorePointsPolyline = mAMap.addPolyline(polylineOptions);
        } else {
            mScorePointsPolyline.setPoints(mScorePointsLatLngList);
        }

        if (CollectionUtils.isNotEmpty(scorePointList)) {
            final int scoreSize = scorePointList.size();
            for (int i = 0; i < scoreSize; i++) {
                ScorePoint scorePoint = scorePointList.get(i);
                if (i == 0) {
                    scorePoint.setType(1);
                } else if (i == scoreSize - 1) {
                    scorePoint.setType(2);
                } else {
                    scorePoint.setType(0);
                }
                mScorePointsMarkList.add(MapUtil.markScorePoint(mAMap, getContext(), scorePoint, i));
            }
        }
        // One point alone cannot form bounds, so the current location is added as a second corner.
        // With one point and no fix, or with zero points, the camera does not move.
        if (mLastLocation != null && boundCount == 1) {
            boundCount += 1;
            builder.include(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()));
        }
        if (boundCount >= 2) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), ViewUtils.dp2px
                    (getActivity(), 10)));
        }
    }

    /**
     * Rebuilds the solid passed line from the first score point up to and including the one whose
     * id matches. For points A, B, C, D with C passed, it draws A, B, C.
     */
    private void renderPassedLine(ScorePoint lastPassedPoint) {
        mScorePointsPassedLatLngList.clear();
        if (lastPassedPoint != null && mSaveActivitySport != null && CollectionUtils.isNotEmpty(mSaveActivitySport
                .getScorePoints())) {
            // Membership is checked with the list's equals before the loop matches by id.
            if (!mSaveActivitySport.getScorePoints().contains(lastPassedPoint)) {
                return;
            }
            for (ScorePoint scorePoint : mSaveActivitySport.getScorePoints()) {
                mScorePointsPassedLatLngList.add(scorePoint.latLng());
                if (scorePoint.getId().equals(lastPassedPoint.getId())) {
                    break;
                }
            }
        }
        if (mScorePointsPassedPolyline == null) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.color(0xffb21110).width(ViewUtils.dp2px(getContext(), 3));
            polylineOptions.addAll(mScorePointsPassedLatLngList);
            polylineOptions.zIndex(2);
            mScorePointsPassedPolyline = mAMap.addPolyline(polylineOptions);
        } else {
            mScorePointsPassedPolyline.setPoints(mScorePointsPassedLatLngList);
        }

    }

    @Override
    protected void initData() {
        // Starts the check for a competition still running on the server, which can open the
        // restore dialog.
        mLoadPreRunningActivityCMD.onNext(null);
    }

    @Override
    public void onDestroy() {
        // Stops the ticker, the location client, the map and the trace service before the base
        // class tears down.
        if (intervalSubscription != null) {
            intervalSubscription.unsubscribe();
        }
        aMapLocationClient.stopLocation();
        aMapLocationClient.onDestroy();
        mapView.onDestroy();
        TraceServices.stop(getActivity(), false);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    private float mDefaultMapLevel = 18;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a successful AMap fix; failed fixes change nothing. The fix reaches
        // the trace stream before mLastLocation is updated.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            mCollectTraceCMD.onNext(aMapLocation);
            // Only the first fix moves the camera to the default zoom, so later fixes do not pull
            // the view away from where the user panned.
            if (mLastLocation == null) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(),
                        aMapLocation.getLongitude()), mDefaultMapLevel));
            }
            this.mLastLocation = aMapLocation;
            vMapControllerView.updateLocation(aMapLocation);
            updateLocationMarker(aMapLocation);
        }

    }

    private Marker mLocationMarker = null;
    private Circle mLocationBgMarker = null;

    /**
     * MapUtil returns the marker and circle to keep, so they can be reused on the next fix instead
     * of added again.
     */
    private void updateLocationMarker(AMapLocation aMapLocation) {
        mLocationMarker = MapUtil.updateLocation(mAMap, aMapLocation, mLocationMarker);
        mLocationBgMarker = MapUtil.updateLocationBg(mAMap, aMapLocation, mLocationBgMarker);
    }

    @Override
    public boolean onMapTypeChecked(int type) {
        // type 3 is the activity's custom map layer
        if (type == 3) {
            // The image is loaded again on every choice of this type.
            renderCurrentCustomMap();
        } else {
            hideCurrentCustomeMap(false);
        }
        // Always returns false.
        return false;
    }

    private GroundOverlay mGroundOverlay = null;

    /**
     * Shows the selected activity's custom map image stretched over the bounds of its two corners.
     * The overlay is created once and afterwards only has its image and bounds replaced. At z -1
     * it lies below the polylines, and once loaded the camera fits those bounds with 20dp padding.
     */
    private void renderCurrentCustomMap() {
        if (mSaveActivitySport != null) {
            SportMap sportMap = mSaveActivitySport.getSmap();
            if (sportMap != null && !TextUtils.isEmpty(sportMap.getSmapPicUrl())) {

                final LatLngBounds latLngBounds = new LatLngBounds.Builder().include(new LatLng(sportMap
                        .getLatitudeLeftTop(), sportMap
                        .getLongitudeLeftTop()))
                        .include(new LatLng(sportMap.getLatitudeRightBottom(), sportMap
                                .getLongitudeRightBottom()))
                        .build();
                XImageLoader.getDefault(getActivity()).displayImage(sportMap.getSmapPicUrl(), new
                        ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                                showProgress("");
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                dismissProgress();
                                // Shows the cause's message when there is one, otherwise the
                                // failure type.
                                Throwable cause = failReason.getCause();
                                ToastUtil.showToast(getActivity(), String.format("地图加载失败:%1$s", cause != null
                                        ? cause.getMessage() : failReason.getType()));
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                dismissProgress();
                                if (mGroundOverlay == null) {
                                    mGroundOverlay = mAMap.addGroundOverlay(new GroundOverlayOptions().anchor(0.5f,
                                            0.5f).transparency(0.1f).image(BitmapDescriptorFactory
                                            .fromBitmap(bitmap)).zIndex(-1).positionFromBounds(latLngBounds));
                                } else {
                                    mGroundOverlay.setImage(BitmapDescriptorFactory.fromBitmap(bitmap));
                                    mGroundOverlay.setPositionFromBounds(latLngBounds);
                                }
                                mGroundOverlay.setVisible(true);
                                mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, ViewUtils.dp2px
                                        (getActivity(), 20)));
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                                dismissProgress();
                            }
                        });
            } else {
                ToastUtil.showToast(getActivity(), "当前活动暂无定制地图");
            }
        } else {
            ToastUtil.showToast(getActivity(), "当前未选择任何活动");
        }
    }

    /**
     * Hides the overlay. With remove true it is also taken off the map; the call in
     * onMapTypeChecked passes false, so the overlay is kept for renderCurrentCustomMap to reuse.
     */
    private void hideCurrentCustomeMap(boolean remove) {
        if (mGroundOverlay != null) {
            mGroundOverlay.setVisible(false);
            if (remove) {
                mGroundOverlay.remove();
            }
        }
    }
}
