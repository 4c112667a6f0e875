/*
 * Binds HistorySearchActivity's four views from a root view, by default the window's decor view,
 * into its fields. Utils.findRequiredViewAsType throws when a view is missing or of the wrong
 * type. unbind nulls the fields and the target, and a second call throws IllegalStateException.
 */
package com.bravelix.app.sport.v2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;
import com.bravelix.base.widget.ClearEditText;

public class HistorySearchActivity_ViewBinding implements Unbinder {
  private HistorySearchActivity target;

  @UiThread
  public HistorySearchActivity_ViewBinding(HistorySearchActivity target) {
    // The decor view covers the whole window, so every id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistorySearchActivity_ViewBinding(HistorySearchActivity target, View source) {
    this.target = target;

    target.vTxSerach = Utils.findRequiredViewAsType(source, R.id.vTxSerach, "field 'vTxSerach'", ClearEditText.class);
    target.vTxCancelSearch = Utils.findRequiredViewAsType(source, R.id.vTxCancelSearch, "field 'vTxCancelSearch'", TextView.class);
    target.vLlBtns = Utils.findRequiredViewAsType(source, R.id.vLlBtns, "field 'vLlBtns'", LinearLayout.class);
    target.vTextView = Utils.findRequiredViewAsType(source, R.id.vTextView, "field 'vTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistorySearchActivity target = this.target;
    // Guards against clearing twice; the target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTxSerach = null;
    target.vTxCancelSearch = null;
    target.vLlBtns = null;
    target.vTextView = null;
  }
}
