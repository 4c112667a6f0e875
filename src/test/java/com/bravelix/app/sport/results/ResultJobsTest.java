/*
 * Robolectric tests that load game runs for two players into the test server, then drive the
 * rankings tab, the finished-events list, the result screen, its leg and pace tabs and the event
 * search. The screens are driven by tapping views found by their text and then waiting for a toast
 * or a text to appear. run and record build the runs as JSON, rankings and openResult bring up the
 * screens, and texts flattens the visible text so assertOrder can check ranking order. Each test
 * records its runs before opening any screen. The map shadow reports the map as loaded on the next
 * main-looper pass and keeps the tap listener in a static field, so a test can fire a map tap
 * itself.
 */
package com.bravelix.app.sport.results;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.bravelix.app.sport.AppTest;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.activity.MainActivity;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.request.QuestionAnswerRequest;
import com.bravelix.app.sport.v2.activity.ActivityDoneDetailActivity;
import com.bravelix.app.sport.v2.activity.GameCountInfoActivity;
import com.bravelix.app.sport.v2.activity.GameCountMapDetailActivity;
import com.bravelix.app.sport.v2.activity.PointsSortDetailActivity;
import com.bravelix.app.sport.v2.activity.RankingSearchActivity;
import com.bravelix.app.sport.v2.fragment.RankingActivityFragment;
import com.bravelix.app.sport.v2.model.SpeedCollector;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Results of an event and the rankings tab, after two players' games are recorded in the stand-in
 * server; then the ranking rules.
 */
@Config(shadows = ResultJobsTest.LoadedMap.class, instrumentedPackages = "com.amap.api.maps", qualifiers = "h900dp")
public class ResultJobsTest extends AppTest {

    /**
     * Display names of user "1", the logged-in user whose total of 900 s shows as 00:15:00, and of
     * user "2". Tests find rows and tap them by these texts.
     */
    private static final String ME = "测试用户", OTHER = "跑者小王";
    /**
     * Event titles for activity ids 1003, 1002 and 1001, in that order, as the rows show them.
     */
    private static final String CHALLENGE = "淮海路蓝牙挑战赛", PS = "南京路普赛", JF = "人民广场积分定向赛";

    /** AMap's renderer can't run here: the map reports loaded at once, and its tap listener is kept. */
    @Implements(AMap.class)
    public static class LoadedMap {
        /**
         * Holds the listener from the latest setOnMapClickListener call. It is static so a test
         * can call onMapClick without reaching the map object, and it keeps its value from one
         * test to the next.
         */
        static AMap.OnMapClickListener click;

        @Implementation
        protected void setOnMapLoadedListener(AMap.OnMapLoadedListener listener) {
            // Posting the callback, rather than calling it here, runs it after the caller has
            // finished its setup, when the main looper next idles.
            new Handler(Looper.getMainLooper()).post(listener::onMapLoaded);
        }

        @Implementation
        protected void setOnMapClickListener(AMap.OnMapClickListener listener) {
            click = listener;
        }
    }

    @Test
    public void personalBoardShowsThePeriodsAndOpensMyFinishedEvents() {
        recordGames();
        MainActivity main = rankings();
        assertOrder(main, OTHER, ME);
        // My place fills in on its own, so the test waits for it instead of reading it once.
        waitFor("my place", () -> "2".equals(text(main, R.id.vTxTotalRanking)));
        period(main, "总排行");
        assertTrue(myEvents(main).contains("徐家汇积分赛"));
        assertEquals("2", text(main, R.id.vTxGameCount));
    }

    @Test
    public void playersFinishedEventsOpenMyResultOrSayIDidNotJoin() {
        recordGames();
        MainActivity main = rankings();
        clickView(main, OTHER);
        ActivityDoneDetailActivity done = next(main, ActivityDoneDetailActivity.class);
        waitFor("the player's events", () -> findText(root(done), PS) != null && findText(root(done), CHALLENGE) != null);
        clickView(done, PS);
        next(done, GameCountInfoActivity.class);
        waitForToast("加载失败：您没有参加这个活动，暂不支持查看排名");
        clickView(done, CHALLENGE);
        GameCountInfoActivity info = next(done, GameCountInfoActivity.class);
        // My 900 s against the other player's 800 s puts me second; the screen writes the place as
        // "2st".
        waitFor("my result", () -> findText(root(info), "您的位置：2st") != null);
    }

    @Test
    public void eventsBoardOpensMyResultWithRankingAndMap() {
        recordGames();
        GameCountInfoActivity info = openResult(CHALLENGE, "2");
        assertNotNull(findText(root(info), "总完成时间：00:15:00"));
        // The other player's run of 800 s is 13 min 20 s, so this row belongs to them and comes
        // before mine.
        waitFor("the ranking", () -> findText(root(info), "总完成时间:00:13:20") != null);
        assertOrder(info, OTHER, ME);
        // The map tap is fired straight through the listener kept by the shadow; a null position
        // is enough to open the map detail.
        LoadedMap.click.onMapClick(null);
        Activity map = next(info, GameCountMapDetailActivity.class);
        assertNotNull(findText(root(map), CHALLENGE));
    }

    @Test
    public void searchHandsItsRowsBackToTheEventsBoard() {
        recordGames();
        MainActivity main = rankings();
        clickView(main, "赛事排行");
        waitFor("the events board", () -> findText(root(main), PS) != null);
        // 11 events in pages of 10: the load-more gets the last one
        fragment(main.getSupportFragmentManager(), RankingActivityFragment.class).onLoadMore();
        waitForToast("暂无更多排行信息");
        clickView(main, "搜索赛事");
        // The intent is kept so that the search's result can be handed back to the same request
        // later.
        Intent request = shadowOf(main).getNextStartedActivity();
        // Robolectric does not launch the started activity, so the search screen is started here
        // from the captured intent.
        RankingSearchActivity search = start(RankingSearchActivity.class, request);
        EditText name = (EditText) search.findViewById(R.id.vTxSerach);
        name.setText("无此赛事");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("抱歉！未找到相关赛事信息");
        assertFalse(search.isFinishing());
        // 我参加的 closes the search with my events as its result.
        clickView(search, "我参加的");
        waitFor("the search", search::isFinishing);
        // The result is delivered by hand, as the system would when the search closes.
        shadowOf(main).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // 南京路普赛 was run only by the other player, so once the board holds just my rows it
        // disappears.
        waitFor("the rows handed back", () -> findText(root(main), PS) == null);
        assertNotNull(findText(root(main), CHALLENGE));
    }

    @Test
    public void legTabsOpenTheLegsRanking() {
        recordGames();
        GameCountInfoActivity info = openResult(CHALLENGE, "2");
        clickView(info, "起点排行");
        waitFor("my times from the start", () -> Collections.indexOfSubList(texts(info), Arrays.asList("3", "00:15:00", "2nd")) >= 0);
        clickView(info, "点点排行");
        waitFor("my legs", () -> Collections.indexOfSubList(texts(info), Arrays.asList("2-3", "00:05:00", "1st")) >= 0);
        clickView(info, "2-3");
        PointsSortDetailActivity leg = next(info, PointsSortDetailActivity.class);
        waitFor("the leg's ranking", () -> findText(root(leg), "总完成时间:00:06:40") != null);
        assertOrder(leg, ME, OTHER);
        assertNotNull(findText(root(leg), "总完成时间:00:05:00"));
    }

    @Test
    public void paceTabShowsTotalsPointsAndChart() {
        recordGames();
        login();
        // The event's details are fetched first because the speed upload needs them.
        ActivitySport sport = WebApi.createApi().activityDetail("1003").getData();
        long t = System.currentTimeMillis();
        // Three speed samples one minute apart: the chart is expected to hold one bar and one line
        // point for each.
        assertTrue(WebApi.createApi().batchUploadSpeed("1", sport, Arrays.asList(new SpeedCollector.SpeedItem(2f, t),
                new SpeedCollector.SpeedItem(3f, t + 60000), new SpeedCollector.SpeedItem(2.5f, t + 120000))).isSuccess());
        GameCountInfoActivity info = openResult(CHALLENGE, "2");
        clickView(info, "个人排行");
        CombinedChart chart = info.findViewById(R.id.vChart);
        waitFor("the pace", () -> chart.getData() != null);
        CombinedData data = chart.getData();
        assertEquals(3, data.getBarData().getDataSets().get(0).getValues().size());
        assertEquals(3, data.getLineData().getDataSets().get(0).getValues().size());
        assertEquals("00:15:00", text(info, R.id.vTxTotalTime));
        assertNotNull(findText(root(info), "1号点"));
    }

    @Test
    public void penaltyTimeCountsInTheOrder() {
        // My run ends at 800 s and the other player's at 900 s. The wrong answer below adds a
        // 2-minute penalty, making my total 920 s (00:15:20), which drops me behind 900 s.
        record(run("2", "1003", "31", 0, 0, 300, 600, 900), run("1", "1003", "31", 0, 0, 200, 400, 800));
        login();
        answer("1003", "100302", "1", false);
        GameCountInfoActivity info = openResult(CHALLENGE, "2");
        assertNotNull(findText(root(info), "您的位置：2st"));
        assertNotNull(findText(root(info), "总完成时间：00:15:20"));
        waitFor("the ranking", () -> findText(root(info), "总完成时间:00:15:20  罚时:00:02:00 罚分:2") != null);
        assertOrder(info, OTHER, ME);
    }

    @Test
    public void pointsGameIsByScoreThenTime() {
        record(run("2", "1001", "11", 0, 0, 200, 400), run("1", "1001", "11", 0, 0, 300, 600));
        GameCountInfoActivity info = openResult(JF, "2");
        assertNotNull(findText(root(info), "您的位置：2st"));
        // A points event has no leg tab.
        assertNull(findText(root(info), "点点排行"));
        answer("1001", "100103", "4", true);
        // The result is opened again because the screen already shown does not pick up the answer.
        GameCountInfoActivity again = openResult(JF, "1");
        assertNotNull(findText(root(again), "您的位置：1st"));
        assertEquals("32", text(again, R.id.vTxUserScore));
    }

    @Test
    public void equalResultsShareThePlace() {
        // Both runs end at 900 s, so both players share place 1 and the other player is listed
        // first.
        record(run("2", "1003", "31", 0, 0, 300, 600, 900), run("1", "1003", "31", 0, 0, 300, 600, 900));
        GameCountInfoActivity info = openResult(CHALLENGE, "1");
        assertNotNull(findText(root(info), "您的位置：1st"));
        waitFor("the ranking", () -> findText(root(info), ME) != null);
        assertOrder(info, OTHER, ME);
    }

    @Test
    public void weekAndMonthBoardsCountTheirPeriodOnly() {
        LocalDate today = LocalDate.now();
        // The first run ends today. The second ends one minute before this week's Monday and the
        // third one minute before the 1st of the month, so each falls just outside one board.
        record(run("1", "1003", "31", 0, 0, 100, 200, 300),
                run("1", "1001", "11", daysAgo(today.with(DayOfWeek.MONDAY), 400), 0, 100, 200, 300, 400),
                run("1", "1002", "21", daysAgo(today.withDayOfMonth(1), 300), 0, 100, 200, 300));
        MainActivity main = rankings();
        List<String> week = myEvents(main);
        assertTrue(week.contains(CHALLENGE) && !week.contains(JF));
        period(main, "月排行");
        List<String> month = myEvents(main);
        assertTrue(month.contains(CHALLENGE) && !month.contains(PS));
        period(main, "总排行");
        List<String> all = myEvents(main);
        assertTrue(all.contains(PS) && all.contains(JF));
    }

    /** Both ran 淮海路蓝牙挑战赛 today, the other player faster; the other also ran 南京路普赛. */
    private void recordGames() {
        record(run("2", "1003", "31", 0, 0, 200, 400, 800), run("1", "1003", "31", 0, 0, 300, 600, 900),
                run("2", "1002", "21", 0, 0, 100, 200, 300));
    }

    private void record(String... runs) {
        // Joins the run objects into one JSON array string.
        server.addRegistrations("[" + String.join(",", runs) + "]");
    }

    /** A run in the seed's form: started daysAgo, each point signed splits seconds after the start. */
    private static String run(String user, String activity, String group, double daysAgo, int... splits) {
        // For example, run("1", "1003", "31", 0, 0, 300) gives
        // {"userId":"1","activityId":"1003","groupId":"31","daysAgo":0.0,"splits":[0, 300]}.
        // Arrays.toString's spaces still make valid JSON.
        return "{\"userId\":\"" + user + "\",\"activityId\":\"" + activity + "\",\"groupId\":\"" + group
                + "\",\"daysAgo\":" + daysAgo + ",\"splits\":" + Arrays.toString(splits) + "}";
    }

    /** Days ago to start a run of the given length that ends a minute before the day begins. */
    private static double daysAgo(LocalDate day, int seconds) {
        // The run must end at one minute before midnight starting that day, in the device's time
        // zone.
        long end = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 60000;
        // The start is the end time plus the run's length, counted back from now in days. At 10:00
        // with a 400 s run this is (36,060,000 + 400,000) / 86,400,000 ≈ 0.42 days.
        return (System.currentTimeMillis() - end + seconds * 1000L) / 86400000.0;
    }

    /** The logged-in user's answer to the point's question. */
    private static void answer(String activity, String point, String question, boolean right) {
        QuestionAnswerRequest request = new QuestionAnswerRequest();
        request.setActivityId(activity);
        request.setScorePointId(point);
        request.setQuestionId(question);
        request.setAnswerResult(right);
        // The answer is always filed for user "1", the logged-in user.
        request.setUserId("1");
        assertTrue(WebApi.createApi().answerQuestion(request).isSuccess());
    }

    /** The program's home, on the rankings tab with the week board loaded. */
    private MainActivity rankings() {
        login();
        // Old toasts are cleared so that the wait below matches the new 获取完成 and not an earlier
        // one.
        ShadowToast.reset();
        MainActivity main = start(MainActivity.class);
        clickView(main, "排行");
        waitForToast("获取完成");
        return main;
    }

    /** The rankings tab's events board, where my place shows; its row opens my result. */
    private GameCountInfoActivity openResult(String event, String place) {
        MainActivity main = rankings();
        clickView(main, "赛事排行");
        waitFor("my place on the events board", () -> {
            TextView row = findText(root(main), event);
            // The place is read from vTxLastRanking in the event row's parent, so the wait only
            // ends once this event's row shows the expected place.
            return row != null && place.equals(text((View) row.getParent(), R.id.vTxLastRanking));
        });
        clickView(main, event);
        GameCountInfoActivity info = next(main, GameCountInfoActivity.class);
        // The result has loaded once a line starting with 您的位置： appears.
        waitFor("my result", () -> texts(info).stream().anyMatch(s -> s.startsWith("您的位置：")));
        return info;
    }

    private static void period(MainActivity main, String button) {
        // Toasts are cleared so the 获取完成 being waited for is the one from this period's load.
        ShadowToast.reset();
        clickView(main, button);
        waitForToast("获取完成");
    }

    /** My finished events of the board's period, through my own place (a tap does nothing until it loads). */
    private static List<String> myEvents(MainActivity main) {
        waitFor("my place", () -> {
            // The tap is repeated on each poll until it starts a screen. peek leaves that screen
            // queued so next can take it.
            clickView(main, ME);
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        ActivityDoneDetailActivity done = next(main, ActivityDoneDetailActivity.class);
        waitFor("my finished events", () -> findText(root(done), CHALLENGE) != null);
        return texts(done);
    }

    /** Both texts show, the first before the last of the second. */
    private static void assertOrder(Activity activity, String first, String second) {
        List<String> texts = texts(activity);
        // The second text may also appear earlier, so its last position is used. If the first text
        // is missing, contains fails; if the second is missing, lastIndexOf gives -1 and the order
        // check fails.
        assertTrue(first + " before " + second + " in " + texts, texts.contains(first) && texts.indexOf(first) < texts.lastIndexOf(second));
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The visible texts in layout order. */
    private static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(root(activity), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Views that are not VISIBLE are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            // Searches depth first through each fragment's child fragments, returning the first
            // match, or null if there is none.
            T found = type.isInstance(f) ? type.cast(f) : fragment(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the first clickable view holding the text (a row, a tab, a button). */
    private static void clickView(Activity activity, String text) {
        TextView view = findText(root(activity), text);
        assertNotNull("no view with text " + text, view);
        tap(view);
    }

    private static void tap(View view) {
        // Climbs to the nearest clickable ancestor; the view is expected to have one.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        assertTrue(view.performClick());
        // Idling the main looper runs the work posted by the click before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
