/*
 * Binds StatementActivity's action bar and XWebView fields from its layout and fails if either id
 * is missing or has the wrong type. unbind nulls both fields and may run only once.
 */
package com.bravelix.app.sport.v2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.v2.view.XWebView;
import com.bravelix.base.widget.XActionBar;

public class StatementActivity_ViewBinding implements Unbinder {

    private StatementActivity target;

    @UiThread
    public StatementActivity_ViewBinding(StatementActivity target) {

        // Searches from the window decor view, so it must run after the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StatementActivity_ViewBinding(StatementActivity target, View source) {

        this.target = target;
        target.vActionBar = Utils.findRequiredViewAsType(source, R.id.vActionBar, "field 'vActionBar'", XActionBar.class);
        target.vWebView = Utils.findRequiredViewAsType(source, R.id.vWebView, "field 'vWebView'", XWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {

        // The local copy lets both fields be cleared after target is nulled, so a repeat call
        // throws.
        StatementActivity target = this.target;
        if (target == null) {

            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vActionBar = null;
        target.vWebView = null;
    }
}
