/*
 * Finds the two views by id in the given root, stores them in the fragment's fields, and clears
 * them again on unbind.
 */
package com.bravelix.app.sport.v2.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class RankingActivityFragment_ViewBinding implements Unbinder {
  private RankingActivityFragment target;

  @UiThread
  public RankingActivityFragment_ViewBinding(RankingActivityFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.vTxSerach = Utils.findRequiredViewAsType(source, R.id.vTxSerach, "field 'vTxSerach'", TextView.class);
    target.vPLrActivityRanking = Utils.findRequiredViewAsType(source, R.id.vPLrActivityRanking, "field 'vPLrActivityRanking'", PullLoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingActivityFragment target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTxSerach = null;
    target.vPLrActivityRanking = null;
  }
}
