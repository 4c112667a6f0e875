/*
 * Fills GameSortInfoPSView's four annotated fields from views under source, and nulls them on
 * unbind. A lookup fails when an id is missing or the view has another type, so the inflated
 * layout must contain all four ids. Once target is cleared, calling unbind again throws.
 */
package com.bravelix.app.sport.v2.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;

public class GameSortInfoPSView_ViewBinding implements Unbinder {
    private GameSortInfoPSView target;

    @UiThread
    public GameSortInfoPSView_ViewBinding(GameSortInfoPSView target) {
        // ButterKnife.bind(view) uses this path: the view searches its own inflated children.
        this(target, target);
    }

    @UiThread
    public GameSortInfoPSView_ViewBinding(GameSortInfoPSView target, View source) {
        this.target = target;

        target.vTxUserSort = Utils.findRequiredViewAsType(source, R.id.vTxUserSort, "field 'vTxUserSort'", TextView.class);
        target.vStopGame = Utils.findRequiredViewAsType(source, R.id.vStopGame, "field 'vStopGame'", LongPressImageView.class);
        target.vPullRecyclerView = Utils.findRequiredViewAsType(source, R.id.vPullRecyclerView, "field 'vPullRecyclerView'", RecyclerView.class);
        target.vlytRefresh = Utils.findRequiredViewAsType(source, R.id.vlytRefresh, "field 'vlytRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameSortInfoPSView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind hit the check above.
        this.target = null;

        target.vTxUserSort = null;
        target.vStopGame = null;
        target.vPullRecyclerView = null;
        target.vlytRefresh = null;
    }
}
