/*
 * Assigns ResetPasswordActivity's nine view fields from a view tree and nulls them all on unbind.
 * The one-argument constructor looks them up in the activity window's decor view; the two-argument
 * form accepts any root view. unbind clears the stored target before touching the fields, so only
 * the first call succeeds.
 */
package com.bravelix.app.sport.v2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;
import com.bravelix.base.widget.XActionBar;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  @UiThread
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is not found or the view is not of the named class, and the
    // quoted field name identifies the failing field in that error.
    target.vActionBar = Utils.findRequiredViewAsType(source, R.id.vActionBar, "field 'vActionBar'", XActionBar.class);
    target.vEtxPhoneNumber = Utils.findRequiredViewAsType(source, R.id.vEtxPhoneNumber, "field 'vEtxPhoneNumber'", EditText.class);
    target.vEtxVerifyCode = Utils.findRequiredViewAsType(source, R.id.vEtxVerifyCode, "field 'vEtxVerifyCode'", EditText.class);
    target.vBtnGetVerify = Utils.findRequiredViewAsType(source, R.id.vBtnGetVerify, "field 'vBtnGetVerify'", Button.class);
    target.vEtxpwd = Utils.findRequiredViewAsType(source, R.id.vEtxpwd, "field 'vEtxpwd'", EditText.class);
    target.vIvHint = Utils.findRequiredViewAsType(source, R.id.vIvHint, "field 'vIvHint'", ImageView.class);
    target.vEtxpwdConfirm = Utils.findRequiredViewAsType(source, R.id.vEtxpwdConfirm, "field 'vEtxpwdConfirm'", EditText.class);
    target.vIvHint2 = Utils.findRequiredViewAsType(source, R.id.vIvHint2, "field 'vIvHint2'", ImageView.class);
    target.vBtnConfirm = Utils.findRequiredViewAsType(source, R.id.vBtnConfirm, "field 'vBtnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBar = null;
    target.vEtxPhoneNumber = null;
    target.vEtxVerifyCode = null;
    target.vBtnGetVerify = null;
    target.vEtxpwd = null;
    target.vIvHint = null;
    target.vEtxpwdConfirm = null;
    target.vIvHint2 = null;
    target.vBtnConfirm = null;
  }
}
