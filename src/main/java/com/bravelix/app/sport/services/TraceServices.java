/*
 * Records a user's location track during an activity sport as a foreground service and syncs it to
 * the server. Location fixes are filtered, then turned into positions and handed to a single
 * background handler thread. That thread saves them, adds to the running distance in the play
 * record, feeds the speed collector, and on timers uploads pending positions and speed samples.
 * The service must be started with a sport through start(); onCreate builds the thread first.
 * Stopping queues a final flush that uploads, clears local stores and ends the thread.
 */
package com.bravelix.app.sport.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bravelix.app.sport.MApplication;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.ActivitySportPlayRecord;
import com.bravelix.app.sport.model.UserPosition;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.BatchUploadLocationRequest;
import com.bravelix.app.sport.provider.ActivitySportRecorder;
import com.bravelix.app.sport.provider.PositionRecorder;
import com.bravelix.app.sport.utils.LocationClientUtil;
import com.bravelix.app.sport.v2.activity.GameActivity;
import com.bravelix.app.sport.v2.model.SpeedCollector;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the location listener itself, so fixes arrive in onLocationChanged once the client is
 * requested in onStartCommand.
 */
public class TraceServices extends Service implements AMapLocationListener {

    private static final String TAG = "TraceService";
    private static final int NOTIFY_ID = 1234;

    /**
     * Location request interval in milliseconds; also the delay before the first position upload
     * after a start.
     */
    private static final long TIME_LISTENER = 2000;
    private static final int DISTANCE_RECORD = 10;

    /**
     * Positions are uploaded every 30 seconds and a speed sample every 60 seconds, each chain
     * re-posted by its own handler case.
     */
    private static final long TIME_UPLOAD = 30000;
    private static final long TIME_UPLOAD_SPEED = 60000;//1 min

    private AMapLocationClient mAmapLocationClient = null;
    /**
     * Last fix that passed filterLocation; the reference for judging the next fix's time gap and
     * movement.
     */
    private AMapLocation mLastLocation = null;
    private XAccountManager mXAccountManager = null;

    private ActivitySport mActivitySport = null;

    /**
     * Every save, upload and speed step runs on this one thread in queue order, which keeps
     * database and network work off the main thread and serializes access to the recorders and
     * speedItemList.
     */
    private HandlerThread mTimerThread = null;
    private TimerHandler mTimerHandler = null;

    private PositionRecorder positionRecorder = null;
    private ActivitySportRecorder mActivitySportRecorder = null;
    /**
     * Shared by the handler cases: MSG_SAVE feeds it distances, the uploads take samples from it,
     * and the flush resets it.
     */
    private final SpeedCollector speedCollector = new SpeedCollector();


    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with releaseLock in onDestroy, so the lock is held for the service's lifetime.
        MApplication.getInstance().acquireLock();
        positionRecorder = new PositionRecorder(this.getApplicationContext());
        mActivitySportRecorder = new ActivitySportRecorder(this.getApplicationContext());
        mXAccountManager = XAccountManager.getInstance(this.getApplicationContext());
        mTimerThread = new HandlerThread("trace_thread");
        mTimerThread.start();
        // Bound to the worker thread's looper so that handleMessage runs there rather than on the
        // main thread.
        mTimerHandler = new TimerHandler(mTimerThread.getLooper());
    }


    /**
     * Builds the ongoing notification required by startForeground: the activity name as title and
     * ticker, and a tap that opens GameActivity with CLEAR_TOP.
     */
    private Notification createNotifycation(ActivitySport ActivitySport) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setContentTitle(ActivitySport.getActivityName());
        builder.setSmallIcon(R.drawable.icon_small);
        builder.setWhen(System.currentTimeMillis());
        builder.setTicker(String.format("[%1$s]开始进行", ActivitySport.getActivityName()));
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
        builder.setAutoCancel(false);
        Intent bIntent = new Intent(this, GameActivity.class);
        bIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across repeated starts.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, bIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setContentText("正在进行中...");
        return builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MApplication.getInstance().releaseLock();
        stopForeground(true);
        destroyLocation();
        // The periodic messages are removed so they cannot re-post themselves; the flush is queued
        // behind any MSG_SAVE already waiting, so those positions are saved before the final
        // upload.
        mTimerHandler.removeMessages(TimerHandler.MSG_UPLOAD);
        mTimerHandler.removeMessages(TimerHandler.MSG_COLLECT_SPEED);
        mTimerHandler.sendEmptyMessage(TimerHandler.MSG_FLUSH_AND_STOP);
    }

    private void destroyLocation() {
        if (mAmapLocationClient != null) {
            mAmapLocationClient.stopLocation();
            mAmapLocationClient.onDestroy();
        }
    }

    /**
     * Only a CMD_START intent carrying a KEY_SPORT parcel has any effect; a repeated start
     * replaces the current sport and restarts both timer chains.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String cmd = intent.getAction();
            ActivitySport ActivitySport = intent.getParcelableExtra("KEY_SPORT");
            if (CMD_START.equals(cmd) && ActivitySport != null) {
                startForeground(NOTIFY_ID, createNotifycation(ActivitySport));
                // Removing pending messages before re-posting keeps exactly one upload chain and
                // one speed chain alive after repeated starts.
                mTimerHandler.removeMessages(TimerHandler.MSG_UPLOAD);
                mTimerHandler.removeMessages(TimerHandler.MSG_COLLECT_SPEED);
                this.mActivitySport = ActivitySport;
                // An already running location client is kept; a missing or stopped one is torn
                // down and requested again.
                if (mAmapLocationClient == null || !mAmapLocationClient.isStarted()) {
                    destroyLocation();
                    mAmapLocationClient = LocationClientUtil.requestLocation(this.getApplicationContext(), TIME_LISTENER, this);
                }
                // Speed upload runs at once and then every minute; the first position upload
                // follows after 2 seconds and then every 30 seconds.
                mTimerHandler.sendEmptyMessage(TimerHandler.MSG_COLLECT_SPEED);
                mTimerHandler.sendEmptyMessageDelayed(TimerHandler.MSG_UPLOAD, TIME_LISTENER);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Appends the current sample and sends the whole pending list; the list is cleared only on
     * success, so after two failed rounds the third request carries three samples.
     */
    private void uploadUserSpeed() {
        speedItemList.add(speedCollector.compute());
        XResponse<Void> response = WebApi.createApi().batchUploadSpeed(mXAccountManager.getLoginAccountId(), mActivitySport, speedItemList);
        if (response.isSuccess()) {
            speedItemList.clear();
        }
    }

    /**
     * Pending speed samples; only the handler thread touches it.
     */
    List<SpeedCollector.SpeedItem> speedItemList = new ArrayList<>();

    /**
     * Reads positions not yet uploaded for the logged-in user and current activity and sends them
     * in one batch as longitude, latitude and epoch milliseconds. On success each is marked
     * uploaded and written back in a transaction; on failure they stay pending for the next round.
     * It does nothing without a sport or with an empty list.
     */
    private void uploadUserPositions() {
        if (mActivitySport != null) {
            String userId = mXAccountManager.getLoginAccountId();
            String activityId = mActivitySport.getActivityId();
            List<UserPosition> userPositionList = positionRecorder.needUploadByUserIdAndActivityId(userId, activityId);
            if (userPositionList != null && userPositionList.size() > 0) {
                WebApi webApi = WebApi.createApi();

                Iterator<UserPosition> userPositions = userPositionList.iterator();

                BatchUploadLocationRequest batchUploadLocationRequest = new BatchUploadLocationRequest(userId, activityId);
                List<BatchUploadLocationRequest.UploadLocation> uploadLocationList = new ArrayList<>();
                batchUploadLocationRequest.data(uploadLocationList);
                UserPosition userPosition = null;
                XResponse<Void> voidXResponse = null;
                while (userPositions.hasNext()) {
                    userPosition = userPositions.next();
                    uploadLocationList.add(new BatchUploadLocationRequest.UploadLocation(userPosition.getLon().doubleValue(), userPosition.getLat().doubleValue(), userPosition.getCreateTime().getTime()));
                }
                voidXResponse = webApi.uploadLocationBatch(batchUploadLocationRequest);
                if (voidXResponse.isSuccess()) {
                    for (UserPosition uerPosition : userPositionList) {
                        uerPosition.setIsUpload(voidXResponse.isSuccess());
                    }
                    positionRecorder.updateUploadInTx(userPositionList);
                }
            }
        }
    }

    /**
     * Binding is not offered; the service is used only through startService and stopService.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static final String CMD_START = "CMD_START";

    /**
     * The sport travels as a parcelable under "KEY_SPORT", the key onStartCommand reads back.
     */
    public static void start(Context mContext, ActivitySport ActivitySport) {
        Intent intent = new Intent(mContext, TraceServices.class);
        intent.setAction(CMD_START);
        intent.putExtra("KEY_SPORT", ActivitySport);
        mContext.startService(intent);
    }

    /**
     * Stopping the service runs onDestroy, which queues the final flush.
     */
    public static void stop(Context mContext, boolean isComplete) {
        Intent intent = new Intent(mContext, TraceServices.class);
        mContext.stopService(intent);
    }

    /**
     * An accepted fix becomes mLastLocation even when no sport is set; a position is queued only
     * when one is. Its time comes from the device clock, not from the fix.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        aMapLocation = filterLocation(aMapLocation);
        if (aMapLocation != null) {
            mLastLocation = aMapLocation;
            ActivitySport activitySport = this.mActivitySport;
            if (activitySport != null) {
                UserPosition userPosition = new UserPosition();
                userPosition.setActivityId(activitySport.getActivityId());
                userPosition.setCreateTime(new Date(System.currentTimeMillis()));
                userPosition.setLat(aMapLocation.getLatitude());
                userPosition.setLon(aMapLocation.getLongitude());
                userPosition.setSourceType(aMapLocation.getProvider());
                userPosition.setUserId(mXAccountManager.getLoginAccountId());
                Message msg = Message.obtain();
                msg.what = TimerHandler.MSG_SAVE;
                msg.obj = userPosition;
                mTimerHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Rejects fixes that are null, carry a nonzero error code, or have an accuracy of 20 m or
     * more. The first accepted fix always passes. After that, a fix less than 5 s from the last
     * one must be more than 5 m away: 3 s and 4 m apart is rejected, 3 s and 8 m is kept, 6 s
     * apart is kept at any distance.
     */
    private AMapLocation filterLocation(AMapLocation aMapLocation) {
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return null;
        }
        if (aMapLocation.getAccuracy() >= 20) {
            return null;
        }
        float timeDiff = 0f;
        AMapLocation lastLocation = mLastLocation;
        if (lastLocation == null) {
            return aMapLocation;
        }
        // The absolute value lets a fix with an earlier timestamp be judged by the same gap.
        timeDiff = Math.abs(lastLocation.getTime() - aMapLocation.getTime());
        if (timeDiff < 5000) {
            LatLng l1 = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            LatLng l2 = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            float distance = AMapUtils.calculateLineDistance(l1, l2);
            if (distance > 5) {
                return aMapLocation;
            }
        } else {
            return aMapLocation;
        }
        return null;
    }

    private class TimerHandler extends Handler {

        static final int MSG_SAVE = 1;
        static final int MSG_UPLOAD = 2;
        static final int MSG_FLUSH_AND_STOP = 3;
        static final int MSG_COLLECT_SPEED = 4;

        public TimerHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Saves the position, then advances the play record: the straight-line distance
                // from the stored last point is added and truncated to a whole number, so 1200
                // plus 7.8 becomes 1207. With no stored last point only the point is recorded, and
                // with no play record only the position is saved.
                case MSG_SAVE:
                    UserPosition userPosition = (UserPosition) msg.obj;
                    positionRecorder.save(userPosition);
                    ActivitySportPlayRecord activitySportPlayRecord = mActivitySportRecorder.getByActivityIdAndUserId(userPosition.getActivityId(), userPosition.getUserId());
                    if (activitySportPlayRecord != null) {
                        Double preLat = activitySportPlayRecord.getLastLat();
                        Double preLon = activitySportPlayRecord.getLastLon();
                        if (preLat != null && preLon != null) {
                            float distance = AMapUtils.calculateLineDistance(new LatLng(preLat.doubleValue(), preLon.doubleValue()), new LatLng(userPosition.getLat().doubleValue(), userPosition.getLon().doubleValue()));
                            activitySportPlayRecord.setDistance((long) (activitySportPlayRecord.getDistance() + distance));
                            // The collector receives the cumulative distance, not the step just
                            // added.
                            speedCollector.collect(activitySportPlayRecord.getDistance());
                        }
                        activitySportPlayRecord.setLastLat(userPosition.getLat());
                        activitySportPlayRecord.setLastLon(userPosition.getLon());

                        mActivitySportRecorder.update(activitySportPlayRecord);
                    }
                    break;

                case MSG_UPLOAD:
                    uploadUserPositions();
                    sendEmptyMessageDelayed(MSG_UPLOAD, TIME_UPLOAD);
                    break;

                case MSG_COLLECT_SPEED:
                    uploadUserSpeed();
                    sendEmptyMessageDelayed(MSG_COLLECT_SPEED, TIME_UPLOAD_SPEED);
                    break;

                // Final speed and position uploads run first, then both recorders are cleared
                // whatever the upload results, and quitting the looper ends the thread so no later
                // message is handled.
                case MSG_FLUSH_AND_STOP:
                    uploadUserSpeed();
                    speedCollector.reset();
                    uploadUserPositions();
                    mActivitySportRecorder.clearAll();
                    positionRecorder.clearAll();
                    mTimerThread.quit();
                    break;
            }
        }

    }
}
