/*
 * Binds GameCountInfoActivity's action bar, tab layout and view pager fields to their layout views
 * by id, and clears them in unbind. Each lookup throws an exception naming the field if the view
 * is missing or of another type.
 */
package com.bravelix.app.sport.v2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;
import com.bravelix.base.widget.XActionBar;

public class GameCountInfoActivity_ViewBinding implements Unbinder {
  private GameCountInfoActivity target;

  @UiThread
  public GameCountInfoActivity_ViewBinding(GameCountInfoActivity target) {
    // Searches from the window's decor view, which covers the activity's whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameCountInfoActivity_ViewBinding(GameCountInfoActivity target, View source) {
    this.target = target;

    target.vActionBar = Utils.findRequiredViewAsType(source, R.id.vActionBar, "field 'vActionBar'", XActionBar.class);
    target.vSortLayout = Utils.findRequiredViewAsType(source, R.id.vSortLayout, "field 'vSortLayout'", TabLayout.class);
    target.vContentViewPager = Utils.findRequiredViewAsType(source, R.id.vContentViewPager, "field 'vContentViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameCountInfoActivity target = this.target;
    // unbind works once; a second call throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBar = null;
    target.vSortLayout = null;
    target.vContentViewPager = null;
  }
}
