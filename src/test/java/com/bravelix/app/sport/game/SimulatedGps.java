package com.bravelix.app.sport.game;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import static org.robolectric.Shadows.shadowOf;

/**
 * GPS fixes for the app's AMap location clients, given through Robolectric's LocationManager.
 * Positions are in AMap's coordinates, as the server's points are: AMap shifts a GPS fix (near
 * Shanghai by about -0.0019 latitude, +0.0045 longitude, some 480 m), so the GPS position is
 * given that AMap turns into the wanted one. AMap passes one fix per client interval of the
 * (virtual) clock, so each fix first moves the clock on by 2.1 s: every client, the trace
 * service's 2 s one too, takes it. A fix has been delivered when this returns.
 */
public final class SimulatedGps {

    private static final long DAY = 86400000;
    private static long forgotten;

    private SimulatedGps() {
    }

    /** A fix with 5 m accuracy, stamped now. */
    public static void fix(LatLng at) {
        fix(at, 5, System.currentTimeMillis());
    }

    public static void fix(LatLng at, float accuracy, long time) {
        // a client started just now first reports the last known fix
        idleAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        LatLng gps = toGps(at);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(gps.latitude);
        l.setLongitude(gps.longitude);
        l.setAccuracy(accuracy);
        l.setTime(time);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        idleAll();
    }

    /**
     * AMap keeps its last fix process-wide and hands it to a client that starts less than a few
     * seconds after it by the (virtual) clock, or before it: as the clock starts anew with every
     * test, a fix of an earlier test can come back. This moves the clock past every earlier fix,
     * for a test that needs none.
     */
    public static void forgetFixes() {
        forgotten += DAY;
        ShadowSystemClock.advanceBy(Duration.ofMillis(forgotten));
    }

    /** The position the given metres north (negative: south) of a point. */
    public static LatLng north(LatLng from, double meters) {
        return new LatLng(from.latitude + meters / 111195.0, from.longitude);
    }

    /** AMap starts its clients and takes fixes on its own looper, then answers on the main one. */
    private static void idleAll() {
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                try {
                    shadowOf(looper).idle();
                } catch (IllegalStateException quit) {
                    // the looper of a client that has been stopped
                }
            }
        }
    }

    private static LatLng toGps(LatLng amap) {
        CoordinateConverter converter = new CoordinateConverter(RuntimeEnvironment.getApplication())
                .from(CoordinateConverter.CoordType.GPS);
        LatLng gps = amap;
        for (int i = 0; i < 4; i++) {
            LatLng shifted = converter.coord(gps).convert();
            gps = new LatLng(gps.latitude + amap.latitude - shifted.latitude, gps.longitude + amap.longitude - shifted.longitude);
        }
        return gps;
    }
}
