/*
 * Binds the tab layout and the view flipper into MyActivitys's fields, and clears them in
 * unbind(), which throws if called a second time.
 */
package com.bravelix.app.sport.v2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;

public class MyActivitys_ViewBinding implements Unbinder {
  private MyActivitys target;

  @UiThread
  public MyActivitys_ViewBinding(MyActivitys target) {
    // The decor view is the lookup root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyActivitys_ViewBinding(MyActivitys target, View source) {
    this.target = target;

    // The field is named tableLayout but is bound to R.id.vTabLayout; the error text uses the
    // field name.
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.vTabLayout, "field 'tableLayout'", TabLayout.class);
    target.vViewFilpper = Utils.findRequiredViewAsType(source, R.id.vViewFilpper, "field 'vViewFilpper'", ViewFlipper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyActivitys target = this.target;
    // Throws on repeat calls, since target is nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tableLayout = null;
    target.vViewFilpper = null;
  }
}
