/*
 * Connects SettingActivity's annotated view fields to the views in its layout and later clears
 * them. Binding looks up each id under a root view, checks that the view exists and has the
 * expected type, and stores it in the matching field. unbind nulls every field and rejects a
 * second call.
 */
package com.bravelix.app.sport.v2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;
import com.bravelix.base.widget.XActionBar;

public class SettingActivity_ViewBinding implements Unbinder {

    private SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {

        // The one-argument form searches from the window's decor view, so the activity's content
        // view must already be set when it runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {

        this.target = target;
        // findRequiredViewAsType fails when an id is missing or has another type. The quoted field
        // description names the field in that failure's message.
        target.vActionBar = Utils.findRequiredViewAsType(source, R.id.vActionBar, "field 'vActionBar'", XActionBar.class);
        target.vTxUniversally = Utils.findRequiredViewAsType(source, R.id.vTxUniversally, "field 'vTxUniversally'", TextView.class);
        target.vTxCompanyIntro = Utils.findRequiredViewAsType(source, R.id.vTxCompanyIntro, "field 'vTxCompanyIntro'", TextView.class);
        target.vLytBottom = Utils.findRequiredViewAsType(source, R.id.vLytBottom, "field 'vLytBottom'", LinearLayout.class);
        target.vTxCacheInfo = Utils.findRequiredViewAsType(source, R.id.vTxCacheInfo, "field 'vTxCacheInfo'", TextView.class);
        target.vLlClearCache = Utils.findRequiredViewAsType(source, R.id.vLlClearCache, "field 'vLlClearCache'", LinearLayout.class);
        target.vBtnExit = Utils.findRequiredViewAsType(source, R.id.vBtnExit, "field 'vBtnExit'", Button.class);
        target.vShowPrivacy = Utils.findRequiredViewAsType(source, R.id.vShowPrivacy, "field 'vShowPrivacy'", TextView.class);
        target.vShowService = Utils.findRequiredViewAsType(source, R.id.vShowService, "field 'vShowService'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {

        // Copying target to a local before nulling the field lets the views still be cleared
        // through it. A later unbind then finds the field null and throws.
        SettingActivity target = this.target;
        if (target == null) {

            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vActionBar = null;
        target.vTxUniversally = null;
        target.vTxCompanyIntro = null;
        target.vLytBottom = null;
        target.vTxCacheInfo = null;
        target.vLlClearCache = null;
        target.vBtnExit = null;
        target.vShowPrivacy = null;
        target.vShowService = null;
    }
}
