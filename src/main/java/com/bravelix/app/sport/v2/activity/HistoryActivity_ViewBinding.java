/*
 * Binds HistoryActivity's three views from a root view, the window's decor view by default, into
 * its fields. Utils.findRequiredViewAsType throws if a view is missing or has the wrong type.
 * unbind clears the fields and may be called only once.
 */
package com.bravelix.app.sport.v2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;
import com.bravelix.base.widget.XActionBar;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    // Uses the whole window, so the views can be found anywhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    this.target = target;

    target.vActionBar = Utils.findRequiredViewAsType(source, R.id.vActionBar, "field 'vActionBar'", XActionBar.class);
    target.vTxSerach = Utils.findRequiredViewAsType(source, R.id.vTxSerach, "field 'vTxSerach'", TextView.class);
    target.vPLrHistoryActivity = Utils.findRequiredViewAsType(source, R.id.vPLrHistoryActivity, "field 'vPLrHistoryActivity'", PullLoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    // A second unbind throws, because the target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBar = null;
    target.vTxSerach = null;
    target.vPLrHistoryActivity = null;
  }
}
