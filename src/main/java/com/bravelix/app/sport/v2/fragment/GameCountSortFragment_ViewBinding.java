/*
 * Butter Knife view binding for GameCountSortFragment. The constructor looks up each bound view id
 * inside the given root view, checks its type and assigns it to the matching fragment field.
 * unbind clears the target reference and then nulls every one of those fields, so the fragment
 * must not touch its views afterward.
 */
package com.bravelix.app.sport.v2.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.bravelix.app.sport.R;

public class GameCountSortFragment_ViewBinding implements Unbinder {
  private GameCountSortFragment target;

  @UiThread
  public GameCountSortFragment_ViewBinding(GameCountSortFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException that names the field when the id is
    // missing from the layout or the view has a different type.
    target.vMapView = Utils.findRequiredViewAsType(source, R.id.vMapView, "field 'vMapView'", MapView.class);
    target.vTxActivityName = Utils.findRequiredViewAsType(source, R.id.vTxActivityName, "field 'vTxActivityName'", TextView.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.vTxUserSort = Utils.findRequiredViewAsType(source, R.id.vTxUserSort, "field 'vTxUserSort'", TextView.class);
    target.vTxUseTime = Utils.findRequiredViewAsType(source, R.id.vTxUseTime, "field 'vTxUseTime'", TextView.class);
    target.vTxUserScore = Utils.findRequiredViewAsType(source, R.id.vTxUserScore, "field 'vTxUserScore'", TextView.class);
    target.vLytBottom = Utils.findRequiredViewAsType(source, R.id.vLytBottom, "field 'vLytBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameCountSortFragment target = this.target;
    // Because the target is nulled next, a second call to unbind reaches this check and throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vMapView = null;
    target.vTxActivityName = null;
    target.toolbarLayout = null;
    target.appBar = null;
    target.vTxUserSort = null;
    target.vTxUseTime = null;
    target.vTxUserScore = null;
    target.vLytBottom = null;
  }
}
