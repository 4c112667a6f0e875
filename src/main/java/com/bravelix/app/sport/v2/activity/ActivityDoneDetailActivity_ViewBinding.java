/*
 * Connects the six annotated view fields of ActivityDoneDetailActivity to views found by id, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view,
 * while the two-argument one takes any root view. Every lookup is required, so a missing id or a
 * view of the wrong type fails at bind time, and the error message names the field.
 */
package com.bravelix.app.sport.v2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bravelix.app.sport.R;
import com.bravelix.base.widget.XActionBar;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class ActivityDoneDetailActivity_ViewBinding implements Unbinder {
  private ActivityDoneDetailActivity target;

  @UiThread
  public ActivityDoneDetailActivity_ViewBinding(ActivityDoneDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityDoneDetailActivity_ViewBinding(ActivityDoneDetailActivity target, View source) {
    this.target = target;

    target.xActionBar = Utils.findRequiredViewAsType(source, R.id.xActionBar, "field 'xActionBar'", XActionBar.class);
    target.vRivPlayerIcon = Utils.findRequiredViewAsType(source, R.id.vRivPlayerIcon, "field 'vRivPlayerIcon'", RoundedImageView.class);
    target.vTxPlayerRanking = Utils.findRequiredViewAsType(source, R.id.vTxPlayerRanking, "field 'vTxPlayerRanking'", TextView.class);
    target.vTxPlayerTimes = Utils.findRequiredViewAsType(source, R.id.vTxPlayerTimes, "field 'vTxPlayerTimes'", TextView.class);
    target.vTxLastTime = Utils.findRequiredViewAsType(source, R.id.vTxLastTime, "field 'vTxLastTime'", TextView.class);
    target.vPLrPlayerActivity = Utils.findRequiredViewAsType(source, R.id.vPLrPlayerActivity, "field 'vPLrPlayerActivity'", PullLoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDoneDetailActivity target = this.target;
    // Unbinding works only once: the target is dropped before its fields are cleared, so a second
    // call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the views be collected while the activity object is still alive.
    target.xActionBar = null;
    target.vRivPlayerIcon = null;
    target.vTxPlayerRanking = null;
    target.vTxPlayerTimes = null;
    target.vTxLastTime = null;
    target.vPLrPlayerActivity = null;
  }
}
