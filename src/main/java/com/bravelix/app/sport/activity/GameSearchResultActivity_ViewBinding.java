/*
 * Binds the search result list view into its activity's field and clears that field on unbind.
 * When no source view is given, it searches from the window's decor view.
 */
package com.bravelix.app.sport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;

public class GameSearchResultActivity_ViewBinding implements Unbinder {
  private GameSearchResultActivity target;

  @UiThread
  public GameSearchResultActivity_ViewBinding(GameSearchResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameSearchResultActivity_ViewBinding(GameSearchResultActivity target, View source) {
    this.target = target;

    // Fails if the layout lacks this id or the view is not a RecyclerView.
    target.vRyList = Utils.findRequiredViewAsType(source, R.id.vRyList, "field 'vRyList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameSearchResultActivity target = this.target;
    // Unbinding twice throws, since the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRyList = null;
  }
}
