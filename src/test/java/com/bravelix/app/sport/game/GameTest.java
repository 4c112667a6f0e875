package com.bravelix.app.sport.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.bravelix.app.sport.AppTest;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.provider.GameIngKeeper;
import com.bravelix.app.sport.services.TraceServices;
import com.bravelix.app.sport.v2.activity.GameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the game's tests: game screens and trace services opened through it end with the test
 * (their timers and uploads would run on into the next one), and so does the saved game.
 */
public abstract class GameTest extends AppTest {

    /** Event 1001 (points, GPS check-ins): its start point and its score points ("3号点" has no question). */
    static final LatLng START = new LatLng(31.2304, 121.4737);
    static final LatLng P1 = new LatLng(31.2319, 121.4752);
    static final LatLng P2 = new LatLng(31.2331, 121.4731);
    static final LatLng P3 = new LatLng(31.2312, 121.4712);
    static final LatLng P4 = new LatLng(31.2293, 121.4722);

    private static long lastTap;
    private final List<ActivityController<GameActivity>> screens = new ArrayList<>();
    private final List<ServiceController<TraceServices>> services = new ArrayList<>();

    @After
    public void endGame() {
        for (ActivityController<GameActivity> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        for (ServiceController<TraceServices> service : services) {
            service.destroy();
        }
        waitFor("the trace service's last upload", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> "trace_thread".equals(t.getName())));
        // the keeper lives as long as the process
        GameIngKeeper.getInstance().clear();
    }

    protected static String uid() {
        return XAccountManager.getInstance().getLoginAccountId();
    }

    protected static void register(String activityId) {
        assertTrue(WebApi.createApi().activityRegister(activityId, uid(), null, null, null).isSuccess());
    }

    protected static String startedClass(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The game screen, as started by the intent (null: as a launch with no extras). */
    protected GameActivity openScreen(Intent intent) {
        ActivityController<GameActivity> screen = Robolectric.buildActivity(GameActivity.class, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    protected ActivityController<GameActivity> lastScreen() {
        return screens.get(screens.size() - 1);
    }

    /** The game screen with the logged-in user's registered event 1001 picked on the wheel. */
    protected GameActivity openGame() {
        GameActivity game = openScreen(null);
        click(game, R.id.vShowSelect);
        waitFor("the event", () -> "人民广场积分定向赛".equals(text(game, R.id.vTxTitleView)));
        return game;
    }

    /** Signed in with a fix at the start point, then started there. */
    protected GameActivity running() {
        GameActivity game = openGame();
        SimulatedGps.fix(START);
        tap(game, R.id.vGameAction);
        waitForToast("签到成功");
        tap(game, R.id.vGameActionSignPoint);
        waitForToast("比赛开始");
        return game;
    }

    /** A tap on the game's action or sign button: each takes one tap a second (of real time). */
    protected static void tap(GameActivity game, int button) {
        waitFor("the button", () -> System.currentTimeMillis() - lastTap > 1100);
        click(game, button);
        lastTap = System.currentTimeMillis();
    }

    /** A fix at the point, then a tap on the sign button that it brings up. */
    protected static void signAt(GameActivity game, LatLng point) {
        SimulatedGps.fix(point);
        View sign = game.findViewById(R.id.vGameActionSignPoint);
        waitFor("the sign button", () -> sign.getVisibility() == View.VISIBLE);
        tap(game, R.id.vGameActionSignPoint);
    }

    /**
     * Plays the red packet's frames: Robolectric never creates a SurfaceView's surface and its
     * holder has no canvas, so the view gets a holder that draws into a bitmap, and its surface.
     */
    protected static void playFrames(Activity screen) throws Exception {
        View frames = screen.findViewById(R.id.vAnimateView);
        waitFor("the animation", () -> frames.getVisibility() == View.VISIBLE);
        ShadowSurfaceView shadow = Shadow.extract(frames);
        ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
            }
        };
        for (SurfaceHolder.Callback callback : shadow.getFakeSurfaceHolder().getCallbacks()) {
            holder.addCallback(callback);
        }
        Field field = ShadowSurfaceView.class.getDeclaredField("fakeSurfaceHolder");
        field.setAccessible(true);
        field.set(shadow, holder);
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 100, 100);
        }
    }

    protected static View question(GameActivity game, String name) {
        View qa = game.findViewById(R.id.qaView);
        waitFor("the question", () -> qa.getVisibility() == View.VISIBLE);
        assertEquals(name, text(game, R.id.tvQuestion));
        return qa;
    }

    /** The trace service intent started last (AMap starts a service of its own too), or null. */
    /** The question's "点击拍照": the camera app writes a photo to the output it was given. */
    protected static void takePhoto(GameActivity game) throws Exception {
        clickText(game, "点击拍照");
        Intent camera = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(game.getExternalCacheDir(), output.getLastPathSegment()))) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(game).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor("the photo", () -> findText(game.getWindow().getDecorView(), "点击上传") != null);
    }

    protected static Intent traceStart() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !TraceServices.class.getName().equals(startedClass(intent)));
        return intent;
    }

    /** Stops a trace service run by runTraceService, as the system would. */
    protected void destroy(ServiceController<TraceServices> service) {
        services.remove(service);
        service.destroy();
    }

    /** The trace service the game started, run as the system would. */
    protected ServiceController<TraceServices> runTraceService() {
        Intent intent = traceStart();
        assertNotNull("the trace service was not started", intent);
        ServiceController<TraceServices> service = Robolectric.buildService(TraceServices.class, intent).create().startCommand(0, 1);
        services.add(service);
        return service;
    }
}
