/*
 * Connects the fragment's view fields to views in the inflated layout and releases them again. The
 * constructor looks up each view by id and casts it to the field's type. ButterKnife's required
 * lookup fails with an error naming the field if the view is absent or of another type. unbind can
 * run only once and nulls every field, so the fragment holds no views after it.
 */
package com.bravelix.app.sport.v2.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class RankingPersonalFragment_ViewBinding implements Unbinder {
  private RankingPersonalFragment target;

  @UiThread
  public RankingPersonalFragment_ViewBinding(RankingPersonalFragment target, View source) {
    this.target = target;

    // The quoted field name only appears in the error message if the lookup fails.
    target.vIvUserHeadPic = Utils.findRequiredViewAsType(source, R.id.vIvUserHeadPic, "field 'vIvUserHeadPic'", ImageView.class);
    target.vTxUserName = Utils.findRequiredViewAsType(source, R.id.vTxUserName, "field 'vTxUserName'", TextView.class);
    target.vTxTotalRanking = Utils.findRequiredViewAsType(source, R.id.vTxTotalRanking, "field 'vTxTotalRanking'", TextView.class);
    target.vTxGameCount = Utils.findRequiredViewAsType(source, R.id.vTxGameCount, "field 'vTxGameCount'", TextView.class);
    target.vTextView = Utils.findRequiredViewAsType(source, R.id.vTextView, "field 'vTextView'", TextView.class);
    target.vBtnWeekRanking = Utils.findRequiredViewAsType(source, R.id.vBtnWeekRanking, "field 'vBtnWeekRanking'", Button.class);
    target.vBtnMonthRanking = Utils.findRequiredViewAsType(source, R.id.vBtnMonthRanking, "field 'vBtnMonthRanking'", Button.class);
    target.vBtnTotalRanking = Utils.findRequiredViewAsType(source, R.id.vBtnTotalRanking, "field 'vBtnTotalRanking'", Button.class);
    target.vPLrRankingInfo = Utils.findRequiredViewAsType(source, R.id.vPLrRankingInfo, "field 'vPLrRankingInfo'", PullLoadMoreRecyclerView.class);
    target.vRlHead = Utils.findRequiredViewAsType(source, R.id.vRlHead, "field 'vRlHead'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingPersonalFragment target = this.target;
    // A second unbind call throws, because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drop the target reference before clearing the fields, so this binding no longer holds the
    // fragment.
    this.target = null;

    target.vIvUserHeadPic = null;
    target.vTxUserName = null;
    target.vTxTotalRanking = null;
    target.vTxGameCount = null;
    target.vTextView = null;
    target.vBtnWeekRanking = null;
    target.vBtnMonthRanking = null;
    target.vBtnTotalRanking = null;
    target.vPLrRankingInfo = null;
    target.vRlHead = null;
  }
}
