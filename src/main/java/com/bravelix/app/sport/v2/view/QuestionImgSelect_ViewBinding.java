/*
 * Fills QuestionImgSelect's four answer images and its bottom button by id lookup with type
 * checks, and nulls them again on unbind. The ButterKnife.bind call in QuestionImgSelect's init
 * uses this class. The tip views are not bound here; they are looked up with findViewById.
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

public class QuestionImgSelect_ViewBinding implements Unbinder {
  private QuestionImgSelect target;

  @UiThread
  public QuestionImgSelect_ViewBinding(QuestionImgSelect target) {
    this(target, target);
  }

  @UiThread
  public QuestionImgSelect_ViewBinding(QuestionImgSelect target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if view_qa_img_select lacks the id or the view has
    // another type.
    target.answer1 = Utils.findRequiredViewAsType(source, R.id.answer1, "field 'answer1'", ImageView.class);
    target.answer2 = Utils.findRequiredViewAsType(source, R.id.answer2, "field 'answer2'", ImageView.class);
    target.answer3 = Utils.findRequiredViewAsType(source, R.id.answer3, "field 'answer3'", ImageView.class);
    target.answer4 = Utils.findRequiredViewAsType(source, R.id.answer4, "field 'answer4'", ImageView.class);
    target.vBtnBottom = Utils.findRequiredViewAsType(source, R.id.vBtnBottom, "field 'vBtnBottom'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionImgSelect target = this.target;
    // Only one unbind is allowed; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.answer1 = null;
    target.answer2 = null;
    target.answer3 = null;
    target.answer4 = null;
    target.vBtnBottom = null;
  }
}
