/*
 * Binds the about screen's action bar, version text and web view by id from a root view, and nulls
 * them on unbind. The one-argument constructor uses the window's decor view as the root. A missing
 * or wrongly typed view fails the binding with the field name in the error.
 */
package com.bravelix.app.sport.v2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.v2.view.XWebView;
import com.bravelix.base.widget.XActionBar;

public class CompanyIntroActivity_ViewBinding implements Unbinder {
  private CompanyIntroActivity target;

  @UiThread
  public CompanyIntroActivity_ViewBinding(CompanyIntroActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyIntroActivity_ViewBinding(CompanyIntroActivity target, View source) {
    this.target = target;

    target.vActionBar = Utils.findRequiredViewAsType(source, R.id.vActionBar, "field 'vActionBar'", XActionBar.class);
    target.vTxVersionName = Utils.findRequiredViewAsType(source, R.id.vTxVersionName, "field 'vTxVersionName'", TextView.class);
    target.vWebView = Utils.findRequiredViewAsType(source, R.id.vWebView, "field 'vWebView'", XWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyIntroActivity target = this.target;
    // A second unbind throws, because the target reference is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBar = null;
    target.vTxVersionName = null;
    target.vWebView = null;
  }
}
