/*
 * Connects an ExploreListHolder to the views inside its row layout. The constructor finds each
 * required view by ID in the source view, checks its type and stores it in the matching holder
 * field. unbind reverses this by clearing the same ten fields. A binding keeps its target until
 * unbind, so unbind can succeed only once per binding.
 */
package com.bravelix.app.sport.v2.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bravelix.app.sport.R;

public class ExploreAdapter$ExploreListHolder_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null means the bindings are already cleared.
   */
  private ExploreAdapter.ExploreListHolder target;

  @UiThread
  public ExploreAdapter$ExploreListHolder_ViewBinding(ExploreAdapter.ExploreListHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name if the ID is missing from the
    // layout or the view has another type. Removing or retyping any of these views in the layout
    // therefore makes holder creation fail.
    target.vCivPlayerIcon = Utils.findRequiredViewAsType(source, R.id.vCivPlayerIcon, "field 'vCivPlayerIcon'", RoundedImageView.class);
    target.vTxPlayerName = Utils.findRequiredViewAsType(source, R.id.vTxPlayerName, "field 'vTxPlayerName'", TextView.class);
    target.vTxPlayerState = Utils.findRequiredViewAsType(source, R.id.vTxPlayerState, "field 'vTxPlayerState'", TextView.class);
    target.vTxGameName = Utils.findRequiredViewAsType(source, R.id.vTxGameName, "field 'vTxGameName'", TextView.class);
    target.vIvGameIcon = Utils.findRequiredViewAsType(source, R.id.vIvGameIcon, "field 'vIvGameIcon'", RoundedImageView.class);
    target.vTxGameType = Utils.findRequiredViewAsType(source, R.id.vTxGameType, "field 'vTxGameType'", TextView.class);
    target.vTxPlayerGameInfo = Utils.findRequiredViewAsType(source, R.id.vTxPlayerGameInfo, "field 'vTxPlayerGameInfo'", TextView.class);
    target.vIvLike = Utils.findRequiredViewAsType(source, R.id.vIvLike, "field 'vIvLike'", ImageView.class);
    target.vTxLikeCount = Utils.findRequiredViewAsType(source, R.id.vTxLikeCount, "field 'vTxLikeCount'", TextView.class);
    target.vLlLike = Utils.findRequiredViewAsType(source, R.id.vLlLike, "field 'vLlLike'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before any view is cleared, so a
    // second unbind call throws instead of touching the holder again.
    ExploreAdapter.ExploreListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vCivPlayerIcon = null;
    target.vTxPlayerName = null;
    target.vTxPlayerState = null;
    target.vTxGameName = null;
    target.vIvGameIcon = null;
    target.vTxGameType = null;
    target.vTxPlayerGameInfo = null;
    target.vIvLike = null;
    target.vTxLikeCount = null;
    target.vLlLike = null;
  }
}
