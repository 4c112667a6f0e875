/*
 * Fills the annotated view fields of ActivityDetailActivity from the inflated layout and clears
 * them again. The constructor looks up each id and checks its type, and unbind nulls every field,
 * so the binding can be cleared only once.
 */
package com.bravelix.app.sport.v2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bravelix.app.sport.R;
import com.bravelix.base.widget.XActionBar;

public class ActivityDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses this to detect a second call.
   */
  private ActivityDetailActivity target;

  @UiThread
  public ActivityDetailActivity_ViewBinding(ActivityDetailActivity target) {
    // The window's decor view is used as the search root, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityDetailActivity_ViewBinding(ActivityDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.vActionBar = Utils.findRequiredViewAsType(source, R.id.vActionBar, "field 'vActionBar'", XActionBar.class);
    target.vIvActivityPic = Utils.findRequiredViewAsType(source, R.id.vIvActivityPic, "field 'vIvActivityPic'", ImageView.class);
    target.vIvClubPic = Utils.findRequiredViewAsType(source, R.id.vIvClubPic, "field 'vIvClubPic'", RoundedImageView.class);
    target.vTxActivityStatus = Utils.findRequiredViewAsType(source, R.id.vTxActivityStatus, "field 'vTxActivityStatus'", TextView.class);
    target.vTxActivityName = Utils.findRequiredViewAsType(source, R.id.vTxActivityName, "field 'vTxActivityName'", TextView.class);
    target.vTxPlayNumber = Utils.findRequiredViewAsType(source, R.id.vTxPlayNumber, "field 'vTxPlayNumber'", TextView.class);
    target.vTxTotalDistance = Utils.findRequiredViewAsType(source, R.id.vTxTotalDistance, "field 'vTxTotalDistance'", TextView.class);
    target.vTxRegisterStatus = Utils.findRequiredViewAsType(source, R.id.vTxRegisterStatus, "field 'vTxRegisterStatus'", TextView.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.vBtnSeeDetail = Utils.findRequiredViewAsType(source, R.id.vBtnSeeDetail, "field 'vBtnSeeDetail'", Button.class);
    target.vBtnSeeSortList = Utils.findRequiredViewAsType(source, R.id.vBtnSeeSortList, "field 'vBtnSeeSortList'", Button.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.vFaAckAdd = Utils.findRequiredViewAsType(source, R.id.vFaAckAdd, "field 'vFaAckAdd'", ImageButton.class);
    target.vFaAckStart = Utils.findRequiredViewAsType(source, R.id.vFaAckStart, "field 'vFaAckStart'", ImageButton.class);
    target.vFaAckExit = Utils.findRequiredViewAsType(source, R.id.vFaAckExit, "field 'vFaAckExit'", ImageButton.class);
    target.vWebView = Utils.findRequiredViewAsType(source, R.id.vWebView, "field 'vWebView'", WebView.class);
    target.vFlipper = Utils.findRequiredViewAsType(source, R.id.vFlipper, "field 'vFlipper'", ViewFlipper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDetailActivity target = this.target;
    // A second unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so any later call hits the check above.
    this.target = null;

    // Every bound field is nulled, so the activity no longer holds references to these views.
    target.vActionBar = null;
    target.vIvActivityPic = null;
    target.vIvClubPic = null;
    target.vTxActivityStatus = null;
    target.vTxActivityName = null;
    target.vTxPlayNumber = null;
    target.vTxTotalDistance = null;
    target.vTxRegisterStatus = null;
    target.toolbarLayout = null;
    target.vBtnSeeDetail = null;
    target.vBtnSeeSortList = null;
    target.appBar = null;
    target.vFaAckAdd = null;
    target.vFaAckStart = null;
    target.vFaAckExit = null;
    target.vWebView = null;
    target.vFlipper = null;
  }
}
