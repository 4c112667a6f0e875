/*
 * Drives the home tab of MainActivity against the test server and checks what it shows and which
 * screen each tap opens. Each test calls home(), which logs in, starts the screen and waits for
 * the feed, then reads the feed through its adapter data rather than its views. names() keeps only
 * the activity entries of that data and row() turns a name back into an adapter position,
 * scrolling the row into view. Started screens are read from the Robolectric shadow, one intent
 * per call, and shares are read back from log lines under the tag "ShareAction".
 */
package com.bravelix.app.sport.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravelix.app.sport.AppTest;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.activity.GameSearchResultActivity;
import com.bravelix.app.sport.activity.MainActivity;
import com.bravelix.app.sport.activity.WebActivity;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.v2.activity.ActivityDetailActivity;
import com.bravelix.app.sport.v2.model.IndexAdapterEntry;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: feed, paging, opening items, search, type filter and sharing. */
public class HomeJobsTest extends AppTest {

    /**
     * The ten activity names the first page must hold, in order; the second page adds one more, so
     * a loaded list has 11.
     */
    private static final List<String> FIRST_PAGE = Arrays.asList("人民广场积分定向赛", "南京路普赛", "淮海路蓝牙挑战赛",
            "外滩NFC普赛", "徐家汇积分赛", "静安寺普赛", "陆家嘴积分赛", "世纪公园普赛", "中山公园积分赛", "豫园普赛");

    /**
     * Set by home(); tests read views and started intents from it after that call.
     */
    private MainActivity main;

    /** Logs in, opens the home screen and waits for its first render. */
    private RecyclerView home() {
        login();
        main = start(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.vRvIndex);
        // The feed counts as rendered only when the adapter is set and at least one child has been
        // laid out, since either can come later than the start.
        waitFor("home feed", () -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /** Names of the activity rows the list holds, in order. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object entry : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // Banner and hot entries share the adapter with the activity rows; only
            // TYPE_ACTIVITY_ITEM entries count, so names() lists activities alone.
            if (((IndexAdapterEntry) entry).getItemType() == IndexAdapterEntry.TYPE_ACTIVITY_ITEM) {
                names.add(((IndexAdapterEntry) entry).<ActivitySport>getData().getActivityName());
            }
        }
        return names;
    }

    /** The row of the named activity, scrolled into view. */
    private static View row(RecyclerView list, String name) {
        // Takes the activity rows to be the last entries of the data, after the banner and hot
        // ones: with 12 entries of which 10 are activities, the name at index 3 is at 12 - 10 + 3
        // = 15... that is, at position 5.
        int position = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() - names(list).size() + names(list).indexOf(name);
        list.scrollToPosition(position);
        // Lets the main looper run the layout after the scroll, without which findViewByPosition
        // can still return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getLayoutManager().findViewByPosition(position);
        // Confirms the computed position really holds the named row.
        assertNotNull(findText(row, name));
        return row;
    }

    /** Taps the view showing text, as a finger would: its nearest clickable ancestor gets the click. */
    private static void tap(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no view with text " + text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        assertTrue(view.performClick());
    }

    private static String detailIdStarted(Activity from) {
        // Each call pops the next started intent, so the tests check one tap against one intent;
        // "key_1" carries the activity id, such as "1003".
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("key_1");
    }

    /** Scrolls to the list's load-more footer and answers its text. */
    private static String scrollToEnd(RecyclerView list) {
        // A one-element array lets the lambda hand the found view out.
        View[] footer = new View[1];
        waitFor("footer", () -> {
            // The count is read again on each poll because reaching the end loads the next page
            // and the list grows between polls.
            int last = list.getAdapter().getItemCount() - 1;
            list.scrollToPosition(last);
            footer[0] = list.getLayoutManager().findViewByPosition(last);
            // The wait ends once the view at the last position is a TextView, the footer whose
            // text is returned.
            return footer[0] instanceof TextView;
        });
        return ((TextView) footer[0]).getText().toString();
    }

    private static List<String> shares() {
        List<String> out = new ArrayList<>();
        // Messages pile up in log order over the whole test, so the second share is at index 1.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareAction")) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void homeShowsBannerHotAndFirstPage() {
        RecyclerView list = home();
        View root = main.getWindow().getDecorView();
        assertNotNull(findText(root, "定向运动入门指南"));
        // Position 1 holds the hot entry, showing the third event of the first page.
        assertNotNull(findText(list.getLayoutManager().findViewByPosition(1), "淮海路蓝牙挑战赛"));
        View first = row(list, "人民广场积分定向赛");
        assertNotNull(findText(first, "进行中"));
        assertNotNull(findText(first, "1-100人"));
        assertNotNull(findText(first, "1.20km"));
        assertEquals(FIRST_PAGE, names(list));
    }

    @Test
    public void loadMoreAppendsNextPageUntilLastAndRefreshStartsOver() throws Exception {
        RecyclerView list = home();
        scrollToEnd(list);
        // Reaching the end loads the second page, which adds a single row.
        waitFor("second page", () -> names(list).size() == 11);
        assertEquals("复兴公园积分赛", names(list).get(10));
        // A second trip to the end finds no further page, and the footer says so while the count
        // stays at 11.
        assertEquals("没有更多数据", scrollToEnd(list));
        assertEquals(11, names(list).size());

        // Pull to refresh, from the top of the list as a finger would.
        list.scrollToPosition(0);
        // SwipeRefreshLayout keeps its listener in a private field; calling onRefresh on it runs
        // the app's refresh handler without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.vSwipeLayout))).onRefresh();
        // A refresh replaces the list with the first page, so the count drops from 11 back to 10.
        waitFor("refresh", () -> names(list).size() == 10);
        assertEquals(FIRST_PAGE, names(list));
        scrollToEnd(list);
        waitFor("second page again", () -> names(list).size() == 11);
    }

    @Test
    public void rowHotItemAndBannersOpenTheirScreens() {
        RecyclerView list = home();
        // Position 0 holds the banners and position 1 the hot entry.
        View banner = list.getLayoutManager().findViewByPosition(0), hot = list.getLayoutManager().findViewByPosition(1);
        tap(hot, "淮海路蓝牙挑战赛");
        assertEquals("1003", detailIdStarted(main));
        tap(banner, "人民广场积分定向赛");
        assertEquals("1001", detailIdStarted(main));
        assertTrue(row(list, "外滩NFC普赛").performClick());
        assertEquals("1004", detailIdStarted(main));

        tap(banner, "定向运动入门指南");
        WebActivity web = next(main, WebActivity.class);
        assertNotNull(findText(web.getWindow().getDecorView(), "定向运动入门指南"));
        String url = shadowOf((WebView) web.findViewById(R.id.vWebView)).getLastLoadedUrl();
        // The guide page is served by the local test server on whatever port it got.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/files/guide\\.html"));
    }

    @Test
    public void searchByNameListsTheMatches() {
        home();
        EditText search = main.findViewById(R.id.vEtxSearch);
        search.setText("公园");
        // The search action on the keyboard runs the search and opens the result screen.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GameSearchResultActivity result = next(main, GameSearchResultActivity.class);
        RecyclerView list = result.findViewById(R.id.vRyList);
        waitFor("matches", () -> !names(list).isEmpty());
        // "复兴公园积分赛" is on the second page, so the search covers every event, not only the loaded
        // page.
        assertEquals(Arrays.asList("世纪公园普赛", "中山公园积分赛", "复兴公园积分赛"), names(list));

        assertTrue(row(list, "中山公园积分赛").performClick());
        assertEquals("1009", detailIdStarted(result));
    }

    @Test
    public void typeFilterListsThatType() {
        home();
        main.findViewById(R.id.vIvShowFilterACK).performClick();
        // The filter popup is taken from the application's shadow, the latest one shown.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        tap(pop.getContentView(), "挑战");
        // Picking a type closes the popup before the result screen opens.
        assertTrue(!pop.isShowing());
        GameSearchResultActivity result = next(main, GameSearchResultActivity.class);
        RecyclerView list = result.findViewById(R.id.vRyList);
        waitFor("filtered", () -> !names(list).isEmpty());
        assertEquals(Arrays.asList("淮海路蓝牙挑战赛"), names(list));
    }

    @Test
    public void shareSendsTextTitleAndLinkOfTheRow() {
        RecyclerView list = home();
        row(list, "人民广场积分定向赛").findViewById(R.id.vShareActivity).performClick();
        // Each logged share reads channel, title, text and link, separated by " | ".
        assertEquals(Arrays.asList("WEIXIN 人民广场积分定向赛 | <p>60分钟内自由选择打卡点，得分高者胜。</p> | "
                + "http://app-api.host.example/content.html?aid=1001"), shares());

        // A row without a description shares its name as the text.
        EditText search = main.findViewById(R.id.vEtxSearch);
        search.setText("豫园");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = next(main, GameSearchResultActivity.class).findViewById(R.id.vRyList);
        waitFor("matches", () -> !names(found).isEmpty());
        row(found, "豫园普赛").findViewById(R.id.vShareActivity).performClick();
        assertEquals("WEIXIN 豫园普赛 | 豫园普赛 | http://app-api.share.example/content.html?aid=1010", shares().get(1));
    }
}
