/*
 * Connects the five view fields of MyLikesAdapter.MyLikesHolder to views found by id under the
 * given root, and clears them on unbind. The avatar is looked up as a RoundedImageView, and the
 * rest as TextView or ImageView. A missing id or a wrong view type makes the constructor throw.
 * unbind nulls target before clearing the fields, so calling it twice throws
 * IllegalStateException.
 */
package com.bravelix.app.sport.v2.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bravelix.app.sport.R;

public class MyLikesAdapter$MyLikesHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; null after unbind, which is how a repeated unbind is detected.
   */
  private MyLikesAdapter.MyLikesHolder target;

  @UiThread
  public MyLikesAdapter$MyLikesHolder_ViewBinding(MyLikesAdapter.MyLikesHolder target,
      View source) {
    this.target = target;

    target.vRivPlayerIcon = Utils.findRequiredViewAsType(source, R.id.vRivPlayerIcon, "field 'vRivPlayerIcon'", RoundedImageView.class);
    target.vTxPlayerName = Utils.findRequiredViewAsType(source, R.id.vTxPlayerName, "field 'vTxPlayerName'", TextView.class);
    target.vTxLikeTime = Utils.findRequiredViewAsType(source, R.id.vTxLikeTime, "field 'vTxLikeTime'", TextView.class);
    target.vTxActivityInfo = Utils.findRequiredViewAsType(source, R.id.vTxActivityInfo, "field 'vTxActivityInfo'", TextView.class);
    target.vIvActivityIcon = Utils.findRequiredViewAsType(source, R.id.vIvActivityIcon, "field 'vIvActivityIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLikesAdapter.MyLikesHolder target = this.target;
    // Rejects a second unbind after the bindings are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRivPlayerIcon = null;
    target.vTxPlayerName = null;
    target.vTxLikeTime = null;
    target.vTxActivityInfo = null;
    target.vIvActivityIcon = null;
  }
}
