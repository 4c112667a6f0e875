/*
 * Binds the text question's four option views and its bottom button by id, looking them up inside
 * a source view and assigning them to the target's fields. unbind nulls all five fields again. The
 * one-argument constructor uses the target itself as the source view.
 */
package com.bravelix.app.sport.v2.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;

public class QuestionTextSelect_ViewBinding implements Unbinder {
  private QuestionTextSelect target;

  @UiThread
  public QuestionTextSelect_ViewBinding(QuestionTextSelect target) {
    this(target, target);
  }

  @UiThread
  public QuestionTextSelect_ViewBinding(QuestionTextSelect target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing any of these ids, or holding a view of another
    // type under one, fails during binding.
    target.answer1 = Utils.findRequiredViewAsType(source, R.id.answer1, "field 'answer1'", TextView.class);
    target.answer2 = Utils.findRequiredViewAsType(source, R.id.answer2, "field 'answer2'", TextView.class);
    target.answer3 = Utils.findRequiredViewAsType(source, R.id.answer3, "field 'answer3'", TextView.class);
    target.answer4 = Utils.findRequiredViewAsType(source, R.id.answer4, "field 'answer4'", TextView.class);
    // vBtnBottom is package-private in the target, which this class can still assign because it
    // sits in the same package.
    target.vBtnBottom = Utils.findRequiredViewAsType(source, R.id.vBtnBottom, "field 'vBtnBottom'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionTextSelect target = this.target;
    // target is cleared on the first unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.answer1 = null;
    target.answer2 = null;
    target.answer3 = null;
    target.answer4 = null;
    target.vBtnBottom = null;
  }
}
