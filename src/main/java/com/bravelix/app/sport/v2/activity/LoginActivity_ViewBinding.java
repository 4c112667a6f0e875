/*
 * Binds the login screen's views into LoginActivity's fields and clears them again. The
 * constructor looks each id up under a source view and casts the view to the field's type.
 * unbind() drops its own reference to the activity before nulling the fields, so it can run only
 * once.
 */
package com.bravelix.app.sport.v2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;
import com.bravelix.base.widget.ClearEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind(); a null value marks the bindings as cleared.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent under source or the view is not of the
    // given class, and its error names the quoted field. The layout must therefore hold all eleven
    // ids with these types.
    target.vLoginLogo = Utils.findRequiredViewAsType(source, R.id.vLoginLogo, "field 'vLoginLogo'", ImageView.class);
    target.vEtxLogin = Utils.findRequiredViewAsType(source, R.id.vEtxLogin, "field 'vEtxLogin'", ClearEditText.class);
    target.vEtxPassword = Utils.findRequiredViewAsType(source, R.id.vEtxPassword, "field 'vEtxPassword'", ClearEditText.class);
    target.vBtnLoginACK = Utils.findRequiredViewAsType(source, R.id.vBtnLoginACK, "field 'vBtnLoginACK'", Button.class);
    target.vTxToResetPasswordACK = Utils.findRequiredViewAsType(source, R.id.vTxToResetPasswordACK, "field 'vTxToResetPasswordACK'", TextView.class);
    target.vTxToRegisterACK = Utils.findRequiredViewAsType(source, R.id.vTxToRegisterACK, "field 'vTxToRegisterACK'", TextView.class);
    target.vWeiXinLoginACK = Utils.findRequiredViewAsType(source, R.id.vWeiXinLoginACK, "field 'vWeiXinLoginACK'", ImageView.class);
    target.vOtherTip = Utils.findRequiredViewAsType(source, R.id.vOtherTip, "field 'vOtherTip'", TextView.class);
    target.vCbStatementCheck = Utils.findRequiredViewAsType(source, R.id.vCbStatementCheck, "field 'vCbStatementCheck'", CheckBox.class);
    target.vTxPrivacy = Utils.findRequiredViewAsType(source, R.id.vTxPrivacy, "field 'vTxPrivacy'", TextView.class);
    target.vTxAgreement = Utils.findRequiredViewAsType(source, R.id.vTxAgreement, "field 'vTxAgreement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind() call lands here, because the first one set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields cleared here mirror the constructor's list, so a view bound there needs a
    // matching null here.
    target.vLoginLogo = null;
    target.vEtxLogin = null;
    target.vEtxPassword = null;
    target.vBtnLoginACK = null;
    target.vTxToResetPasswordACK = null;
    target.vTxToRegisterACK = null;
    target.vWeiXinLoginACK = null;
    target.vOtherTip = null;
    target.vCbStatementCheck = null;
    target.vTxPrivacy = null;
    target.vTxAgreement = null;
  }
}
