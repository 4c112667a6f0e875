package com.bravelix.app.sport.view;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bravelix.app.sport.AppTest;
import com.bravelix.app.sport.view.calendar.CalendarUtil;
import com.bravelix.app.sport.view.calendar.MonthView;
import com.bravelix.app.sport.view.calendar.MonthViewPager;
import com.bravelix.base.widget.letter.LetterScroller;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.function.Function;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The month pager's pages, the week count of a span, and the letter strip's width. */
public class CalendarAndLetterViewsTest extends AppTest {

    private static long day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        return calendar.getTimeInMillis();
    }

    /** A blank screen that shows the view made by make, at the given size. */
    private static <V extends View> V shown(Function<Activity, V> make, int width, int height) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        V view = make.apply(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(width, height));
        idle();
        return view;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void monthPagerReadsTheCurrentPageAndRebuildsPagesOnANewStart() throws Exception {
        MonthViewPager pager = shown(MonthViewPager::new, 480, 800);
        pager.render(day(2026, Calendar.JANUARY, 1), 6);
        pager.setCurrentItem(4, false);
        idle();
        // the fifth month's fourth row, though the pager holds only three pages
        assertTrue(pager.getCurrentFocusWeekRect()[1] > 0);

        pager.render(day(2026, Calendar.JULY, 1), 6);
        idle();
        Field month = MonthView.class.getDeclaredField("mMonth");
        month.setAccessible(true);
        assertSame(pager.getMonth(4), month.get(pager.findViewWithTag(4)));
    }

    @Test
    public void weekNumbersCountEveryWeekThatTheSpanTouches() {
        // Monday to the Tuesday eight days later: two weeks
        assertEquals(2, CalendarUtil.getWeekNumbers(day(2026, Calendar.JANUARY, 5), day(2026, Calendar.JANUARY, 13)));
        // Friday to the Monday ten days later: three weeks
        assertEquals(3, CalendarUtil.getWeekNumbers(day(2026, Calendar.JANUARY, 9), day(2026, Calendar.JANUARY, 19)));
    }

    @Test
    public void letterStripWidensForLettersSetAfterLayout() {
        LetterScroller scroller = shown(LetterScroller::new, ViewGroup.LayoutParams.WRAP_CONTENT, 800);
        assertEquals(20, scroller.getWidth());
        scroller.setLetters(new String[]{"A", "B", "W"});
        idle();
        assertTrue(scroller.getWidth() > 20);
    }
}
