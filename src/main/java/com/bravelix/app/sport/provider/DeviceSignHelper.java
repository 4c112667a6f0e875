/*
 * Detects a sign-in checkpoint either from an NFC tag or from a nearby Bluetooth device name, and
 * matches the id it reads against the activity's score points that are not yet passed. requestScan
 * returns an Observable. In NFC mode, subscribing only stores the subscriber and the target id in
 * volatile fields, and onNewIntent later reads them when the host activity forwards a tag intent.
 * In Bluetooth mode, subscribing starts a scan and emits the first matching point. The host
 * activity must forward onResume, onPause and onNewIntent so tags reach this helper, and every
 * request gives up after 3 seconds without a result.
 */
package com.bravelix.app.sport.provider;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.util.Log;

import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.ScorePoint;
import com.bravelix.app.sport.v2.exception.XException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

public class DeviceSignHelper {

    private final static String TAG = "DeviceSignHelper";

    private Activity activity = null;
    private ActivitySport activitySport = null;

    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;
    /**
     * Device id the pending NFC request must match; null accepts any unpassed point. It is set
     * when requestScan is subscribed and cleared by its cleanup actions.
     */
    private volatile String mTargetId;

    private BluetoothAdapter bluetoothAdapter = null;

    /**
     * Subscriber of the active NFC request; onNewIntent does nothing while this is null. It is
     * volatile because it is set, read and cleared from separate callbacks.
     */
    private volatile Subscriber<? super ScorePoint> mNFCSubscriber = null;
    private boolean isResume;

    public DeviceSignHelper(Activity activity, ActivitySport activitySport) {
        this.activity = activity;
        this.activitySport = activitySport;
        // isResume is still false at this point, so for NFC activities foreground dispatch is
        // enabled as soon as the helper is built.
        if (activitySport.isNFCSign() && !isResume) {
            this.onResume();
        }
    }

    public boolean onNewIntent(Intent nfcIntent) {
        // Both fields are copied into locals once, so a cleanup that runs mid-method cannot null
        // them between the checks and the emit.
        Subscriber<? super ScorePoint> subscriber = mNFCSubscriber;
        String targetId = mTargetId;
        if (subscriber == null) {
            return false;
        }

        try {
            Tag tag = nfcIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            Log.d(TAG, "extraTag: " + tag);
            // A missing tag or an empty id returns false without signalling the subscriber, which
            // then keeps waiting until the timeout.
            if (tag != null && tag.getId() != null && tag.getId().length > 0) {
                byte[] bytes = tag.getId();
                Log.d(TAG, "extraTag.getId: " + Arrays.toString(bytes));
                // A leading byte of -1 is removed; the remaining bytes are decoded as text with
                // the platform charset and trimmed.
                if (bytes[0] == -1) {
                    bytes = Arrays.copyOfRange(bytes, 1, bytes.length);
                }
                String id = new String(bytes).trim();
                ScorePoint scorePoint = onFoundSignDevice(id);

                if (scorePoint != null) {
                    // When a target is set, a valid but different point ends the request with an
                    // error instead of being emitted.
                    if (targetId != null && !scorePoint.getDeviceId().equals(targetId)) {
                        subscriber.onError(new XException(-1, "非当前打卡点"));
                        return false;
                    }
                    subscriber.onNext(scorePoint);
                    subscriber.onCompleted();
                    return true;
                } else {
                    subscriber.onError(new XException(-1, "未识别到正确的打卡点"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while reading or matching the tag ends the request with an error that
            // carries the exception message.
            subscriber.onError(new XException(-1, "识别打卡点信息发生错误\r\n" + e.getMessage()));
        }
        return false;
    }

    /**
     * Each byte is masked to 0..255 and written as two lowercase hex digits, so {0x0A, (byte)
     * 0xFF} gives "0aff"; null or empty input returns null rather than "".
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }


    /**
     * Must be called from the host activity's onResume so that tag intents are routed to that
     * activity while it is in front; without an NFC adapter it only sets the flag.
     */
    public void onResume() {
        isResume = true;
        if (getNfcAdapter() != null) {
            getNfcAdapter().enableForegroundDispatch(activity, getNFCPendingIntent(), null, null);
        }
    }

    private PendingIntent getNFCPendingIntent() {
        // Created once. The intent targets the host activity's own class, so tag discoveries come
        // back to that activity, which must pass them to onNewIntent.
        if (mPendingIntent == null) {
            mPendingIntent = PendingIntent.getActivity(activity, 0,
                    new Intent(activity, activity.getClass()), 0);
        }
        return mPendingIntent;
    }

    private NfcAdapter getNfcAdapter() {
        if (mNfcAdapter == null) {
            // Stays null on devices without NFC; onResume, onPause and requestScan all check for
            // that.
            mNfcAdapter = NfcAdapter.getDefaultAdapter(activity.getApplicationContext());
        }
        return mNfcAdapter;
    }

    /**
     * Must be called from the host activity's onPause, because foreground dispatch has to be
     * disabled before the activity leaves the foreground.
     */
    public void onPause() {
        isResume = false;
        if (getNfcAdapter() != null) {
            getNfcAdapter().disableForegroundDispatch(activity);
        }
    }

    public void onDestroy() {
        // After this, onResume and requestScan must not run, since activity and activitySport are
        // null.
        activity = null;
        activitySport = null;
        bluetoothAdapter = null;
        mNFCSubscriber = null;
        mTargetId = null;
    }

    private BluetoothAdapter getBluetoothAdapter() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothCompat.getAdapter(activity.getApplication());
        }
        return bluetoothAdapter;
    }


    public Observable<ScorePoint> requestScan(final String targetDeviceId) {
        Log.d(TAG, "requestScan: targetId " + targetDeviceId);
        // deviceSet and the one-slot Subscription holder belong to this call and are shared by
        // every subscription to the returned Observable. The array lets the callbacks reach the
        // scan subscription, which is assigned only after subscribe returns.
        final HashSet<String> deviceSet = new HashSet<String>();
        final Subscription[] bluetoothSubscription = new Subscription[1];
        return Observable
                .create(new Observable.OnSubscribe<ScorePoint>() {
                    @Override
                    public void call(final Subscriber<? super ScorePoint> subscriber) {
                        // NFC mode only registers the subscriber here; the result arrives later
                        // through onNewIntent.
                        if (activitySport.isNFCSign()) {
                            if (getNfcAdapter() == null) {
                                subscriber.onError(new XException(-1, "对不起，您的设备不支持NFC"));
                                return;
                            }
                            mNFCSubscriber = subscriber;
                            mTargetId = targetDeviceId;
                        } else if (activitySport.isBlueToothSign()) {
                            bluetoothSubscription[0] = BluetoothCompat.scanBluetooth(getBluetoothAdapter())
                                    .subscribe(new Subscriber<BluetoothDevice>() {
                                        @Override
                                        public void onCompleted() {
                                            subscriber.onCompleted();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            subscriber.onError(e);
                                        }

                                        @Override
                                        public void onNext(BluetoothDevice bluetoothDevice) {

                                            Log.d("Bluetooth", "onNext: " + bluetoothDevice.getName());
                                            String id = bluetoothDevice.getName();
                                            // Each device name is examined only once per
                                            // requestScan call, so repeated advertisements from
                                            // the same device are ignored.
                                            if (id != null && !deviceSet.contains(id)) {
                                                deviceSet.add(id);
                                                ScorePoint scorePoint = onFoundSignDevice(id);
                                                if (scorePoint != null) {
                                                    // A point other than the target is skipped, and
                                                    // scanning continues.
                                                    if (targetDeviceId != null && !targetDeviceId.equals(scorePoint.getDeviceId())) {
                                                        return;
                                                    }
                                                    if (bluetoothSubscription[0] != null) {
                                                        // The scan is stopped before emitting, so no further
                                                        // devices are processed.
                                                        bluetoothSubscription[0].unsubscribe();
                                                    }
                                                    // Emits nothing if downstream has already gone, for
                                                    // example after the timeout fired.
                                                    if (subscriber.isUnsubscribed()) {
                                                        return;
                                                    }
                                                    subscriber.onNext(scorePoint);
                                                    subscriber.onCompleted();
                                                }
                                            }
                                        }
                                    });
                        } else {
                            subscriber.onError(new XException(-1, "仅支持NFC 和 蓝牙 打卡"));
                        }
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Both cleanup actions clear the NFC state and stop the Bluetooth scan.
                        // Whether the request completes or is unsubscribed, no stale subscriber is
                        // left for onNewIntent.
                        mNFCSubscriber = null;
                        mTargetId = null;
                        if (bluetoothSubscription[0] != null) {
                            bluetoothSubscription[0].unsubscribe();
                        }
                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        mNFCSubscriber = null;
                        mTargetId = null;
                        if (bluetoothSubscription[0] != null) {
                            bluetoothSubscription[0].unsubscribe();
                        }
                    }
                })
                .timeout(3, TimeUnit.SECONDS, Observable.create(new Observable.OnSubscribe<ScorePoint>() {
                    @Override
                    public void call(Subscriber<? super ScorePoint> subscriber) {
                        mNFCSubscriber = null;
                        mTargetId = null;
                        if (bluetoothSubscription[0] != null) {
                            bluetoothSubscription[0].unsubscribe();
                        }
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        subscriber.onError(new XException(-1, targetDeviceId == null ? "附近未发现打卡点" : "附近未发现当前打卡点"));
                    }
                }));
    }

    private ScorePoint onFoundSignDevice(String deviceId) {
        // Returns the first unpassed point whose device id equals the id that was read. Passed
        // points are skipped, so reading a checkpoint that was already passed yields null: an
        // error for NFC, and silence for Bluetooth.
        for (ScorePoint scorePoint : activitySport.getScorePoints()) {
            if (!scorePoint.isPassed() && scorePoint.getDeviceId() != null && scorePoint.getDeviceId().equals(deviceId)) {
                return scorePoint;
            }
        }
        return null;
    }


}
