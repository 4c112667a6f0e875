/*
 * Assigns the fragment's vRyList from the inflated view when constructed and nulls it on unbind.
 */
package com.bravelix.app.sport.v2.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;

public class SortFragment_ViewBinding implements Unbinder {
  private SortFragment target;

  @UiThread
  public SortFragment_ViewBinding(SortFragment target, View source) {
    this.target = target;

    target.vRyList = Utils.findRequiredViewAsType(source, R.id.vRyList, "field 'vRyList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRyList = null;
  }
}
