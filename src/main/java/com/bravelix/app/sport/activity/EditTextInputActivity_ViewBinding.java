/*
 * Binds the two views of an edit-text input screen into the activity's fields and clears them
 * again. The one-argument constructor searches under the window's decor view. Each lookup finds
 * the view by id and casts it to the field type, and fails when the view is absent.
 */
package com.bravelix.app.sport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;
import com.bravelix.base.widget.ClearEditText;
import com.bravelix.base.widget.XActionBar;

public class EditTextInputActivity_ViewBinding implements Unbinder {
  private EditTextInputActivity target;

  @UiThread
  public EditTextInputActivity_ViewBinding(EditTextInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditTextInputActivity_ViewBinding(EditTextInputActivity target, View source) {
    this.target = target;

    target.xActionBar = Utils.findRequiredViewAsType(source, R.id.xActionBar, "field 'xActionBar'", XActionBar.class);
    target.vEditText = Utils.findRequiredViewAsType(source, R.id.vEditText, "field 'vEditText'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTextInputActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xActionBar = null;
    target.vEditText = null;
  }
}
