/*
 * Looks up each child view of an ActivityInfoItemView by id and stores it in the matching field,
 * then clears those fields again on unbind. The one-argument constructor searches the target
 * itself, while the two-argument form searches a given source view.
 */
package com.bravelix.app.sport.v2.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;

public class ActivityInfoItemView_ViewBinding implements Unbinder {
  private ActivityInfoItemView target;

  @UiThread
  public ActivityInfoItemView_ViewBinding(ActivityInfoItemView target) {
    this(target, target);
  }

  @UiThread
  public ActivityInfoItemView_ViewBinding(ActivityInfoItemView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view is not of the given
    // class, with the quoted field name in the message.
    target.vIvActivity = Utils.findRequiredViewAsType(source, R.id.vIvActivity, "field 'vIvActivity'", ImageView.class);
    target.vTxStatus = Utils.findRequiredViewAsType(source, R.id.vTxStatus, "field 'vTxStatus'", TextView.class);
    target.vTxPlayNumber = Utils.findRequiredViewAsType(source, R.id.vTxPlayNumber, "field 'vTxPlayNumber'", TextView.class);
    target.vTxDistance = Utils.findRequiredViewAsType(source, R.id.vTxDistance, "field 'vTxDistance'", TextView.class);
    target.vTxActivityType = Utils.findRequiredViewAsType(source, R.id.vTxActivityType, "field 'vTxActivityType'", TextView.class);
    target.vTxActivityName = Utils.findRequiredViewAsType(source, R.id.vTxActivityName, "field 'vTxActivityName'", TextView.class);
    target.vTxStartTime = Utils.findRequiredViewAsType(source, R.id.vTxStartTime, "field 'vTxStartTime'", TextView.class);
    target.vTxEndTime = Utils.findRequiredViewAsType(source, R.id.vTxEndTime, "field 'vTxEndTime'", TextView.class);
    target.vShareActivity = Utils.findRequiredView(source, R.id.vShareActivity, "field 'vShareActivity'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityInfoItemView target = this.target;
    // Clearing target before the fields are nulled makes a second unbind fail here instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any render on the target fails until it is bound again, since every view field
    // is null.
    target.vIvActivity = null;
    target.vTxStatus = null;
    target.vTxPlayNumber = null;
    target.vTxDistance = null;
    target.vTxActivityType = null;
    target.vTxActivityName = null;
    target.vTxStartTime = null;
    target.vTxEndTime = null;
    target.vShareActivity = null;
  }
}
