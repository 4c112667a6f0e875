/*
 * Binds the layout views that GameActivity uses to its fields by id, and clears them again through
 * ButterKnife's Unbinder contract. The constructor looks up each id under a root view and casts it
 * to the field's declared type. unbind drops the activity reference and nulls each field so the
 * views are no longer held through the activity. Both run on the UI thread, and unbind may run
 * only once per instance.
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
import com.bravelix.app.sport.v2.view.QAView;
import com.bravelix.app.sport.v2.view.RedPackageView;
import com.bravelix.app.sport.v2.view.wheel.LoopView;
import com.bravelix.app.sport.view.MapControllerView;

public class GameActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, which is how a second unbind
   * is detected.
   */
  private GameActivity target;

  /**
   * Uses the window's decor view as the search root, so the ids can sit anywhere in the activity's
   * view hierarchy.
   */
  @UiThread
  public GameActivity_ViewBinding(GameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up each id under source. If a view is missing or is not of the requested class,
   * ButterKnife throws an IllegalStateException whose message includes the quoted field
   * description, so this list and the layout must stay in step.
   */
  @UiThread
  public GameActivity_ViewBinding(GameActivity target, View source) {
    this.target = target;

    target.vRoot = Utils.findRequiredViewAsType(source, R.id.vRoot, "field 'vRoot'", ViewGroup.class);
    target.vTxScorePointToggle = Utils.findRequiredViewAsType(source, R.id.vTxScorePointToggle, "field 'vTxScorePointToggle'", TextView.class);
    target.vTxTitleView = Utils.findRequiredViewAsType(source, R.id.vTxTitleView, "field 'vTxTitleView'", TextView.class);
    target.txActionName = Utils.findRequiredViewAsType(source, R.id.txActionName, "field 'txActionName'", TextView.class);
    target.vLytActionBar = Utils.findRequiredViewAsType(source, R.id.vLytActionBar, "field 'vLytActionBar'", FrameLayout.class);
    target.vMapView = Utils.findRequiredViewAsType(source, R.id.vMapView, "field 'vMapView'", MapView.class);
    target.vMapControllerView = Utils.findRequiredViewAsType(source, R.id.vMapControllerView, "field 'vMapControllerView'", MapControllerView.class);
    target.vShowMap = Utils.findRequiredViewAsType(source, R.id.vShowMap, "field 'vShowMap'", DrawableCenterTextView.class);
    target.vShowSelect = Utils.findRequiredViewAsType(source, R.id.vShowSelect, "field 'vShowSelect'", DrawableCenterTextView.class);
    target.vLoopView = Utils.findRequiredViewAsType(source, R.id.vLoopView, "field 'vLoopView'", LoopView.class);
    target.vLytBottom = Utils.findRequiredViewAsType(source, R.id.vLytBottom, "field 'vLytBottom'", LinearLayout.class);
    target.vGameAction = Utils.findRequiredViewAsType(source, R.id.vGameAction, "field 'vGameAction'", ImageView.class);
    target.vGameCountInfoView = Utils.findRequiredViewAsType(source, R.id.vGameCountInfoView, "field 'vGameCountInfoView'", GameCountInfoView.class);
    target.vGamePageChange = Utils.findRequiredViewAsType(source, R.id.vGamePageChange, "field 'vGamePageChange'", ImageView.class);
    // This lookup and the one for vLytCountInfoBottom use findRequiredView without a class, so
    // they accept a view of any type with that id.
    target.vGameSortInfoViewHandler = Utils.findRequiredView(source, R.id.vGameSortInfoViewHandler, "field 'vGameSortInfoViewHandler'");
    target.vRedPackageView = Utils.findRequiredViewAsType(source, R.id.vRedPackageView, "field 'vRedPackageView'", RedPackageView.class);
    target.qaView = Utils.findRequiredViewAsType(source, R.id.qaView, "field 'qaView'", QAView.class);
    target.vGameActionSignPoint = Utils.findRequiredViewAsType(source, R.id.vGameActionSignPoint, "field 'vGameActionSignPoint'", ImageView.class);
    target.vLytCountInfoBottom = Utils.findRequiredView(source, R.id.vLytCountInfoBottom, "field 'vLytCountInfoBottom'");
    target.vTxTimeUse = Utils.findRequiredViewAsType(source, R.id.vTxTimeUse, "field 'vTxTimeUse'", TextView.class);
    target.vTxSpeed = Utils.findRequiredViewAsType(source, R.id.vTxSpeed, "field 'vTxSpeed'", TextView.class);
    target.vSvPointList = Utils.findRequiredViewAsType(source, R.id.vSvPointList, "field 'vSvPointList'", ViewGroup.class);
    target.vLytPointSelection = Utils.findRequiredViewAsType(source, R.id.vLytPointSelection, "field 'vLytPointSelection'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameActivity target = this.target;
    // A second call fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are, so afterwards the binding holds no reference
    // to the activity.
    this.target = null;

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
    target.qaView = null;
    target.vGameActionSignPoint = null;
    target.vLytCountInfoBottom = null;
    target.vTxTimeUse = null;
    target.vTxSpeed = null;
    target.vSvPointList = null;
    target.vLytPointSelection = null;
  }
}
