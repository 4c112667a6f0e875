package com.bravelix.app.sport.game;

import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.ScorePoint;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.provider.GameIngKeeper;
import com.bravelix.app.sport.provider.PositionRecorder;
import com.bravelix.app.sport.services.TraceServices;
import com.bravelix.app.sport.v2.activity.GameActivity;
import com.bravelix.app.sport.v2.activity.GameCountInfoActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the game: check-in radius, which points count, the fix filter, the time limit, the restore window. */
public class GameRulesTest extends GameTest {

    private static final long MINUTE = 60000;
    /** 1001's second point ("1号点"), the one after the start in the points' order. */

    @Before
    public void registered() {
        login();
        register("1001");
    }

    /**
     * The game screen opened on a game of event 1001 (as the given type) that a dead screen saved
     * savedAgo ms ago, started startedAgo ms ago with the start point passed.
     */
    private GameActivity restore(String type, long startedAgo, long savedAgo) throws Exception {
        Gson gson = new Gson();
        JsonObject json = gson.toJsonTree(WebApi.createApi().activityDetail("1001").getData()).getAsJsonObject();
        json.addProperty("activityType", type);
        ActivitySport sport = gson.fromJson(json, ActivitySport.class);
        ScorePoint first = sport.getScorePoints().get(0);
        first.setPassed(true);
        first.setSignTime(System.currentTimeMillis() - startedAgo);
        GameIngKeeper.IngInfo info = new GameIngKeeper.IngInfo();
        info.setActivitySport(sport);
        info.setmActivitySportStartTime(System.currentTimeMillis() - startedAgo);
        info.setmPassedScorePointList(Collections.singletonList(first));
        info.setmTraceLonLat(new double[0]);
        Field createTime = GameIngKeeper.IngInfo.class.getDeclaredField("createTime");
        createTime.setAccessible(true);
        createTime.setLong(info, System.currentTimeMillis() - savedAgo);
        GameIngKeeper.getInstance().saveIngInfo(info);
        return openScreen(null);
    }

    /** A fix, then the sign button coming up or going (the check runs off the main thread). */
    private static void signButton(GameActivity game, LatLng at, boolean shown) {
        SimulatedGps.fix(at);
        View sign = game.findViewById(R.id.vGameActionSignPoint);
        waitFor(shown ? "the sign button" : "no sign button", () -> (sign.getVisibility() == View.VISIBLE) == shown);
    }

    @Test
    public void checkInRadiusIs20m() throws Exception {
        GameActivity game = restore("积分", MINUTE, MINUTE);
        signButton(game, SimulatedGps.north(P3, -19), true);
        signButton(game, SimulatedGps.north(P3, -21), false);
    }

    @Test
    public void inOrderGameCountsOnlyTheTargetPointsGameAnyUnpassedOne() throws Exception {
        WebApi.createApi().activityAckSign("1001", uid(), START.longitude, START.latitude, null, null, null);
        WebApi.createApi().activityAckStart("1001", uid(), START.longitude, START.latitude, null, null, null, null);
        GameActivity ps = restore("普赛", MINUTE, MINUTE);
        signButton(ps, P1, true);
        signButton(ps, P3, false);
        // its ranking: per point in order, the start signed first
        click(ps, R.id.vGameSortInfoViewHandler);
        waitFor("the in-order ranking", () -> findText(ps.getWindow().getDecorView(), "1st") != null);
        GameActivity jf = restore("积分", MINUTE, MINUTE);
        signButton(jf, P3, true);
        signButton(jf, START, false);
    }

    @Test
    public void traceKeepsAccurateFixesThatMovedOrCameLater() {
        SimulatedGps.forgetFixes();
        TraceServices.start(RuntimeEnvironment.getApplication(), WebApi.createApi().activityDetail("1001").getData());
        runTraceService();
        long t = System.currentTimeMillis();
        SimulatedGps.fix(START, 5, t);
        SimulatedGps.fix(SimulatedGps.north(START, 4), 5, t + 1000);    // 4 m in 1 s: dropped
        SimulatedGps.fix(SimulatedGps.north(START, 8), 5, t + 2000);    // 8 m in 2 s: kept
        SimulatedGps.fix(SimulatedGps.north(START, 50), 20, t + 9000);  // 20 m accuracy: dropped
        SimulatedGps.fix(SimulatedGps.north(START, 8), 5, t + 7000);    // still, but 5 s later: kept
        assertEquals(3, new PositionRecorder(RuntimeEnvironment.getApplication()).listBySportIdAndUserId("1001", uid()).size());
    }

    @Test
    public void pointsGameEndsWhenItsTimeLimitRunsOut() throws Exception {
        // group 11's limit is 60 minutes
        GameActivity game = restore("积分", 60 * MINUTE - 1000, MINUTE);
        assertEquals("1/5", text(game, R.id.vTxScorePointToggle));
        waitForToast("当前比赛用时已经结束");
        assertTrue(game.isFinishing());
        assertEquals(GameCountInfoActivity.class.getName(), startedClass(shadowOf(game).getNextStartedActivity()));
    }

    @Test
    public void aSavedGameIsRestoredOnlyWithinTwoHours() throws Exception {
        GameActivity late = restore("积分", 125 * MINUTE, 121 * MINUTE);
        assertEquals("请选择比赛", text(late, R.id.vTxTitleView));
        assertNull(GameIngKeeper.getInstance().getIngInfo());
        GameActivity inTime = restore("积分", 10 * MINUTE, 119 * MINUTE);
        assertEquals("人民广场积分定向赛", text(inTime, R.id.vTxTitleView));
    }
}
