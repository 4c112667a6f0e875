/*
 * Connects the three view fields of PersonalRankingActivityAdapter.ActivityHolder to views found
 * by id under the given root, and clears them on unbind. A missing id or a wrong view type makes
 * the constructor throw. unbind nulls target before clearing, so a second call throws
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

import com.bravelix.app.sport.R;

public class PersonalRankingActivityAdapter$ActivityHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; cleared to null by unbind.
   */
  private PersonalRankingActivityAdapter.ActivityHolder target;

  @UiThread
  public PersonalRankingActivityAdapter$ActivityHolder_ViewBinding(
      PersonalRankingActivityAdapter.ActivityHolder target, View source) {
    this.target = target;

    target.vIvActivityIcon = Utils.findRequiredViewAsType(source, R.id.vIvActivityIcon, "field 'vIvActivityIcon'", ImageView.class);
    target.vTxLastRanking = Utils.findRequiredViewAsType(source, R.id.vTxLastRanking, "field 'vTxLastRanking'", TextView.class);
    target.vTxActivityName = Utils.findRequiredViewAsType(source, R.id.vTxActivityName, "field 'vTxActivityName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalRankingActivityAdapter.ActivityHolder target = this.target;
    // Stops a repeated unbind after the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vIvActivityIcon = null;
    target.vTxLastRanking = null;
    target.vTxActivityName = null;
  }
}
