package com.bravelix.app.sport.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bravelix.app.sport.v2.exception.XException;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Creates AMap location clients in device-sensor (GPS only) mode.
 */
public final class LocationClientUtil {

    private static final long LOCATION_INTERVAL = 1000;

    private LocationClientUtil() {
    }

    /**
     * Creates and starts a client that reports every fix (failed ones too) to the listener. The
     * caller stops and destroys it.
     */
    public static AMapLocationClient requestLocation(Context ctx, long intervalMillis, AMapLocationListener listener) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        option.setInterval(intervalMillis);
        AMapLocationClient client = new AMapLocationClient(ctx.getApplicationContext());
        client.setLocationOption(option);
        client.setLocationListener(listener);
        client.startLocation();
        return client;
    }

    /**
     * Continuous fixes; failed fixes (error code not 0) are skipped. Unsubscribing stops and
     * destroys the client.
     */
    public static Observable<AMapLocation> location(final Context ctx) {
        return Observable.create(new Observable.OnSubscribe<AMapLocation>() {
            @Override
            public void call(final Subscriber<? super AMapLocation> subscriber) {
                final AMapLocationClient client = requestLocation(ctx, LOCATION_INTERVAL, new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        if (aMapLocation != null && aMapLocation.getErrorCode() == 0 && !subscriber.isUnsubscribed()) {
                            subscriber.onNext(aMapLocation);
                        }
                    }
                });
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        client.stopLocation();
                        client.onDestroy();
                    }
                }));
            }
        });
    }

    /**
     * The first fix, or null when none came within the timeout.
     */
    public static Observable<AMapLocation> onceLocation(Context ctx, long timeoutMillis) {
        return location(ctx)
                .take(1)
                .timeout(timeoutMillis, TimeUnit.MILLISECONDS, Observable.<AMapLocation>just(null), AndroidSchedulers.mainThread());
    }

    /**
     * The first fix; when none came within the timeout, the last known fix, and without one an
     * XException. It never emits null: callers read the fix without a null check.
     */
    public static Observable<AMapLocation> onceLocationOrError(Context ctx, AMapLocation last, long timeoutMillis) {
        Observable<AMapLocation> fallback = last != null
                ? Observable.just(last)
                : Observable.<AMapLocation>error(new XException(-1, "未获取到您的位置"));
        return location(ctx)
                .take(1)
                .timeout(timeoutMillis, TimeUnit.MILLISECONDS, fallback, AndroidSchedulers.mainThread());
    }
}
