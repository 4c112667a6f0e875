/*
 * Connects the six view fields of a ranking list row holder (rank text, rank icon, player avatar,
 * name, completion time and game count) to views found by ID in the row, and nulls them on unbind.
 * Unbinding twice throws, because the first call clears the target.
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

public class RankingAllAdapter$RankingListHolder_ViewBinding implements Unbinder {
  private RankingAllAdapter.RankingListHolder target;

  @UiThread
  public RankingAllAdapter$RankingListHolder_ViewBinding(RankingAllAdapter.RankingListHolder target,
      View source) {
    this.target = target;

    target.vTxRankText = Utils.findRequiredViewAsType(source, R.id.vTxRankText, "field 'vTxRankText'", TextView.class);
    target.vIvRankIcon = Utils.findRequiredViewAsType(source, R.id.vIvRankIcon, "field 'vIvRankIcon'", ImageView.class);
    // The avatar view must be a RoundedImageView in the layout, or this typed lookup fails.
    target.vCivPlayerIcon = Utils.findRequiredViewAsType(source, R.id.vCivPlayerIcon, "field 'vCivPlayerIcon'", RoundedImageView.class);
    target.vTxPlayerName = Utils.findRequiredViewAsType(source, R.id.vTxPlayerName, "field 'vTxPlayerName'", TextView.class);
    target.vTxCompleteTime = Utils.findRequiredViewAsType(source, R.id.vTxCompleteTime, "field 'vTxCompleteTime'", TextView.class);
    target.vTxGameCount = Utils.findRequiredViewAsType(source, R.id.vTxGameCount, "field 'vTxGameCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingAllAdapter.RankingListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail at once instead of
    // nulling the fields again.
    this.target = null;

    target.vTxRankText = null;
    target.vIvRankIcon = null;
    target.vCivPlayerIcon = null;
    target.vTxPlayerName = null;
    target.vTxCompleteTime = null;
    target.vTxGameCount = null;
  }
}
