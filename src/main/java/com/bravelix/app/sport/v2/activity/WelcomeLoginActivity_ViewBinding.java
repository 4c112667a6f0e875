/*
 * Binds WelcomeLoginActivity's login and register buttons from its layout and requires each id to
 * exist as a Button. unbind nulls both fields and throws if called again.
 */
package com.bravelix.app.sport.v2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;

public class WelcomeLoginActivity_ViewBinding implements Unbinder {

    private WelcomeLoginActivity target;

    @UiThread
    public WelcomeLoginActivity_ViewBinding(WelcomeLoginActivity target) {

        // Searches from the window decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WelcomeLoginActivity_ViewBinding(WelcomeLoginActivity target, View source) {

        this.target = target;
        target.vBtnWelLogin = Utils.findRequiredViewAsType(source, R.id.vBtnWelLogin, "field 'vBtnWelLogin'", Button.class);
        target.vBtnWelRegister = Utils.findRequiredViewAsType(source, R.id.vBtnWelRegister, "field 'vBtnWelRegister'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {

        // The local copy keeps the activity reachable for clearing while the field is nulled, so a
        // later call hits the null check.
        WelcomeLoginActivity target = this.target;
        if (target == null) {

            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vBtnWelLogin = null;
        target.vBtnWelRegister = null;
    }
}
