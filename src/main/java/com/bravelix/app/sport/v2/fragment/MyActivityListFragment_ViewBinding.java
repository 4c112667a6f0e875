/*
 * Looks up the three views of MyActivityListFragment in an inflated layout and clears them again.
 * The constructor requires each id to be present with the expected type and writes the view into
 * the fragment's package-visible field. unbind nulls the same fields.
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
import com.bravelix.base.widget.ClearEditText;

public class MyActivityListFragment_ViewBinding implements Unbinder {
  private MyActivityListFragment target;

  @UiThread
  public MyActivityListFragment_ViewBinding(MyActivityListFragment target, View source) {
    this.target = target;

    target.vEtxSearch = Utils.findRequiredViewAsType(source, R.id.vEtxSearch, "field 'vEtxSearch'", ClearEditText.class);
    target.vRyList = Utils.findRequiredViewAsType(source, R.id.vRyList, "field 'vRyList'", RecyclerView.class);
    target.vSwipeLayout = Utils.findRequiredViewAsType(source, R.id.vSwipeLayout, "field 'vSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyActivityListFragment target = this.target;
    // target is nulled below, so a second unbind throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vEtxSearch = null;
    target.vRyList = null;
    target.vSwipeLayout = null;
  }
}
