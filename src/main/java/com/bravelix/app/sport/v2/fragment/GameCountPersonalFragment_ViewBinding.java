/*
 * Binds the eight views of the personal report fragment, looking each one up by id in the inflated
 * layout and casting every one except the divider to its field's type. Binding fails at once if
 * any required id is missing from the layout. unbind sets every bound field back to null and drops
 * the target reference, so a second call throws.
 */
package com.bravelix.app.sport.v2.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.bravelix.app.sport.R;

public class GameCountPersonalFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private GameCountPersonalFragment target;

  @UiThread
  public GameCountPersonalFragment_ViewBinding(GameCountPersonalFragment target, View source) {
    this.target = target;

    target.mChart = Utils.findRequiredViewAsType(source, R.id.vChart, "field 'mChart'", CombinedChart.class);
    target.vTxTotalTime = Utils.findRequiredViewAsType(source, R.id.vTxTotalTime, "field 'vTxTotalTime'", TextView.class);
    target.vLeft = Utils.findRequiredViewAsType(source, R.id.vLeft, "field 'vLeft'", RelativeLayout.class);
    // The divider is kept as a plain View, so no cast is needed.
    target.vDividerView = Utils.findRequiredView(source, R.id.vDividerView, "field 'vDividerView'");
    target.vTxTotalDistance = Utils.findRequiredViewAsType(source, R.id.vTxTotalDistance, "field 'vTxTotalDistance'", TextView.class);
    target.vTxTotalSpeed = Utils.findRequiredViewAsType(source, R.id.vTxTotalSpeed, "field 'vTxTotalSpeed'", TextView.class);
    target.vRyList = Utils.findRequiredViewAsType(source, R.id.vRyList, "field 'vRyList'", RecyclerView.class);
    target.vSwipeLayout = Utils.findRequiredViewAsType(source, R.id.vSwipeLayout, "field 'vSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameCountPersonalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChart = null;
    target.vTxTotalTime = null;
    target.vLeft = null;
    target.vDividerView = null;
    target.vTxTotalDistance = null;
    target.vTxTotalSpeed = null;
    target.vRyList = null;
    target.vSwipeLayout = null;
  }
}
