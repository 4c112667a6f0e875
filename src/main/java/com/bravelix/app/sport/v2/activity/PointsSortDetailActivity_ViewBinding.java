/*
 * Binds and unbinds the three views PointsSortDetailActivity uses, looking each one up by id under
 * a root view and casting it to the field's type. The one-argument constructor uses the window's
 * decor view as that root, and unbind clears the fields and may run only once.
 */
package com.bravelix.app.sport.v2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;
import com.bravelix.base.widget.XActionBar;

public class PointsSortDetailActivity_ViewBinding implements Unbinder {
    private PointsSortDetailActivity target;

    @UiThread
    public PointsSortDetailActivity_ViewBinding(PointsSortDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PointsSortDetailActivity_ViewBinding(PointsSortDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view is of another type, naming the
        // field in the message.
        target.vActionBar = Utils.findRequiredViewAsType(source, R.id.vActionBar, "field 'vActionBar'", XActionBar.class);
        target.vRecyclerView = Utils.findRequiredViewAsType(source, R.id.vRecyclerView, "field 'vRecyclerView'", RecyclerView.class);
        target.vSwipeLayout = Utils.findRequiredViewAsType(source, R.id.vSwipeLayout, "field 'vSwipeLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PointsSortDetailActivity target = this.target;
        // A repeated unbind throws because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vActionBar = null;
        target.vRecyclerView = null;
        target.vSwipeLayout = null;
    }
}
