/*
 * Binds the fragment's annotated view fields to views found by id in the inflated layout, and
 * clears them again on unbind. Every field must resolve to a view of the declared type, or
 * construction fails. A binding object can only be unbound once.
 */
package com.bravelix.app.sport.v2.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jeek.calendar.widget.calendar.month.MonthCalendarView;
import com.jeek.calendar.widget.calendar.schedule.ScheduleLayout;
import com.jeek.calendar.widget.calendar.schedule.ScheduleRecyclerView;
import com.jeek.calendar.widget.calendar.week.WeekCalendarView;
import com.bravelix.app.sport.R;

public class ActivityCalendarFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are set; it is null after unbind, which marks the binding as
   * cleared.
   */
  private ActivityCalendarFragment target;

  @UiThread
  public ActivityCalendarFragment_ViewBinding(ActivityCalendarFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and its
    // message names the field.
    target.vTxDate = Utils.findRequiredViewAsType(source, R.id.vTxDate, "field 'vTxDate'", TextView.class);
    target.rvScheduleList = Utils.findRequiredViewAsType(source, R.id.rvScheduleList, "field 'rvScheduleList'", ScheduleRecyclerView.class);
    target.slSchedule = Utils.findRequiredViewAsType(source, R.id.slSchedule, "field 'slSchedule'", ScheduleLayout.class);
    target.vIvToToday = Utils.findRequiredViewAsType(source, R.id.vIvToToday, "field 'vIvToToday'", ImageView.class);
    target.mcvCalendar = Utils.findRequiredViewAsType(source, R.id.mcvCalendar, "field 'mcvCalendar'", MonthCalendarView.class);
    target.wcvCalendar = Utils.findRequiredViewAsType(source, R.id.wcvCalendar, "field 'wcvCalendar'", WeekCalendarView.class);
    target.rlMonthCalendar = Utils.findRequiredViewAsType(source, R.id.rlMonthCalendar, "field 'rlMonthCalendar'", RelativeLayout.class);
    target.rlScheduleList = Utils.findRequiredViewAsType(source, R.id.rlScheduleList, "field 'rlScheduleList'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCalendarFragment target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a repeated call hit the check above.
    this.target = null;

    // Nulling each field drops the fragment's references to the views, so no field should be used
    // after unbind.
    target.vTxDate = null;
    target.rvScheduleList = null;
    target.slSchedule = null;
    target.vIvToToday = null;
    target.mcvCalendar = null;
    target.wcvCalendar = null;
    target.rlMonthCalendar = null;
    target.rlScheduleList = null;
  }
}
