/*
 * Finds the tab layout and the pager by id in the given root, stores them in the fragment's
 * fields, and clears them again on unbind.
 */
package com.bravelix.app.sport.v2.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;

public class RankingFragment_ViewBinding implements Unbinder {
  private RankingFragment target;

  @UiThread
  public RankingFragment_ViewBinding(RankingFragment target, View source) {
    this.target = target;

    // Throws if either view is missing from the layout or has another type.
    target.vSortLayout = Utils.findRequiredViewAsType(source, R.id.vSortLayout, "field 'vSortLayout'", TabLayout.class);
    target.vSortPager = Utils.findRequiredViewAsType(source, R.id.vSortPager, "field 'vSortPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingFragment target = this.target;
    // Clearing target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vSortLayout = null;
    target.vSortPager = null;
  }
}
