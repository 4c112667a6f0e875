/*
 * Plays the game on event 1001 end to end under Robolectric with simulated GPS fixes. It covers
 * reaching the game screen from the main tab and the detail page, check-in, starting within range
 * of the start point, signing points and answering questions until the game ends. It also covers
 * live distance and time, the map layer popup, quitting from the ranking overlay, the trace
 * service's recording and upload, and restoring a running game after the screen is recreated.
 * Before each test the user logs in and registers for 1001; some tests also register 1003 or grant
 * permissions. Results are checked on the screen, in started activities and services, in local
 * recorder tables, and on the server through WebApi.
 */
package com.bravelix.app.sport.game;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.activity.MainActivity;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.provider.ActivitySportRecorder;
import com.bravelix.app.sport.provider.PositionRecorder;
import com.bravelix.app.sport.services.TraceServices;
import com.bravelix.app.sport.v2.activity.ActivityDetailActivity;
import com.bravelix.app.sport.v2.activity.GameActivity;
import com.bravelix.app.sport.v2.activity.GameCountInfoActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game on event 1001 (points, GPS check-ins), played with simulated GPS fixes. */
public class GameJobsTest extends GameTest {

    @Before
    public void registered() {
        login();
        register("1001");
    }

    /** The permissions the game asks for granted. */
    private static void grantPermissions() {
        // The permissions are granted on the shadow application, so no runtime grant is pending
        // when the game opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private static void confirmPermissionDialog() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the test looks for a
        // started activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gameTabOpensGameAndTheWheelPicksARegisteredEvent() {
        grantPermissions();
        register("1003");
        MainActivity main = start(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.vTabLayout)).getTabAt(2).select();
        confirmPermissionDialog();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), startedClass(started));
        GameActivity game = openScreen(started);
        click(game, R.id.vShowSelect);
        View wheel = game.findViewById(R.id.vLoopView);
        waitFor("the wheel", () -> wheel.getVisibility() == View.VISIBLE);
        // Before any choice the wheel shows the first registered event.
        assertEquals("人民广场积分定向赛", text(game, R.id.vTxTitleView));
        // a tap on the row below the middle one
        long t = SystemClock.uptimeMillis();
        // At 70% of the height the touch lands on the row below the middle one.
        float y = wheel.getHeight() * 0.7f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // Down and up 50 ms apart at the same point make a tap, which picks the second registered
        // event.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y, 0));
        assertEquals("淮海路蓝牙挑战赛", text(game, R.id.vTxTitleView));
        // No point of that event is passed yet, out of its four.
        assertEquals("0/4", text(game, R.id.vTxScorePointToggle));
    }

    @Test
    public void detailStartButtonOpensGame() {
        grantPermissions();
        ActivityDetailActivity detail = start(ActivityDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("key_1", "1001"));
        waitFor("the start button", () -> detail.findViewById(R.id.vFaAckStart).getVisibility() == View.VISIBLE);
        click(detail, R.id.vFaAckStart);
        confirmPermissionDialog();
        // The detail page starts the game for a result.
        assertEquals(GameActivity.class.getName(), startedClass(shadowOf(detail).getNextStartedActivityForResult().intent));
    }

    @Test
    public void checkInTakesOneFix() {
        // With no fixes known, check-in has no location to send.
        SimulatedGps.forgetFixes();
        GameActivity game = openScreen(null);
        // Without a chosen event, check-in is refused before any location is read.
        tap(game, R.id.vGameAction);
        waitForToast("请先选择比赛");
        click(game, R.id.vShowSelect);
        waitFor("the event", () -> "人民广场积分定向赛".equals(text(game, R.id.vTxTitleView)));
        tap(game, R.id.vGameAction);
        waitForToast("未获取到您的位置");
        LocationManager gps = (LocationManager) game.getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off, the check-in tap shows a dialog whose confirm button opens
        // the location settings.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tap(game, R.id.vGameAction);
        ShadowDialog.getLatestDialog().findViewById(R.id.vBtnConfirm).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SimulatedGps.fix(START);
        tap(game, R.id.vGameAction);
        waitForToast("签到成功");
        assertEquals(View.GONE, game.findViewById(R.id.vLytBottom).getVisibility());
        // After check-in the bottom panel hides and the sign button takes its place.
        assertEquals(View.VISIBLE, game.findViewById(R.id.vGameActionSignPoint).getVisibility());
        // The server now reports 1001 as the event to restore for this user.
        assertEquals("1001", WebApi.createApi().activityRestore(uid()).getData());
    }

    @Test
    public void startNeedsTheStartPointWithin20m() {
        GameActivity game = openGame();
        SimulatedGps.fix(START);
        tap(game, R.id.vGameAction);
        waitForToast("签到成功");
        // 30 m north of the start is refused; 10 m is accepted below.
        SimulatedGps.fix(SimulatedGps.north(START, 30));
        tap(game, R.id.vGameActionSignPoint);
        waitForToast("您不在开始点位附近");
        SimulatedGps.fix(SimulatedGps.north(START, 10));
        tap(game, R.id.vGameActionSignPoint);
        waitForToast("比赛开始");
        // Starting counts the start point, one of five.
        assertEquals("1/5", text(game, R.id.vTxScorePointToggle));
        // The server's status for a running game is 2, as read here.
        assertEquals(2, WebApi.createApi().activityRunningStatus(uid(), "1001").getData().getStatus());
        assertNotNull(new ActivitySportRecorder(game).getByActivityIdAndUserId("1001", uid()));
        assertNotNull(traceStart());
    }

    @Test
    public void gpsCheckInAtAScorePointAndThePointList() {
        GameActivity game = running();
        // Away from any point the sign button stays hidden.
        assertEquals(View.GONE, game.findViewById(R.id.vGameActionSignPoint).getVisibility());
        signAt(game, P3);
        waitFor("the point passed", () -> "2/5".equals(text(game, R.id.vTxScorePointToggle)));
        assertEquals(2, WebApi.createApi().activityRunningStatus(uid(), "1001").getData().getScorePoints().size());
        click(game, R.id.vTxScorePointToggle);
        View list = game.findViewById(R.id.vLytPointSelection);
        assertNotNull(findText(list, "起点-起点"));
        assertNotNull(findText(list, "3号点[已完成]"));
        // Clicking a point's row in the list must be handled.
        assertTrue(((View) findText(list, "4号点").getParent()).performClick());
    }

    /** An answered question closed: its answer shown, then the text under it. */
    private static void closeQuestion(View qa) {
        View next = qa.findViewById(R.id.vBtnBottom);
        // The button appears only once the answer has been judged.
        waitFor("the answer", () -> next.getVisibility() == View.VISIBLE);
        next.performClick();
        // The answer is closed first, then the text under it is acknowledged.
        qa.findViewById(R.id.vGetIt).performClick();
    }

    @Test
    public void walkingEveryPointFinishesTheGame() throws Exception {
        GameActivity game = running();
        signAt(game, P1);
        playFrames(game);
        View qa = question(game, "人民广场东侧的南北向主干道是哪条路？");
        clickText(game, "西藏中路");
        closeQuestion(qa);
        signAt(game, P2);
        question(game, "下面哪一个是指北针？");
        // The same panel view serves each question; the right answer is found by the image tag of
        // each option.
        for (int id : new int[]{R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4}) {
            View answer = qa.findViewById(id);
            if (answer.getTag().toString().endsWith("q4-right.png")) {
                answer.performClick();
            }
        }
        closeQuestion(qa);
        // its red packet plays on the surface the first one got
        signAt(game, P3);
        View packet = game.findViewById(R.id.vRedPackageView);
        waitFor("the red packet", () -> "4/5".equals(text(game, R.id.vTxScorePointToggle)) && packet.getVisibility() == View.GONE);
        signAt(game, P4);
        question(game, "请拍摄打卡点的标志牌");
        takePhoto(game);
        clickText(game, "点击上传");
        // The photo question at the last point ends the game once uploaded.
        waitForToast("恭喜您完成比赛");
        assertTrue(game.isFinishing());
        assertEquals(GameCountInfoActivity.class.getName(), startedClass(shadowOf(game).getNextStartedActivity()));
        // Finishing stops the trace service.
        assertEquals(TraceServices.class.getName(), startedClass(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()));
        // The local running-game record is deleted.
        assertNull(new ActivitySportRecorder(game).getByActivityIdAndUserId("1001", uid()));
    }

    @Test
    public void liveStatistics() {
        GameActivity game = running();
        runTraceService();
        // A fix 60 m north of the start shows as 0.06 in the distance field.
        SimulatedGps.fix(SimulatedGps.north(START, 60));
        waitFor("the distance", () -> "0.06".equals(text(game, R.id.vTxInfoDistance)));
        // The time field reads a value beginning 00:59: at this point.
        assertTrue(text(game, R.id.vTxTimeUse).startsWith("00:59:"));
        click(game, R.id.vGamePageChange);
        assertEquals(View.VISIBLE, game.findViewById(R.id.vGameCountInfoView).getVisibility());
        click(game, R.id.vIvCloseCountInfo);
        assertEquals(View.GONE, game.findViewById(R.id.vGameCountInfoView).getVisibility());
    }

    @Test
    public void mapLayerPopUp() {
        GameActivity game = openGame();
        AMap map = ((MapView) game.findViewById(R.id.vMapView)).getMap();
        click(game, R.id.vShowLayerACK);
        // The layer popup is the latest popup window shown by the application.
        PopupWindow layers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        layers.getContentView().findViewById(R.id.vRbWeiXing).performClick();
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());
        click(game, R.id.vShowLayerACK);
        layers.getContentView().findViewById(R.id.vRb2D).performClick();
        assertEquals(AMap.MAP_TYPE_NORMAL, map.getMapType());
    }

    @Test
    public void rankingOverlayLongPressStopQuits() {
        GameActivity game = running();
        click(game, R.id.vGameSortInfoViewHandler);
        // With this single runner, the ranking overlay shows rank 1.
        waitFor("my rank", () -> "1".equals(text(game, R.id.vTxUserSort)));
        View stop = game.findViewById(R.id.vStopGame);
        long t = SystemClock.uptimeMillis();
        // The stop button reacts to a held press; the down event is sent alone and the dialog
        // appears while it is held.
        stop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // held for 3 s
        waitFor("the stop dialog", () -> ShadowDialog.getLatestDialog() instanceof com.bravelix.app.sport.v2.view.AlertDialog);
        // The up event comes only after the dialog is up, so the hold is not cut short.
        stop.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.vBtnConfirm).performClick();
        waitForToast("退出成功");
        assertEquals(GameCountInfoActivity.class.getName(), startedClass(shadowOf(game).getNextStartedActivity()));
        // After quitting, the server status for the event is 0.
        assertEquals(0, WebApi.createApi().activityRunningStatus(uid(), "1001").getData().getStatus());
    }

    @Test
    public void traceServiceRecordsUploadsAndClears() {
        running();
        ServiceController<TraceServices> service = runTraceService();
        Application app = RuntimeEnvironment.getApplication();
        // The service's foreground notification takes the running event's name as its title.
        assertEquals("人民广场积分定向赛", shadowOf(service.get()).getLastForegroundNotification().extras.getString("android.title"));
        PositionRecorder positions = new PositionRecorder(app);
        // One speed record reaches the server soon after the service starts.
        waitFor("the first speeds", () -> WebApi.createApi().getUserSpeeds(uid(), "11", "1001").getData().size() == 1);
        SimulatedGps.fix(SimulatedGps.north(START, 10));
        SimulatedGps.fix(SimulatedGps.north(START, 30));
        // The fixes 10 m and 30 m north are stored locally as two positions not yet uploaded.
        waitFor("two positions", () -> positions.needUploadByUserIdAndActivityId(uid(), "1001").size() == 2);
        // Thirty seconds of main-looper time pass, which brings the pending positions' upload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor("the upload", () -> positions.needUploadByUserIdAndActivityId(uid(), "1001").isEmpty());
        // Destroying the service clears its position table and the running-game record.
        destroy(service);
        waitFor("the tables cleared", () -> positions.listBySportIdAndUserId("1001", uid()).isEmpty()
                && new ActivitySportRecorder(app).getByActivityIdAndUserId("1001", uid()) == null);
        // A second speed record was sent by the time the tables were cleared.
        assertEquals(2, WebApi.createApi().getUserSpeeds(uid(), "11", "1001").getData().size());
    }

    @Test
    public void runningGameIsRestoredWhenTheScreenComesBack() {
        running();
        // Clearing the started services means the trace start checked below must come from the
        // recreated screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        lastScreen().recreate();
        GameActivity again = lastScreen().get();
        assertEquals("人民广场积分定向赛", text(again, R.id.vTxTitleView));
        assertEquals("1/5", text(again, R.id.vTxScorePointToggle));
        // The restored game shows the ranking handle of a running game.
        assertEquals(View.VISIBLE, again.findViewById(R.id.vGameSortInfoViewHandler).getVisibility());
        assertNotNull(traceStart());
    }
}
