/*
 * Wires BindPhoneActivity's five view fields to views looked up by id under a root view, and
 * clears them again in unbind. Uses the activity's decor view when no root is given.
 */
package com.bravelix.app.sport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;
import com.bravelix.base.widget.XActionBar;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is missing or the view has a
    // different type. A layout change therefore fails at bind time rather than later.
    target.vActionBar = Utils.findRequiredViewAsType(source, R.id.vActionBar, "field 'vActionBar'", XActionBar.class);
    target.vEtxPhoneNumber = Utils.findRequiredViewAsType(source, R.id.vEtxPhoneNumber, "field 'vEtxPhoneNumber'", EditText.class);
    target.vEtxPhoneVerCode = Utils.findRequiredViewAsType(source, R.id.vEtxPhoneVerCode, "field 'vEtxPhoneVerCode'", EditText.class);
    target.vEtxResendTip = Utils.findRequiredViewAsType(source, R.id.vEtxResendTip, "field 'vEtxResendTip'", Button.class);
    target.vBtnConfirmACK = Utils.findRequiredViewAsType(source, R.id.vBtnConfirmACK, "field 'vBtnConfirmACK'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A binding can be cleared once; a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBar = null;
    target.vEtxPhoneNumber = null;
    target.vEtxPhoneVerCode = null;
    target.vEtxResendTip = null;
    target.vBtnConfirmACK = null;
  }
}
