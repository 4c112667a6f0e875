/*
 * Binds the action bar and the pull-to-refresh list into MyLikesActivity's fields and clears them
 * in unbind(), which can run only once.
 */
package com.bravelix.app.sport.v2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;
import com.bravelix.base.widget.XActionBar;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class MyLikesActivity_ViewBinding implements Unbinder {
  private MyLikesActivity target;

  @UiThread
  public MyLikesActivity_ViewBinding(MyLikesActivity target) {
    // The decor view is the lookup root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLikesActivity_ViewBinding(MyLikesActivity target, View source) {
    this.target = target;

    target.vActionBar = Utils.findRequiredViewAsType(source, R.id.vActionBar, "field 'vActionBar'", XActionBar.class);
    // Fails with an error naming the quoted field if the id is missing or the view is not a
    // PullLoadMoreRecyclerView.
    target.vPLrMyLikes = Utils.findRequiredViewAsType(source, R.id.vPLrMyLikes, "field 'vPLrMyLikes'", PullLoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLikesActivity target = this.target;
    // target is nulled just below, so reaching this means unbind() was already called.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBar = null;
    target.vPLrMyLikes = null;
  }
}
