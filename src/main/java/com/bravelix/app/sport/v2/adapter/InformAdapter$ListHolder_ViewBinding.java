/*
 * Connects the four view fields of InformAdapter.ListHolder to views found by id under the given
 * root, and clears them on unbind. Utils.findRequiredViewAsType throws if an id is missing or its
 * view has another type, so the layout must contain all four. unbind works once: it nulls target
 * first, so a second call throws IllegalStateException.
 */
package com.bravelix.app.sport.v2.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.v2.view.AutoSplitTextView;

public class InformAdapter$ListHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it stays set until unbind, and null afterwards marks the bindings as
   * cleared.
   */
  private InformAdapter.ListHolder target;

  @UiThread
  public InformAdapter$ListHolder_ViewBinding(InformAdapter.ListHolder target, View source) {
    this.target = target;

    target.vTxGameName = Utils.findRequiredViewAsType(source, R.id.vTxGameName, "field 'vTxGameName'", AutoSplitTextView.class);
    target.vTxInformInfo = Utils.findRequiredViewAsType(source, R.id.vTxInformInfo, "field 'vTxInformInfo'", TextView.class);
    target.vTxInformTime = Utils.findRequiredViewAsType(source, R.id.vTxInformTime, "field 'vTxInformTime'", TextView.class);
    target.vIvActivityPic = Utils.findRequiredViewAsType(source, R.id.vIvActivityPic, "field 'vIvActivityPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformAdapter.ListHolder target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTxGameName = null;
    target.vTxInformInfo = null;
    target.vTxInformTime = null;
    target.vIvActivityPic = null;
  }
}
