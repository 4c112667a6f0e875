/*
 * Fills QAView's six @BindView fields by looking up each id under a root view and checking it
 * against the field's type, then clears them again on unbind. ButterKnife.bind(this) in QAView's
 * init reaches this class to fill the fields.
 */
package com.bravelix.app.sport.v2.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;

import pl.droidsonroids.gif.GifImageView;

public class QAView_ViewBinding implements Unbinder {
  private QAView target;

  @UiThread
  public QAView_ViewBinding(QAView target) {
    // The one-argument form searches for the ids under the target view itself.
    this(target, target);
  }

  @UiThread
  public QAView_ViewBinding(QAView target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the inflated
    // layout or the view has another type, so view_qa must keep all six ids.
    target.lytQuestionContent = Utils.findRequiredViewAsType(source, R.id.lytQuestionContent, "field 'lytQuestionContent'", LinearLayout.class);
    target.tvBottomTip = Utils.findRequiredViewAsType(source, R.id.tvBottomTip, "field 'tvBottomTip'", TextView.class);
    target.vGetIt = Utils.findRequiredViewAsType(source, R.id.vGetIt, "field 'vGetIt'", Button.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    target.vWebView = Utils.findRequiredViewAsType(source, R.id.vWebView, "field 'vWebView'", XWebView.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gifImageView, "field 'gifImageView'", GifImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QAView target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lytQuestionContent = null;
    target.tvBottomTip = null;
    target.vGetIt = null;
    target.tvQuestion = null;
    target.vWebView = null;
    target.gifImageView = null;
  }
}
