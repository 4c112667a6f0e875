/*
 * Fills IndexHotItemView's three view fields from the views with matching ids under a source view,
 * and clears them on unbind. ButterKnife.bind(this) in the item view finds this class by its name
 * and runs its constructor.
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

public class IndexHotItemView_ViewBinding implements Unbinder {
  private IndexHotItemView target;

  @UiThread
  public IndexHotItemView_ViewBinding(IndexHotItemView target) {
    // The item view itself is the search root, since it holds the inflated layout.
    this(target, target);
  }

  @UiThread
  public IndexHotItemView_ViewBinding(IndexHotItemView target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or its view is not of the stated class. The
    // quoted field name is used in that error.
    target.vIvActivityRoundImage = Utils.findRequiredViewAsType(source, R.id.vIvActivityRoundImage, "field 'vIvActivityRoundImage'", ImageView.class);
    target.vTxActivityType = Utils.findRequiredViewAsType(source, R.id.vTxActivityType, "field 'vTxActivityType'", TextView.class);
    target.vTxActivityName = Utils.findRequiredViewAsType(source, R.id.vTxActivityName, "field 'vTxActivityName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexHotItemView target = this.target;
    // Unbinding works only once, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vIvActivityRoundImage = null;
    target.vTxActivityType = null;
    target.vTxActivityName = null;
  }
}
