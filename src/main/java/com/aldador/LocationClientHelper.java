/*
 * Converts an Inner_3dMap_locationOption into settings on an AMapLocationClientOption, and
 * connects an Inner_3dMap_locationListener to an AMapLocationClient through a
 * LocationListenerAdapter. Callers create an option with createClientOption, fill it with
 * applyOptions, and pass the client as a plain Object to bindLocationListener.
 */
package com.aldador;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.autonavi.amap.mapcore.Inner_3dMap_locationListener;
import com.autonavi.amap.mapcore.Inner_3dMap_locationOption;

public final class LocationClientHelper {

	public static AMapLocationClientOption createClientOption() {
		return new AMapLocationClientOption();
	}

	public static void applyOptions(AMapLocationClientOption clientOption, Inner_3dMap_locationOption options) {
		// Any Throwable from a getter or setter is swallowed, so a failure partway leaves the
		// earlier settings applied and the rest at their defaults.
		try {
			clientOption.setInterval(options.getInterval());
			// Any mode other than Battery_Saving or Device_Sensors falls back to high accuracy.
			AMapLocationClientOption.AMapLocationMode clientMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
			switch (options.getLocationMode()) {
			case Battery_Saving:
				clientMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving;
				break;
			case Device_Sensors:
				clientMode = AMapLocationClientOption.AMapLocationMode.Device_Sensors;
				break;
			default:
				break;
			}
			clientOption.setLocationMode(clientMode);
			clientOption.setOnceLocation(options.isOnceLocation());
			clientOption.setNeedAddress(options.isNeedAddress());
		} catch (Throwable t) {
			// 忽略设置选项时的异常
		}
	}

	/**
	 * locationClient must be an AMapLocationClient, or the cast throws ClassCastException.
	 */
	public static void bindLocationListener(Object locationClient, Inner_3dMap_locationListener listener) {
		LocationListenerAdapter adapter = new LocationListenerAdapter();
		adapter.setListener(listener);
		((AMapLocationClient) locationClient).setLocationListener(adapter);
	}

}
