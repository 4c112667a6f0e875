/*
 * Exercises the activity detail screen and the my-activities list with its calendar against the
 * test server's seeded activities. Setup that is not under test, such as joining an activity, goes
 * straight through blocking WebApi calls, while the action under test is done by tapping the
 * screen. Results are checked on screen and then again through WebApi, so the server's state is
 * confirmed too. Screens load asynchronously, so each check after a tap waits on visible text, a
 * toast or a started activity.
 */
package com.bravelix.app.sport.detail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bravelix.app.sport.AppTest;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.activity.MainActivity;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.netv2.WebApi;
import com.bravelix.app.sport.v2.activity.ActivityDetailActivity;
import com.bravelix.app.sport.v2.activity.GameActivity;
import com.bravelix.app.sport.v2.activity.MyActivitys;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeek.calendar.widget.calendar.month.MonthCalendarView;
import com.obrovio.common.data.ScheduleDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The activity detail (join, leave, ranking, start) and my activities with their calendar. */
public class DetailJobsTest extends AppTest {

    /**
     * Ids of activities that the test server seeds; each test relies on that activity's seeded
     * state, as its asserts show.
     */
    private static final String PS = "1002", FULL = "1004", ENDED = "1005", JF = "1001";

    /** Opens the detail as the program does (launch with an id) and waits for it to load. */
    private static ActivityDetailActivity openDetail(String id) {
        ActivityDetailActivity.launch(RuntimeEnvironment.getApplication(), id);
        // launch starts the screen from the application context, so Robolectric records the intent
        // on the application; starting with that intent keeps whatever extras launch put in it.
        ActivityDetailActivity detail = start(ActivityDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TextView name = detail.findViewById(R.id.vTxActivityName);
        // A non-empty name shows that the detail request has been answered and bound to the
        // screen.
        waitFor("detail of " + id, () -> name.getText().length() > 0);
        return detail;
    }


    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void register(String activityId, String groupName, String groupId) {
        // activityRegister needs the activity code, so a detail request runs first; both calls
        // block on the test thread and bypass the screens.
        ActivitySport sport = WebApi.createApi().activityDetail(activityId).getData();
        assertTrue(WebApi.createApi().activityRegister(activityId, "1", sport.getActivityCode(), groupName, groupId).isSuccess());
    }

    /** The names in my activity list, in order. */
    private static List<String> names(MyActivitys mine) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data rather than its views, so rows off screen still count; the cast
        // fails on any row that is not an ActivitySport.
        for (Object row : ((BaseQuickAdapter<?, ?>) ((RecyclerView) mine.findViewById(R.id.vRyList)).getAdapter()).getData()) {
            names.add(((ActivitySport) row).getActivityName());
        }
        return names;
    }

    /** My activities, from the home tab's calendar icon. */
    private static MyActivitys openMine() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.vIvToMyCalendarACK);
        return next(main, MyActivitys.class);
    }

    @Test
    public void detailShowsEventAndJoinsChosenGroup() {
        login();
        ActivityDetailActivity detail = openDetail(PS);
        assertEquals("南京路普赛", text(detail, R.id.vTxActivityName));
        assertEquals("报名中", text(detail, R.id.vTxActivityStatus));
        assertEquals("900m", text(detail, R.id.vTxTotalDistance));
        assertEquals("未报名", text(detail, R.id.vTxRegisterStatus));
        // The rules text goes into the WebView through loadDataWithBaseURL, whose last data the
        // shadow keeps.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.vWebView))
                .getLastLoadDataWithBaseURL().data.contains("按顺序扫描各点二维码"));
        assertTrue(shown(detail, R.id.vFaAckAdd) && !shown(detail, R.id.vFaAckExit));

        click(detail, R.id.vFaAckAdd);
        // Tapping add opens a group sheet asynchronously; the wait is for its rows to be shown.
        waitFor("group sheet", () -> findText(detail.getWindow().getDecorView(), "女子组") != null);
        clickText(detail, "女子组");
        waitFor("registered", () -> "已报名".equals(text(detail, R.id.vTxRegisterStatus)));
        // The shown participant count becomes 1, and a fresh detail request confirms that the
        // server kept the chosen group.
        assertEquals("1", text(detail, R.id.vTxPlayNumber));
        assertTrue(!shown(detail, R.id.vFaAckAdd) && shown(detail, R.id.vFaAckExit) && shown(detail, R.id.vFaAckStart));
        assertEquals("女子组", WebApi.createApi().activityDetail(PS).getData().getGroup().getGroupName());
    }

    @Test
    public void leaveAfterConfirm() {
        login();
        register(PS, "男子组", "21");
        ActivityDetailActivity detail = openDetail(PS);
        click(detail, R.id.vFaAckExit);
        // Leaving asks for confirmation first; the request goes out only once the dialog's confirm
        // button is tapped.
        clickInDialog("确定");
        waitForToast("退出成功");
        waitFor("unregistered", () -> "未报名".equals(text(detail, R.id.vTxRegisterStatus)));
        assertTrue(shown(detail, R.id.vFaAckAdd) && !shown(detail, R.id.vFaAckExit));
    }

    @Test
    public void joinRefusedWhenFull() {
        login();
        ActivityDetailActivity detail = openDetail(FULL);
        click(detail, R.id.vFaAckAdd);
        waitFor("group sheet", () -> findText(detail.getWindow().getDecorView(), "公开组") != null);
        clickText(detail, "公开组");
        // The server refuses the join; the status stays as it was and the server's count stays at
        // its seeded 1.
        waitForToast("报名人数已满");
        assertEquals("未报名", text(detail, R.id.vTxRegisterStatus));
        assertEquals(1, WebApi.createApi().activityDetail(FULL).getData().getPeopleNum());
    }

    @Test
    public void joinRefusedWhenAlreadyJoined() {
        login();
        ActivityDetailActivity detail = openDetail(PS);
        // joined meanwhile elsewhere: this screen still offers to join
        register(PS, "男子组", "21");
        click(detail, R.id.vFaAckAdd);
        waitFor("group sheet", () -> findText(detail.getWindow().getDecorView(), "女子组") != null);
        clickText(detail, "女子组");
        waitForToast("您已报名该活动");
        ActivitySport sport = WebApi.createApi().activityDetail(PS).getData();
        assertEquals("男子组", sport.getGroup().getGroupName());
        assertEquals(1, sport.getPeopleNum());
    }

    @Test
    public void rankingPageListsFinishers() {
        login();
        ActivityDetailActivity detail = openDetail(ENDED);
        clickText(detail, "排行榜");
        waitFor("ranking", () -> findText(detail.getWindow().getDecorView(), "测试用户") != null);
        View first = findText(detail.getWindow().getDecorView(), "跑者小王");
        View second = findText(detail.getWindow().getDecorView(), "测试用户");
        int[] a = new int[2], b = new int[2];
        first.getLocationInWindow(a);
        second.getLocationInWindow(b);
        // getLocationInWindow fills x then y, so a smaller y places the first name's row higher in
        // the ranking.
        assertTrue("faster runner first", a[1] < b[1]);
    }

    @Test
    public void startAsksPermissionsThenOpensGame() {
        login();
        register(JF, "个人组", "11");
        ActivityDetailActivity detail = openDetail(JF);
        // With these permissions granted, confirming the dialog leads straight to the game screen,
        // as the next asserts check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(detail, R.id.vFaAckStart);
        clickInDialog("确定");
        ShadowActivity.IntentForResult game = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(GameActivity.class.getName(), game.intent.getComponent().getClassName());
        // The game is started for a result under request code 100.
        assertEquals(100, game.requestCode);
    }

    @Test
    public void myActivitiesSearchByNameOpensDetail() {
        login();
        register(JF, "个人组", "11");
        register(PS, "男子组", "21");
        MyActivitys mine = openMine();
        // The list also holds other seeded activities of this user, so the wait is for more than
        // two rows; the two joined here come first, in this order.
        waitFor("my list", () -> names(mine).size() > 2);
        assertEquals(Arrays.asList("南京路普赛", "人民广场积分定向赛"), names(mine).subList(0, 2));
        assertTrue(names(mine).contains("徐家汇积分赛"));

        EditText search = mine.findViewById(R.id.vEtxSearch);
        search.setText("南京");
        // The IME search action submits the query; the list is then replaced asynchronously, hence
        // the wait.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("search result", () -> names(mine).equals(Arrays.asList("南京路普赛")));
        // clickRow climbs from the text to the nearest ancestor with a click listener, the row
        // itself.
        clickRow(mine, "南京路普赛");
        ActivityDetailActivity detail = next(mine, ActivityDetailActivity.class);
        waitFor("its detail", () -> "南京路普赛".equals(text(detail, R.id.vTxActivityName)));
    }

    @Test
    public void calendarMarksEventDaysAndListsTappedDay() {
        login();
        register(JF, "个人组", "11");
        register(PS, "男子组", "21");
        // the days the calendar must mark, by month (0-based): the start days of my events
        Map<String, TreeSet<Integer>> expected = new TreeMap<>();
        // Keys are year and 0-based month joined by a bar, and days come from the same request the
        // screen relies on, taken in the default time zone as Calendar.getInstance uses.
        Calendar day = Calendar.getInstance();
        for (ActivitySport sport : WebApi.createApi().activityMyActivitys("1", null, null, 100L).getData().getRows()) {
            day.setTimeInMillis(sport.getStartTime());
            expected.computeIfAbsent(day.get(Calendar.YEAR) + "|" + day.get(Calendar.MONTH), k -> new TreeSet<>())
                    .add(day.get(Calendar.DAY_OF_MONTH));
        }
        MyActivitys mine = openMine();
        ((View) findText(mine.getWindow().getDecorView(), "赛事日历").getParent()).performClick();
        ScheduleDao dao = ScheduleDao.getInstance(mine);
        waitFor("calendar marks", () -> {
            for (Map.Entry<String, TreeSet<Integer>> month : expected.entrySet()) {
                String[] ym = month.getKey().split("\\|");
                List<Integer> marked = dao.getTaskHintByMonth(Integer.parseInt(ym[0]), Integer.parseInt(ym[1]));
                // Marks are compared per month as sorted distinct days, so repeats in the DAO's
                // list are ignored: marked [12, 5, 12] becomes [5, 12].
                if (!new ArrayList<>(month.getValue()).equals(new ArrayList<>(new TreeSet<>(marked)))) {
                    return false;
                }
            }
            return true;
        });

        // tap the PS event's day, in its month
        MonthCalendarView calendar = mine.findViewById(R.id.mcvCalendar);
        int todayPage = calendar.getCurrentItem();
        Calendar now = Calendar.getInstance();
        day.setTimeInMillis(WebApi.createApi().activityDetail(PS).getData().getStartTime());
        // Pages are months, so the offset is the year gap times 12 plus the month gap: from month
        // 10 of one year to month 1 of the next is 12 + 1 - 10 = 3 pages ahead.
        calendar.setCurrentItem(todayPage + (day.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12
                + day.get(Calendar.MONTH) - now.get(Calendar.MONTH), false);
        shadowOf(Looper.getMainLooper()).idle();
        View month = calendar.getCurrentMonthView();
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Cell index in a seven-column grid starting on Sunday: if the first falls on a Wednesday
        // (DAY_OF_WEEK 4), day 10 gives 4 - 1 + 9 = 12, row 1, column 5.
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
        // The touch lands at the cell's centre, taking the month view as seven equal columns and
        // six equal rows; cell 12 gives x = 5.5 * width / 7.
        float x = (cell % 7 + 0.5f) * month.getWidth() / 7, y = (cell / 7 + 0.5f) * month.getHeight() / 6;
        // Taps repeat until the day's list shows the event, since the view may not be laid out or
        // loaded when first tapped.
        waitFor("the day's events", () -> {
            long t = SystemClock.uptimeMillis();
            month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            return findText(mine.getWindow().getDecorView(), "南京路普赛") != null;
        });
        // Only the tapped day's events are listed, so the other joined activity is absent.
        assertNull(findText(mine.getWindow().getDecorView(), "人民广场积分定向赛"));
        clickRow(mine, "南京路普赛");
        Intent opened = shadowOf(mine).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The detail screen receives the activity id as the key_1 extra.
        assertEquals(PS, opened.getStringExtra("key_1"));

        // "today" pages back to this month
        calendar.setCurrentItem(todayPage + 1, false);
        click(mine, R.id.vIvToToday);
        assertEquals(todayPage, calendar.getCurrentItem());
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", text(mine, R.id.vTxDate));
    }
}
