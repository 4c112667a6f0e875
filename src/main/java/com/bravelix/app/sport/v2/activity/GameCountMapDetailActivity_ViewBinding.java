/*
 * Binds GameCountMapDetailActivity's action bar, map view and map controller fields to their
 * layout views by id, and releases them in unbind. A missing or wrongly typed view makes
 * construction throw, with the field named in the message.
 */
package com.bravelix.app.sport.v2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.view.MapControllerView;
import com.bravelix.base.widget.XActionBar;

public class GameCountMapDetailActivity_ViewBinding implements Unbinder {
  private GameCountMapDetailActivity target;

  @UiThread
  public GameCountMapDetailActivity_ViewBinding(GameCountMapDetailActivity target) {
    // Defaults the search root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameCountMapDetailActivity_ViewBinding(GameCountMapDetailActivity target, View source) {
    this.target = target;

    target.vActionBar = Utils.findRequiredViewAsType(source, R.id.vActionBar, "field 'vActionBar'", XActionBar.class);
    target.vMapView = Utils.findRequiredViewAsType(source, R.id.vMapView, "field 'vMapView'", MapView.class);
    target.vMapControllerView = Utils.findRequiredViewAsType(source, R.id.vMapControllerView, "field 'vMapControllerView'", MapControllerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameCountMapDetailActivity target = this.target;
    // Throws if unbind has already run; otherwise it forgets the activity before nulling its
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBar = null;
    target.vMapView = null;
    target.vMapControllerView = null;
  }
}
