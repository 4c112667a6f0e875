/*
 * Wraps Bluetooth access across Android versions. getAdapter picks the adapter source by API
 * level, and scanBluetooth turns Bluetooth LE scanning into an RxJava Observable of found devices.
 * Setup problems come back as an Observable that fails with XException code -1, not as a thrown
 * exception. The scan stops on unsubscribe, error or completion.
 */
package com.bravelix.app.sport.provider;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bravelix.app.sport.v2.exception.XException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;

public class BluetoothCompat {

	public static BluetoothAdapter getAdapter(Context context) {
		// API 18 and above get the adapter from the BluetoothManager system service, and older
		// versions use the static default adapter.
		if (Build.VERSION.SDK_INT >= 18) {
			BluetoothManager ble = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			return ble.getAdapter();
		} else {
			return BluetoothAdapter.getDefaultAdapter();
		}
	}

	public static Observable<BluetoothDevice> scanBluetooth(final BluetoothAdapter bluetoothAdapter) {
		// The checks run in this order: a missing adapter is reported before a disabled one, and
		// both before the API-level check.
		if (bluetoothAdapter == null) {
			return Observable.error(new XException(-1, "您的手机不支持蓝牙"));
		} else if (!bluetoothAdapter.isEnabled()) {
			return Observable.error(new XException(-1, "当前蓝牙不可用"));
		} else if (Build.VERSION.SDK_INT < 18) {
			return Observable.error(new XException(-1, "您的手机不支持低功耗蓝牙"));
		} else {

			// A one-element array lets the stop handlers below see the callback that is created at
			// subscribe time, because anonymous classes can only capture final variables.
			final BluetoothAdapter.LeScanCallback leScanCallBack[] = new BluetoothAdapter.LeScanCallback[1];

			return Observable.create(new Observable.OnSubscribe<BluetoothDevice>() {
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
				@Override
				public void call(final Subscriber<? super BluetoothDevice> subscriber) {
					leScanCallBack[0] = new BluetoothAdapter.LeScanCallback() {
						@Override
						public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
							// onLeScan can report the same device many times, so downstream can
							// receive repeats.
							subscriber.onNext(bluetoothDevice);
						}
					};
					Log.d("Bluetooth", "startLeScan: ");
					bluetoothAdapter.startLeScan(leScanCallBack[0]);
				}
			}).doOnUnsubscribe(new Action0() {
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
				@Override
				public void call() {
					// The null check covers an unsubscribe that happens before any scan was
					// started.
					if (leScanCallBack[0] != null) {
						Log.d("Bluetooth", "stopLeScan: ");
						bluetoothAdapter.stopLeScan(leScanCallBack[0]);
					}
				}
			}).doOnError(new Action1<Throwable>() {
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
				@Override
				public void call(Throwable throwable) {
					if (leScanCallBack[0] != null) bluetoothAdapter.stopLeScan(leScanCallBack[0]);
				}
			}).doOnCompleted(new Action0() {
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
				@Override
				public void call() {
					if (leScanCallBack[0] != null) bluetoothAdapter.stopLeScan(leScanCallBack[0]);
				}
			});
		}
	}
}
