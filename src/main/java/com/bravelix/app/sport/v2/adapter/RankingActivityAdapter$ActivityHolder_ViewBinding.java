/*
 * Wires the three view fields of a ranking activity row holder to their views by ID, and nulls
 * them again on unbind. The constructor fills the fields, and unbind may succeed only once per
 * binding.
 */
package com.bravelix.app.sport.v2.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;

public class RankingActivityAdapter$ActivityHolder_ViewBinding implements Unbinder {
  private RankingActivityAdapter.ActivityHolder target;

  @UiThread
  public RankingActivityAdapter$ActivityHolder_ViewBinding(RankingActivityAdapter.ActivityHolder target,
      View source) {
    this.target = target;

    // Each typed lookup fails with an error naming the quoted field if source lacks the ID or the
    // view has another type.
    target.vIvActivityIcon = Utils.findRequiredViewAsType(source, R.id.vIvActivityIcon, "field 'vIvActivityIcon'", ImageView.class);
    target.vTxLastRanking = Utils.findRequiredViewAsType(source, R.id.vTxLastRanking, "field 'vTxLastRanking'", TextView.class);
    target.vTxActivityName = Utils.findRequiredViewAsType(source, R.id.vTxActivityName, "field 'vTxActivityName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingActivityAdapter.ActivityHolder target = this.target;
    // A second call finds target already null and throws, so each binding is released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vIvActivityIcon = null;
    target.vTxLastRanking = null;
    target.vTxActivityName = null;
  }
}
