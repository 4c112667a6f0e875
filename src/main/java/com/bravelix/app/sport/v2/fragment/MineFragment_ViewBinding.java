/*
 * Connects MineFragment's @BindView fields to views inside the given root view, and clears them
 * again on unbind.
 */
package com.bravelix.app.sport.v2.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bravelix.app.sport.R;
import com.bravelix.base.widget.XActionBar;

/**
 * The constructor fills every bound field by id, and unbind sets each field back to null so the
 * fragment no longer holds the views.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; null after unbind, which is how a second unbind is
   * detected.
   */
  private MineFragment target;

  /**
   * Must run on the UI thread; source is the root view that contains each R.id listed below.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws an IllegalStateException naming the field when
    // the id is missing from source or the view has a different type, so a layout change surfaces
    // here.
    target.vActionBar = Utils.findRequiredViewAsType(source, R.id.vActionBar, "field 'vActionBar'", XActionBar.class);
    target.vImgHeaderViewACK = Utils.findRequiredViewAsType(source, R.id.vImgHeaderViewACK, "field 'vImgHeaderViewACK'", RoundedImageView.class);
    target.vIvTakePhoto = Utils.findRequiredViewAsType(source, R.id.vIvTakePhoto, "field 'vIvTakePhoto'", ImageView.class);
    target.vTxUserName = Utils.findRequiredViewAsType(source, R.id.vTxUserName, "field 'vTxUserName'", TextView.class);
    target.vLytInfo = Utils.findRequiredViewAsType(source, R.id.vLytInfo, "field 'vLytInfo'", LinearLayout.class);
    target.vTxTotalTime = Utils.findRequiredViewAsType(source, R.id.vTxTotalTime, "field 'vTxTotalTime'", TextView.class);
    target.vTxTotalTimes = Utils.findRequiredViewAsType(source, R.id.vTxTotalTimes, "field 'vTxTotalTimes'", TextView.class);
    target.vTxTotalDistance = Utils.findRequiredViewAsType(source, R.id.vTxTotalDistance, "field 'vTxTotalDistance'", TextView.class);
    target.vLytCountInfo = Utils.findRequiredViewAsType(source, R.id.vLytCountInfo, "field 'vLytCountInfo'", LinearLayout.class);
    target.vRbShowTime = Utils.findRequiredViewAsType(source, R.id.vRbShowTime, "field 'vRbShowTime'", RadioButton.class);
    target.vRbShowTimes = Utils.findRequiredViewAsType(source, R.id.vRbShowTimes, "field 'vRbShowTimes'", RadioButton.class);
    target.vRbShowDistance = Utils.findRequiredViewAsType(source, R.id.vRbShowDistance, "field 'vRbShowDistance'", RadioButton.class);
    target.vRgMineType = Utils.findRequiredViewAsType(source, R.id.vRgMineType, "field 'vRgMineType'", RadioGroup.class);
    target.vContentViewPager = Utils.findRequiredViewAsType(source, R.id.vContentViewPager, "field 'vContentViewPager'", ViewPager.class);
    target.vMyRedPacket = Utils.findRequiredViewAsType(source, R.id.vMyRedPacket, "field 'vMyRedPacket'", TextView.class);
    target.vTxMyMoney = Utils.findRequiredViewAsType(source, R.id.vTxMyMoney, "field 'vTxMyMoney'", TextView.class);
    target.vLlMyRedPacket = Utils.findRequiredViewAsType(source, R.id.vLlMyRedPacket, "field 'vLlMyRedPacket'", LinearLayout.class);
    target.vMyHistory = Utils.findRequiredViewAsType(source, R.id.vMyHistory, "field 'vMyHistory'", TextView.class);
    target.vMyFav = Utils.findRequiredViewAsType(source, R.id.vMyFav, "field 'vMyFav'", TextView.class);
    target.vSetting = Utils.findRequiredViewAsType(source, R.id.vSetting, "field 'vSetting'", TextView.class);
    target.vLytBottom = Utils.findRequiredViewAsType(source, R.id.vLytBottom, "field 'vLytBottom'", LinearLayout.class);
    // The last bound field is the refresh layout that loadData and onRefresh use.
    target.lytSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.lytSwipeRefresh, "field 'lytSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below still
    // reaches the fragment.
    MineFragment target = this.target;
    // A second call fails fast because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field filled in the constructor is set back to null here, so nothing in the fragment
    // refers to the views after unbind.
    target.vActionBar = null;
    target.vImgHeaderViewACK = null;
    target.vIvTakePhoto = null;
    target.vTxUserName = null;
    target.vLytInfo = null;
    target.vTxTotalTime = null;
    target.vTxTotalTimes = null;
    target.vTxTotalDistance = null;
    target.vLytCountInfo = null;
    target.vRbShowTime = null;
    target.vRbShowTimes = null;
    target.vRbShowDistance = null;
    target.vRgMineType = null;
    target.vContentViewPager = null;
    target.vMyRedPacket = null;
    target.vTxMyMoney = null;
    target.vLlMyRedPacket = null;
    target.vMyHistory = null;
    target.vMyFav = null;
    target.vSetting = null;
    target.vLytBottom = null;
    target.lytSwipeRefresh = null;
  }
}
