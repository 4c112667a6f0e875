/*
 * Keeps one last location and decides, for each new fix, whether to switch to it or keep returning
 * the previous one, based on accuracy, the distance between the two points and elapsed time.
 * filterLocation is the entry point: it reads GeoUtils.getCurrentTime and updates lastLocation,
 * lastUpdateTime, lastSwitchTime and pendingSinceTime, which persist across calls on the instance
 * from getInstance. A gap of over 30 seconds since the previous call adopts the new fix outright.
 * A run of poor-accuracy fixes is held back until it has lasted more than 30 seconds.
 */
package com.aldador;

import android.text.TextUtils;

/**
 * 根据精度、距离和时间过滤定位结果，避免定位点跳动
 */
public final class LocationFilter {
	/**
	 * Created lazily by getInstance, which holds the class lock.
	 */
	private static LocationFilter instance = null;

	private LocationData lastLocation = null;

	/**
	 * 上次切换定位点的时间
	 */
	private long lastSwitchTime = 0;

	/**
	 * 进入低精度定位的时间，0表示未进入
	 */
	private long pendingSinceTime = 0;

	/**
	 * Holds the location type of the latest fix that gets past the early checks in filterLocation.
	 */
	int locationType = 0;

	private LocationFilter() {
	}

	public synchronized static LocationFilter getInstance() {
		if (null == instance) {
			instance = new LocationFilter();
		}
		return instance;
	}

	public static LocationData passThrough(LocationData location) {
		return location;
	}

	/**
	 * Clock time of the previous filterLocation call; starting at 0 makes the first call take the
	 * 30-second branch.
	 */
	long lastUpdateTime = 0;

	/**
	 * 基于精度值过滤
	 *
	 * @param location
	 *            定位返回点
	 * @return 过滤后的定位点
	 */
	public final LocationData filterLocation(LocationData location) {

		// 距离上次更新超过30秒，直接采用新的定位点
		if (GeoUtils.getCurrentTime() - lastUpdateTime > 30 * 1000) {
			lastLocation = location;
			lastUpdateTime = GeoUtils.getCurrentTime();
			return this.lastLocation;
		}
		lastUpdateTime = GeoUtils.getCurrentTime();
		// If either point fails ValidityChecks, the new fix is adopted and becomes the reference
		// for later calls.
		if (!ValidityChecks.isValid(lastLocation) || !ValidityChecks.isValid(location)) {
			lastSwitchTime = GeoUtils.getCurrentTime();
			lastLocation = location;
			return lastLocation;
		}
		// 定位时间相同且精度小于300，直接返回新的点
		if (location.getTime() == lastLocation.getTime() && location.getAccuracy() < 300) {
			return location;
		}
		// GPS定位，或楼层、建筑不同时，直接切换
		if (location.getProvider().equalsIgnoreCase("gps") || !(location.getFloorLevel() == lastLocation.getFloorLevel())
				|| !(location.getBuildingId().equals(lastLocation.getBuildingId()) || TextUtils.isEmpty(location
						.getBuildingId()))) {
			lastSwitchTime = GeoUtils.getCurrentTime();
			lastLocation = location;
			return lastLocation;
		}
		// From here on, both points are valid, have different times (or the new one is 300 m or
		// worse), and share floor and building.
		locationType = location.getLocationType();
		float distance = GeoUtils.distance(new double[] { location.getLatitude(), location.getLongitude(),
				lastLocation.getLatitude(), lastLocation.getLongitude() });
		float lastAcc = lastLocation.getAccuracy();
		float locAcc = location.getAccuracy();
		float diffAcc = locAcc - lastAcc;
		long curTime = GeoUtils.getCurrentTime();
		long nFix = curTime - lastSwitchTime;

		// 进入低精度定位
		if ((lastAcc < 101 && locAcc > 299) || (lastAcc > 299 && locAcc > 299)) {
			// 记录第一次进入低精度定位的时间
			if (0 == pendingSinceTime) {
				pendingSinceTime = curTime;
				return lastLocation;
			}
			// 低精度持续超过30秒，切换位置
			if ((curTime - pendingSinceTime) > 30 * 1000) {
				lastSwitchTime = curTime;
				lastLocation = location;
				pendingSinceTime = 0;
				return lastLocation;
			} else {
				return lastLocation;
			}
		} else if ((locAcc < 100 && lastAcc > 299)) {
			/* 低精度定位过程，出现了高精度定位 */
			lastSwitchTime = curTime;
			lastLocation = location;
			pendingSinceTime = 0;
			return lastLocation;
		} else {
			if (locAcc <= 299) {
				pendingSinceTime = 0;
			}
			// 如果两点之间的距离<10米，只在精度明显提升时切换
			if (distance < 10 && distance > 0.1 && locAcc > 5.0f) {
				// 精度没有提升300以上，不切换
				if (diffAcc >= -300) {
					return lastLocation;
				}
				// 精度提升2倍
				else if ((lastAcc / locAcc >= 2.0f)) {
					lastSwitchTime = curTime;
					lastLocation = location;
					return lastLocation;
				} else {
					return lastLocation;
				}
			}
			// 精度下降300米以上且距上次切换不足30秒，保留上次的点
			if (diffAcc >= 300 && nFix < 30 * 1000) {
				return lastLocation;
			} else {
				lastSwitchTime = GeoUtils.getCurrentTime();
				lastLocation = location;
				return lastLocation;
			}
		}
	}

}
