/*
 * Assigns each of RegisterActivity's eight view fields from a view tree and nulls them again on
 * unbind. The one-argument constructor uses the activity window's decor view as that tree, while
 * the two-argument form accepts any root. unbind drops the stored target first, so the bindings
 * can be cleared once.
 */
package com.bravelix.app.sport.v2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;
import com.bravelix.base.widget.XActionBar;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or its view has another type, so a layout
    // missing any of these views fails here rather than leaving a null field.
    target.vActionBar = Utils.findRequiredViewAsType(source, R.id.vActionBar, "field 'vActionBar'", XActionBar.class);
    target.vEtxPhoneNumber = Utils.findRequiredViewAsType(source, R.id.vEtxPhoneNumber, "field 'vEtxPhoneNumber'", EditText.class);
    target.vEtxVerifyCode = Utils.findRequiredViewAsType(source, R.id.vEtxVerifyCode, "field 'vEtxVerifyCode'", EditText.class);
    target.vBtnGetVerify = Utils.findRequiredViewAsType(source, R.id.vBtnGetVerify, "field 'vBtnGetVerify'", Button.class);
    target.vEtxpwd = Utils.findRequiredViewAsType(source, R.id.vEtxpwd, "field 'vEtxpwd'", EditText.class);
    target.vIvHint = Utils.findRequiredViewAsType(source, R.id.vIvHint, "field 'vIvHint'", ImageView.class);
    target.vBtnRegister = Utils.findRequiredViewAsType(source, R.id.vBtnRegister, "field 'vBtnRegister'", Button.class);
    target.vTvLogin = Utils.findRequiredViewAsType(source, R.id.vTvLogin, "field 'vTvLogin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBar = null;
    target.vEtxPhoneNumber = null;
    target.vEtxVerifyCode = null;
    target.vBtnGetVerify = null;
    target.vEtxpwd = null;
    target.vIvHint = null;
    target.vBtnRegister = null;
    target.vTvLogin = null;
  }
}
