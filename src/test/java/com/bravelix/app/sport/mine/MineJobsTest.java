/*
 * Tests the Mine and Explore tabs and the screens they open, against the test server. Extra runs
 * and joins are seeded with server.addRegistrations before the app is started, using JSON built by
 * run() or inline. open() goes from LogoActivity to MainActivity and picks a tab by its label,
 * then fragments() finds pages by walking the activity's fragment manager and each added
 * fragment's child manager. Chart values are read from the CurveView's private items by
 * reflection, feeds through their adapters, and results of started screens are handed back with
 * receiveResult as the system would.
 */
package com.bravelix.app.sport.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bravelix.app.sport.AppTest;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.activity.LogoActivity;
import com.bravelix.app.sport.activity.MainActivity;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.netv2.request.LoginRequest;
import com.bravelix.app.sport.netv2.request.PhoneVerCodeRequest;
import com.bravelix.app.sport.netv2.request.RegisterRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityExploreRequest;
import com.bravelix.app.sport.netv2.request.v2.ActivityThumbsRequest;
import com.bravelix.app.sport.v2.activity.ActivityDetailActivity;
import com.bravelix.app.sport.v2.activity.HistoryActivity;
import com.bravelix.app.sport.v2.activity.HistorySearchActivity;
import com.bravelix.app.sport.v2.activity.InformActivity;
import com.bravelix.app.sport.v2.activity.MyLikesActivity;
import com.bravelix.app.sport.v2.adapter.ExploreAdapter;
import com.bravelix.app.sport.v2.fragment.ExploreFragment;
import com.bravelix.app.sport.v2.fragment.MineFragment;
import com.bravelix.app.sport.v2.fragment.PersonalDataFragment;
import com.bravelix.app.sport.v2.model.ActivityExploreInfo;
import com.bravelix.app.sport.view.CurveView;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine and Explore tabs and the screens they open. */
public class MineJobsTest extends AppTest {

    /** A finished run of the seeded points game for user 1: seconds to each of its four points. */
    private static String run(double daysAgo, int seconds) {
        // Builds one registration of user 1 for event 1005 in group 51; run(1, 900) gives daysAgo
        // 1 and splits [0,60,120,900].
        return "{\"userId\":\"1\",\"activityId\":\"1005\",\"groupId\":\"51\",\"daysAgo\":" + daysAgo
                + ",\"splits\":[0,60,120," + seconds + "]}";
    }

    private MainActivity home(String tab) {
        login();
        return open(tab);
    }

    /** From the launcher to the home screen, on tab. */
    private static MainActivity open(String tab) {
        // The launcher screen is expected to start MainActivity, which next() returns.
        MainActivity main = next(start(LogoActivity.class), MainActivity.class);
        ((View) findText(main.getWindow().getDecorView(), tab).getParent()).performClick();
        // Runs the main looper so the tab switch and its fragment work finish before the caller
        // looks.
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static <T extends Fragment> List<T> fragments(MainActivity main, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(main.getSupportFragmentManager(), type, out);
        return out;
    }

    /** Tab pages sit in the activity's manager, the pages nested in a tab in that tab's own. */
    private static <T extends Fragment> void collect(FragmentManager manager, Class<T> type, List<T> out) {
        // Depth first: a tab page comes before the pages nested in it, and the order follows each
        // manager's list.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                out.add(type.cast(f));
            }
            // getFragments() can hold null entries, and only an added fragment has a child manager
            // worth walking.
            if (f != null && f.isAdded()) {
                collect(f.getChildFragmentManager(), type, out);
            }
        }
    }

    private static void waitText(Activity a, String text) {
        waitFor(text, () -> findText(a.getWindow().getDecorView(), text) != null);
    }

    private static ExploreAdapter feed(MainActivity main) {
        // Takes the first ExploreFragment found; there is only one feed list under the Explore tab
        // here.
        View list = fragments(main, ExploreFragment.class).get(0).getView().findViewById(R.id.vPLRecyclerView);
        return (ExploreAdapter) ((PullLoadMoreRecyclerView) list).getRecyclerView().getAdapter();
    }

    /** The points a statistics page gave its chart. */
    @SuppressWarnings("unchecked")
    private static List<CurveView.CurveItem> points(PersonalDataFragment page) {
        try {
            Field items = CurveView.class.getDeclaredField("items");
            items.setAccessible(true);
            // The chart's items field is private, so it is read by reflection; any reflection
            // failure becomes an AssertionError so the test fails plainly.
            return (List<CurveView.CurveItem>) items.get(page.getView().findViewById(R.id.vLineChart));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void mineShowsAccountTotalsAndBalanceAndRefreshes() throws Exception {
        MainActivity main = home("我的");
        View mine = fragments(main, MineFragment.class).get(0).getView();
        // The seeded runs of user 1 make the total count non-zero once the account data has
        // arrived.
        waitFor("totals", () -> !text(mine, R.id.vTxTotalTimes).equals("0"));
        waitFor("balance", () -> mine.findViewById(R.id.vTxMyMoney).getVisibility() == View.VISIBLE);
        assertEquals("测试用户", text(mine, R.id.vTxUserName));
        // The balance must read as a number with two decimals and "元", such as "12.50元".
        assertTrue(text(mine, R.id.vTxMyMoney).matches("\\d+\\.\\d\\d元"));
        assertTrue(text(mine, R.id.vTxTotalDistance).endsWith("km"));
        int count = Integer.parseInt(text(mine, R.id.vTxTotalTimes));
        String time = text(mine, R.id.vTxTotalTime);

        // One more finished run, a day old and 900 s to the last point, is added before the
        // refresh.
        server.addRegistrations("[" + run(1, 900) + "]");
        SwipeRefreshLayout swipe = mine.findViewById(R.id.lytSwipeRefresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The seeded run must raise the count by exactly one and change the total time.
        waitFor("new totals", () -> text(mine, R.id.vTxTotalTimes).equals(String.valueOf(count + 1)));
        assertNotEquals(time, text(mine, R.id.vTxTotalTime));
    }

    @Test
    public void statisticsPagesFollowTheRadioButtons() {
        MainActivity main = home("我的");
        View mine = fragments(main, MineFragment.class).get(0).getView();
        List<PersonalDataFragment> pages = fragments(main, PersonalDataFragment.class);
        // The Mine tab holds three statistics pages: page 0 time, page 1 count and page 2
        // distance.
        assertEquals(3, pages.size());
        for (PersonalDataFragment page : pages) {
            // Each page's chart must get at least five points before its peak, average and low
            // labels are checked.
            waitFor("chart", () -> points(page).size() >= 5);
            assertTrue(text(page.getView(), R.id.vTxHighValue).startsWith("峰值:"));
            assertTrue(text(page.getView(), R.id.vTxAvgValue).startsWith("平均:"));
            assertTrue(text(page.getView(), R.id.vTxLowValue).startsWith("谷值:"));
        }
        ViewPager pager = mine.findViewById(R.id.vContentViewPager);
        mine.findViewById(R.id.vRbShowDistance).performClick();
        // The radio buttons switch the pager: distance to page 2, times to page 1.
        assertEquals(2, pager.getCurrentItem());
        mine.findViewById(R.id.vRbShowTimes).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void timeSeriesPagesBackAndForthAndCountsCoverTheYear() {
        StringBuilder runs = new StringBuilder("[" + run(0, 300));
        for (int day : new int[]{1, 2, 4, 5, 6, 7, 8}) {
            // Runs today at 300 s and on days 1, 2 and 4 to 8 at 600 + day * 200 s, so day 4 takes
            // 1400 s; day 3 has none.
            runs.append(',').append(run(day, 600 + day * 200));
        }
        server.addRegistrations(runs + "]");
        MainActivity main = home("我的");
        List<PersonalDataFragment> pages = fragments(main, PersonalDataFragment.class);
        View time = pages.get(0).getView();
        View pre = time.findViewById(R.id.vPre), next = time.findViewById(R.id.vNext);
        // The newest page shows only "next", which goes to older data; "pre" comes back.
        waitFor("first page", () -> next.getVisibility() == View.VISIBLE);
        String newest = text(time, R.id.vTxHighValue);
        assertNotEquals(View.VISIBLE, pre.getVisibility());

        next.performClick();
        waitFor("older page", () -> pre.getVisibility() == View.VISIBLE);
        String older = text(time, R.id.vTxHighValue);
        assertNotEquals(newest, older);
        // One step back is the oldest page, so "next" disappears there.
        assertNotEquals(View.VISIBLE, next.getVisibility());

        pre.performClick();
        // Back on the newest page "pre" is hidden again and the peak matches what was first shown.
        waitFor("newest page again", () -> pre.getVisibility() != View.VISIBLE);
        assertEquals(newest, text(time, R.id.vTxHighValue));

        // the count page: the twelve months of this year, today's run in this month
        waitFor("months", () -> points(pages.get(1)).size() == 12);
        // The count page has one point per month of the year, so this month is at index month - 1;
        // in March that is index 2, labelled "03月".
        CurveView.CurveItem thisMonth = points(pages.get(1)).get(LocalDate.now().getMonthValue() - 1);
        assertEquals(String.format("%02d月", LocalDate.now().getMonthValue()), thisMonth.label);
        // Today's run falls in this month, so its count is at least one.
        assertTrue(thisMonth.value >= 1);
    }

    private HistoryActivity history() {
        MainActivity main = home("我的");
        clickText(main, "历史活动");
        HistoryActivity history = next(main, HistoryActivity.class);
        // Event 1005, one of user 1's seeded runs, must show before the history is used.
        waitText(history, "徐家汇积分赛");
        return history;
    }

    @Test
    public void historyListsPlayedEventsOpensAndShares() {
        HistoryActivity history = history();
        clickRow(history, "徐家汇积分赛");
        assertEquals("1005", next(history, ActivityDetailActivity.class).getIntent().getStringExtra("key_1"));

        ShadowLog.clear();
        View row = findText(history.getWindow().getDecorView(), "徐家汇积分赛");
        // Climbs from the name's text view to the row that holds the share button.
        while (row.findViewById(R.id.vShareActivity) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.vShareActivity).performClick();
        // The log was cleared above, so entry 0 is this share, and its link names event 1005.
        assertTrue(ShadowLog.getLogsForTag("ShareAction").get(0).msg.endsWith("content.html?aid=1005"));
    }

    @Test
    public void historyPagesOfEightAreNotTakenForTheLast() {
        String ran = "{\"userId\":\"1\",\"activityId\":\"1003\",\"groupId\":\"31\",\"daysAgo\":1,\"splits\":[0]}";
        // Sixteen identical runs of event 1003 fill exactly two pages of eight.
        server.addRegistrations("[" + String.join(",", Collections.nCopies(16, ran)) + "]");
        MainActivity main = home("我的");
        clickText(main, "历史活动");
        HistoryActivity history = next(main, HistoryActivity.class);
        RecyclerView.Adapter<?> rows = ((PullLoadMoreRecyclerView) history.findViewById(R.id.vPLrHistoryActivity)).getRecyclerView().getAdapter();
        waitFor("first page", () -> rows.getItemCount() == 8);
        // Cleared so the check below sees only toasts from the second load; a full page must not
        // be taken as the last one and raise a toast.
        ShadowToast.reset();
        history.onLoadMore();
        waitFor("second page", () -> rows.getItemCount() == 16);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historySearchRefusesBlankAndReturnsMatches() {
        server.addRegistrations("[{\"userId\":\"1\",\"activityId\":\"1003\",\"groupId\":\"31\",\"daysAgo\":1,\"splits\":[0,60,120,180]}]");
        HistoryActivity history = history();
        waitText(history, "淮海路蓝牙挑战赛");
        clickText(history, "搜索赛事");
        HistorySearchActivity search = next(history, HistorySearchActivity.class);
        EditText key = search.findViewById(R.id.vTxSerach);

        key.setText("  ");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A blank key is refused at once with a toast, without a request.
        assertEquals("请输入要查询的关键字", ShadowToast.getTextOfLatestToast());

        key.setText("没有这个赛事");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("抱歉！未找到相关赛事信息");
        // With no match the search screen stays open after the toast.
        assertFalse(search.isFinishing());

        key.setText("徐家汇");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With a match the search screen finishes with RESULT_OK and the matches under "datas".
        waitFor("search result", search::isFinishing);
        ShadowActivity result = shadowOf(search);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        List<ActivitySport> found = result.getResultIntent().getParcelableArrayListExtra("datas");
        assertEquals(1, found.size());
        // Passes the search result to the history as the system would; afterwards only the
        // matching event is listed.
        shadowOf(history).receiveResult(new Intent(history, HistorySearchActivity.class), Activity.RESULT_OK, result.getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(findText(history.getWindow().getDecorView(), "徐家汇积分赛") != null);
        assertNull(findText(history.getWindow().getDecorView(), "淮海路蓝牙挑战赛"));
    }

    @Test
    public void myLikesListsLikedEntriesAndOpensTheirEvent() {
        login();
        WebApi api = WebApi.createApi();
        ActivityExploreInfo entry = api.activityExplore(new ActivityExploreRequest().setNextPageQuery(0).setUserId(1)).getData().getRows().get(0);
        // The first explore entry is liked through the API before the screen opens, so it is on
        // the likes list.
        assertTrue(api.activityThumbs(new ActivityThumbsRequest(1, entry.getId(), true)).isSuccess());

        MainActivity main = home("我的");
        clickText(main, "我的点赞");
        MyLikesActivity likes = next(main, MyLikesActivity.class);
        waitText(likes, "测试用户");
        clickRow(likes, "测试用户");
        // The opened detail carries that entry's activity id under "key_1".
        assertEquals(String.valueOf(entry.getActivityId()), next(likes, ActivityDetailActivity.class).getIntent().getStringExtra("key_1"));
    }

    @Test
    public void headPhotoFromTheAlbumIsCroppedAndUploaded() throws Exception {
        MainActivity main = home("我的");
        fragments(main, MineFragment.class).get(0).getView().findViewById(R.id.vIvTakePhoto).performClick();
        ShadowLooper.idleMainLooper();
        // The photo icon opens a choice of "拍照" and "打开相册".
        waitText(main, "拍照");
        clickText(main, "打开相册");
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The album answers with a content URI of an image, which the app passes on to a crop.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The bytes need not form a real image; they are compared byte for byte after the round
        // trip.
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // the crop app writes the picture to the output it was given (a file of TakePhotoUtil's provider paths)
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A first path segment of "base_cache" points to the internal cache, any other to the
        // external cache.
        File dir = output.getPathSegments().get(0).equals("base_cache") ? main.getCacheDir() : main.getExternalCacheDir();
        Files.write(new File(dir, output.getLastPathSegment()).toPath(), photo);
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitForToast("上传成功");

        String url = XAccountManager.getInstance().getLoginAccount().getHeadPicUrl();
        try (InputStream in = new URL(url).openStream()) {
            // The head photo URL must serve exactly the bytes the crop wrote, so the file was
            // uploaded unchanged.
            assertArrayEquals(photo, in.readAllBytes());
        }
    }

    @Test
    public void exploreShowsEveryonesFeedPagedAndMine() {
        StringBuilder joins = new StringBuilder("[");
        for (String a : new String[]{"1001", "1002", "1003", "1004", "1005", "1001", "1002", "1003"}) {
            // The length check skips the comma before the first entry, as the builder then holds
            // only "[".
            joins.append(joins.length() > 1 ? "," : "").append("{\"userId\":\"2\",\"activityId\":\"").append(a).append("\"}");
        }
        // Eight joins by user 2 over five events, so the feed has more than one page of ten.
        server.addRegistrations(joins + "]");
        MainActivity main = home("发现");
        ExploreAdapter rows = feed(main);
        waitFor("first page", () -> rows.getItemCount() == 10);
        fragments(main, ExploreFragment.class).get(0).onLoadMore();
        // A load-more adds the second page behind the first ten entries.
        waitFor("second page", () -> rows.getItemCount() > 10);

        ((View) findText(main.getWindow().getDecorView(), "我的").getParent()).performClick();
        // The test user's own entries number between one and nine, all under their name.
        waitFor("my entries", () -> rows.getItemCount() > 0 && rows.getItemCount() < 10);
        for (ActivityExploreInfo row : rows.getDataList()) {
            assertEquals("测试用户", row.getUserName());
        }
    }

    @Test
    public void myTabOfANewAccountSaysItIsEmpty() {
        String phone = "13912345678";
        assertTrue(WebApi.createApi().phoneVerCode(PhoneVerCodeRequest.register(phone)).isSuccess());
        assertTrue(WebApi.createApi().register(new RegisterRequest().setTelephone(phone).setPassword(PASSWORD)
                .setTelephoneVerCode(smsCode(phone, "register"))).isSuccess());
        // A fresh account is registered with the code the server sent and logged in directly, so
        // it has no runs or entries.
        assertTrue(XAccountManager.getInstance().login(new LoginRequest().setTelephone(phone).setPasswd(PASSWORD)).isSuccess());
        // No login() here, as the new account is already logged in.
        MainActivity main = open("发现");
        ExploreAdapter rows = feed(main);
        waitFor("everyone's entries", () -> rows.getItemCount() > 0);
        ((View) findText(main.getWindow().getDecorView(), "我的").getParent()).performClick();
        waitForToast("抱歉！没有您的比赛信息");
        // The empty "mine" list raises a toast and leaves the adapter with no rows.
        assertEquals(0, rows.getItemCount());
    }

    /** Pulls the feed and waits for it to be loaded again. */
    private static void reload(MainActivity main, ExploreAdapter rows) {
        fragments(main, ExploreFragment.class).get(0).onRefresh();
        ShadowLooper.idleMainLooper();
        // Waits until rows are present again after the refresh.
        waitFor("reloaded", () -> rows.getItemCount() > 0);
    }

    @Test
    public void likeAndUnlikeToggleAnEntry() {
        MainActivity main = home("发现");
        ExploreAdapter rows = feed(main);
        RecyclerView list = ((PullLoadMoreRecyclerView) fragments(main, ExploreFragment.class).get(0).getView()
                .findViewById(R.id.vPLRecyclerView)).getRecyclerView();
        waitFor("feed", () -> rows.getItemCount() > 0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vLlLike).performClick();
        waitFor("liked", () -> "Y".equals(rows.getItem(0).getThumbUp()));
        // The first entry starts with no likes, so one like shows a count of "1".
        assertEquals("1", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.vTxLikeCount));

        // the server keeps one like of this user
        reload(main, rows);
        assertEquals("Y", rows.getItem(0).getThumbUp());
        assertEquals(1, rows.getItem(0).getThumbCount());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vLlLike).performClick();
        // A second tap on the same button takes the like back.
        waitFor("unliked", () -> "N".equals(rows.getItem(0).getThumbUp()));
        assertEquals("0", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.vTxLikeCount));
        reload(main, rows);
        assertEquals("N", rows.getItem(0).getThumbUp());
        // After the reload the server reports the entry as not liked and with no likes.
        assertEquals(0, rows.getItem(0).getThumbCount());
    }

    @Test
    public void noticesLoadAndClearOnlyLocally() {
        MainActivity main = home("发现");
        clickText(main, "消息");
        InformActivity inform = next(main, InformActivity.class);
        waitText(inform, "安全提示");
        RecyclerView.Adapter<?> rows = ((PullLoadMoreRecyclerView) inform.findViewById(R.id.vRecyMes)).getRecyclerView().getAdapter();
        // The count of the first load, to compare with after the clear and refresh.
        int count = rows.getItemCount();
        // a load-more past the last notice finds nothing more
        inform.onLoadMore();
        waitForToast("暂无更多通知信息。。。");
        clickText(inform, "清空");
        // Clearing empties the list at once, without waiting for the server.
        assertEquals(0, rows.getItemCount());
        inform.onRefresh();
        // A refresh brings back the same number of notices, so the clear did not remove them on
        // the server.
        waitFor("notices again", () -> rows.getItemCount() == count);
    }
}
