/*
 * Binds PersonalInfoActivity's profile views into its fields: an action bar, a rounded avatar
 * image and its vChangePicHeadACK row. For each other item it binds a vTx TextView showing a
 * value, paired with a vChange...ACK LinearLayout row. unbind() nulls exactly the fields the
 * constructor set and throws if called again.
 */
package com.bravelix.app.sport.v2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bravelix.app.sport.R;
import com.bravelix.base.widget.XActionBar;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind().
   */
  private PersonalInfoActivity target;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    // Looks views up from the window's decor view, which requires the content view to be set
    // already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field when the id is absent under source
    // or the view has another class. The layout must therefore contain all seventeen ids with
    // these types.
    target.xActionBar = Utils.findRequiredViewAsType(source, R.id.xActionBar, "field 'xActionBar'", XActionBar.class);
    target.vImgHeaderView = Utils.findRequiredViewAsType(source, R.id.vImgHeaderView, "field 'vImgHeaderView'", RoundedImageView.class);
    // The vChange...ACK rows are bound as plain LinearLayouts, each placed right after the view it
    // belongs to.
    target.vChangePicHeadACK = Utils.findRequiredViewAsType(source, R.id.vChangePicHeadACK, "field 'vChangePicHeadACK'", LinearLayout.class);
    target.vTxUserName = Utils.findRequiredViewAsType(source, R.id.vTxUserName, "field 'vTxUserName'", TextView.class);
    target.vChangeUserNameACK = Utils.findRequiredViewAsType(source, R.id.vChangeUserNameACK, "field 'vChangeUserNameACK'", LinearLayout.class);
    target.vTxHigh = Utils.findRequiredViewAsType(source, R.id.vTxHigh, "field 'vTxHigh'", TextView.class);
    target.vChangeHighACK = Utils.findRequiredViewAsType(source, R.id.vChangeHighACK, "field 'vChangeHighACK'", LinearLayout.class);
    target.vTxWeight = Utils.findRequiredViewAsType(source, R.id.vTxWeight, "field 'vTxWeight'", TextView.class);
    target.vChangeWeightACK = Utils.findRequiredViewAsType(source, R.id.vChangeWeightACK, "field 'vChangeWeightACK'", LinearLayout.class);
    target.vTxPhone = Utils.findRequiredViewAsType(source, R.id.vTxPhone, "field 'vTxPhone'", TextView.class);
    target.vChangePhoneACK = Utils.findRequiredViewAsType(source, R.id.vChangePhoneACK, "field 'vChangePhoneACK'", LinearLayout.class);
    target.vTxSex = Utils.findRequiredViewAsType(source, R.id.vTxSex, "field 'vTxSex'", TextView.class);
    target.vChangeSexACK = Utils.findRequiredViewAsType(source, R.id.vChangeSexACK, "field 'vChangeSexACK'", LinearLayout.class);
    target.vTxAge = Utils.findRequiredViewAsType(source, R.id.vTxAge, "field 'vTxAge'", TextView.class);
    target.vChangeAgeACK = Utils.findRequiredViewAsType(source, R.id.vChangeAgeACK, "field 'vChangeAgeACK'", LinearLayout.class);
    target.vTxZone = Utils.findRequiredViewAsType(source, R.id.vTxZone, "field 'vTxZone'", TextView.class);
    target.vChangeZoneACK = Utils.findRequiredViewAsType(source, R.id.vChangeZoneACK, "field 'vChangeZoneACK'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // A repeat call throws here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The cleared fields mirror the constructor's list, so a view added there needs a matching
    // null here.
    target.xActionBar = null;
    target.vImgHeaderView = null;
    target.vChangePicHeadACK = null;
    target.vTxUserName = null;
    target.vChangeUserNameACK = null;
    target.vTxHigh = null;
    target.vChangeHighACK = null;
    target.vTxWeight = null;
    target.vChangeWeightACK = null;
    target.vTxPhone = null;
    target.vChangePhoneACK = null;
    target.vTxSex = null;
    target.vChangeSexACK = null;
    target.vTxAge = null;
    target.vChangeAgeACK = null;
    target.vTxZone = null;
    target.vChangeZoneACK = null;
  }
}
