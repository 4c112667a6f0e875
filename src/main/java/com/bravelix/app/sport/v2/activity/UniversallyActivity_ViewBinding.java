/*
 * Binds UniversallyActivity's action bar, two label fields and two SwitchButton fields from its
 * layout and clears them on unbind. Each lookup requires the id to exist with the declared type. A
 * layout that renames or retypes one of these views therefore fails when binding, not when the
 * field is first used. unbind may be called once; a second call throws.
 */
package com.bravelix.app.sport.v2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.bravelix.app.sport.R;
import com.bravelix.base.widget.XActionBar;

public class UniversallyActivity_ViewBinding implements Unbinder {

    private UniversallyActivity target;

    @UiThread
    public UniversallyActivity_ViewBinding(UniversallyActivity target) {

        // Uses the decor view as the search root, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UniversallyActivity_ViewBinding(UniversallyActivity target, View source) {

        this.target = target;
        target.vActionBar = Utils.findRequiredViewAsType(source, R.id.vActionBar, "field 'vActionBar'", XActionBar.class);
        target.vTxLocationToggle = Utils.findRequiredViewAsType(source, R.id.vTxLocationToggle, "field 'vTxLocationToggle'", TextView.class);
        target.vTxJPushToggle = Utils.findRequiredViewAsType(source, R.id.vTxJPushToggle, "field 'vTxJPushToggle'", TextView.class);
        target.vSbLocationToggle = Utils.findRequiredViewAsType(source, R.id.vSbLocationToggle, "field 'vSbLocationToggle'", SwitchButton.class);
        target.vSbJPushToggle = Utils.findRequiredViewAsType(source, R.id.vSbJPushToggle, "field 'vSbJPushToggle'", SwitchButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {

        // Nulling the five fields releases the views. The check on target is what makes a repeat
        // call throw, not fail silently.
        UniversallyActivity target = this.target;
        if (target == null) {

            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vActionBar = null;
        target.vTxLocationToggle = null;
        target.vTxJPushToggle = null;
        target.vSbLocationToggle = null;
        target.vSbJPushToggle = null;
    }
}
