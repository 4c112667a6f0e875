/*
 * Assigns LoadLayout's six bound fields from views found by id under a source view. These are the
 * loading, error and empty panels, the progress bar and the two message texts. unbind sets them
 * all back to null.
 */
package com.bravelix.app.sport.v2.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;

public class LoadLayout_ViewBinding implements Unbinder {
  private LoadLayout target;

  @UiThread
  public LoadLayout_ViewBinding(LoadLayout target) {
    // The layout itself is the search root, because init inflated its children into it.
    this(target, target);
  }

  @UiThread
  public LoadLayout_ViewBinding(LoadLayout target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing or the view is not of the requested
    // class. The three panels are requested only as ViewGroup, so any container type fits.
    target.vLytLoad = Utils.findRequiredViewAsType(source, R.id.vLytLoad, "field 'vLytLoad'", ViewGroup.class);
    target.vProgressBar = Utils.findRequiredViewAsType(source, R.id.vProgressBar, "field 'vProgressBar'", ProgressBar.class);
    target.vLytError = Utils.findRequiredViewAsType(source, R.id.vLytError, "field 'vLytError'", ViewGroup.class);
    target.vTxError = Utils.findRequiredViewAsType(source, R.id.vTxError, "field 'vTxError'", TextView.class);
    target.vLytEmpty = Utils.findRequiredViewAsType(source, R.id.vLytEmpty, "field 'vLytEmpty'", ViewGroup.class);
    target.vTxEmpty = Utils.findRequiredViewAsType(source, R.id.vTxEmpty, "field 'vTxEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking the target and nulling the field first makes a second unbind throw instead of
    // clearing the fields twice.
    LoadLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vLytLoad = null;
    target.vProgressBar = null;
    target.vLytError = null;
    target.vTxError = null;
    target.vLytEmpty = null;
    target.vTxEmpty = null;
  }
}
