/*
 * Binds the two views the fragment uses, looking each one up by id in the inflated layout and
 * casting it to the field's type, and clears them again on unbind. The constructor fails if either
 * id is missing. unbind drops the target reference on its first call, so a second call throws.
 */
package com.bravelix.app.sport.v2.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;

public class GameCountP2PFragment_ViewBinding implements Unbinder {
  private GameCountP2PFragment target;

  @UiThread
  public GameCountP2PFragment_ViewBinding(GameCountP2PFragment target, View source) {
    this.target = target;

    target.vRecyclerView = Utils.findRequiredViewAsType(source, R.id.vRecyclerView, "field 'vRecyclerView'", RecyclerView.class);
    target.vSwipeLayout = Utils.findRequiredViewAsType(source, R.id.vSwipeLayout, "field 'vSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameCountP2PFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRecyclerView = null;
    target.vSwipeLayout = null;
  }
}
