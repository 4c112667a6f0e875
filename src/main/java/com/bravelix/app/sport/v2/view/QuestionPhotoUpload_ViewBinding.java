/*
 * Binds the photo question's button and image view by id, looking them up inside a source view and
 * assigning them to the target's public fields. unbind clears those fields again. The one-argument
 * constructor uses the target itself as the source.
 */
package com.bravelix.app.sport.v2.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;

public class QuestionPhotoUpload_ViewBinding implements Unbinder {
  private QuestionPhotoUpload target;

  @UiThread
  public QuestionPhotoUpload_ViewBinding(QuestionPhotoUpload target) {
    this(target, target);
  }

  @UiThread
  public QuestionPhotoUpload_ViewBinding(QuestionPhotoUpload target, View source) {
    this.target = target;

    // The lookup is "required", so a missing id or a view of the wrong type fails here rather than
    // leaving a null field.
    target.vBtnPickPhoto = Utils.findRequiredViewAsType(source, R.id.vBtnPickPhoto, "field 'vBtnPickPhoto'", Button.class);
    target.vPhoto = Utils.findRequiredViewAsType(source, R.id.vPhoto, "field 'vPhoto'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionPhotoUpload target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vBtnPickPhoto = null;
    target.vPhoto = null;
  }
}
