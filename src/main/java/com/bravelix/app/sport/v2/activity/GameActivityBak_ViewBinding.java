/*
 * Binds twenty-two view fields of GameActivityBak by id and releases them on unbind. They cover
 * the map view and its controller, the action bar title views, bottom controls, count-info and
 * red-package views, a wheel LoopView and the point selection list. All lookups run in one pass
 * from a root view, which is the window's decor view by default. Each lookup is required, so the
 * layout must contain every id with a compatible type, or binding fails with the field name in the
 * error.
 */
package com.bravelix.app.sport.v2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.v2.view.DrawableCenterTextView;
import com.bravelix.app.sport.v2.view.GameCountInfoView;
import com.bravelix.app.sport.v2.view.RedPackageView;
import com.bravelix.app.sport.v2.view.wheel.LoopView;
import com.bravelix.app.sport.view.MapControllerView;

public class GameActivityBak_ViewBinding implements Unbinder {
  private GameActivityBak target;

  @UiThread
  public GameActivityBak_ViewBinding(GameActivityBak target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameActivityBak_ViewBinding(GameActivityBak target, View source) {
    this.target = target;

    // Typed only as ViewGroup, so any layout group with this id will bind.
    target.vRoot = Utils.findRequiredViewAsType(source, R.id.vRoot, "field 'vRoot'", ViewGroup.class);
    target.vTxScorePointToggle = Utils.findRequiredViewAsType(source, R.id.vTxScorePointToggle, "field 'vTxScorePointToggle'", TextView.class);
    target.vTxTitleView = Utils.findRequiredViewAsType(source, R.id.vTxTitleView, "field 'vTxTitleView'", TextView.class);
    target.txActionName = Utils.findRequiredViewAsType(source, R.id.txActionName, "field 'txActionName'", TextView.class);
    target.vLytActionBar = Utils.findRequiredViewAsType(source, R.id.vLytActionBar, "field 'vLytActionBar'", FrameLayout.class);
    // Checked against the declared class, so a subclass of MapView in the layout still binds.
    target.vMapView = Utils.findRequiredViewAsType(source, R.id.vMapView, "field 'vMapView'", MapView.class);
    target.vMapControllerView = Utils.findRequiredViewAsType(source, R.id.vMapControllerView, "field 'vMapControllerView'", MapControllerView.class);
    target.vShowMap = Utils.findRequiredViewAsType(source, R.id.vShowMap, "field 'vShowMap'", DrawableCenterTextView.class);
    target.vShowSelect = Utils.findRequiredViewAsType(source, R.id.vShowSelect, "field 'vShowSelect'", DrawableCenterTextView.class);
    target.vLoopView = Utils.findRequiredViewAsType(source, R.id.vLoopView, "field 'vLoopView'", LoopView.class);
    target.vLytBottom = Utils.findRequiredViewAsType(source, R.id.vLytBottom, "field 'vLytBottom'", LinearLayout.class);
    target.vGameAction = Utils.findRequiredViewAsType(source, R.id.vGameAction, "field 'vGameAction'", ImageView.class);
    target.vGameCountInfoView = Utils.findRequiredViewAsType(source, R.id.vGameCountInfoView, "field 'vGameCountInfoView'", GameCountInfoView.class);
    target.vGamePageChange = Utils.findRequiredViewAsType(source, R.id.vGamePageChange, "field 'vGamePageChange'", ImageView.class);
    // Found with findRequiredView and no type check, so this field and vLytCountInfoBottom accept
    // any View.
    target.vGameSortInfoViewHandler = Utils.findRequiredView(source, R.id.vGameSortInfoViewHandler, "field 'vGameSortInfoViewHandler'");
    target.vRedPackageView = Utils.findRequiredViewAsType(source, R.id.vRedPackageView, "field 'vRedPackageView'", RedPackageView.class);
    target.vGameActionSignPoint = Utils.findRequiredViewAsType(source, R.id.vGameActionSignPoint, "field 'vGameActionSignPoint'", ImageView.class);
    target.vLytCountInfoBottom = Utils.findRequiredView(source, R.id.vLytCountInfoBottom, "field 'vLytCountInfoBottom'");
    target.vTxTimeUse = Utils.findRequiredViewAsType(source, R.id.vTxTimeUse, "field 'vTxTimeUse'", TextView.class);
    target.vTxSpeed = Utils.findRequiredViewAsType(source, R.id.vTxSpeed, "field 'vTxSpeed'", TextView.class);
    // Also typed only as ViewGroup, so any container with this id satisfies the lookup.
    target.vSvPointList = Utils.findRequiredViewAsType(source, R.id.vSvPointList, "field 'vSvPointList'", ViewGroup.class);
    target.vLytPointSelection = Utils.findRequiredViewAsType(source, R.id.vLytPointSelection, "field 'vLytPointSelection'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is taken and cleared first, so a repeated unbind throws instead of nulling the
    // fields of an activity that was already released.
    GameActivityBak target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the 22 fields set in the constructor is nulled here; a field added to one list must
    // also be added to the other, or its view stays referenced.
    target.vRoot = null;
    target.vTxScorePointToggle = null;
    target.vTxTitleView = null;
    target.txActionName = null;
    target.vLytActionBar = null;
    target.vMapView = null;
    target.vMapControllerView = null;
    target.vShowMap = null;
    target.vShowSelect = null;
    target.vLoopView = null;
    target.vLytBottom = null;
    target.vGameAction = null;
    target.vGameCountInfoView = null;
    target.vGamePageChange = null;
    target.vGameSortInfoViewHandler = null;
    target.vRedPackageView = null;
    target.vGameActionSignPoint = null;
    target.vLytCountInfoBottom = null;
    target.vTxTimeUse = null;
    target.vTxSpeed = null;
    target.vSvPointList = null;
    target.vLytPointSelection = null;
  }
}
