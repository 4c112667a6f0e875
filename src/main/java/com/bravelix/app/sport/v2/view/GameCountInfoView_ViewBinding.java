/*
 * Assigns GameCountInfoView's annotated fields from the child views of its inflated layout, and
 * clears them again. ButterKnife.bind(view) builds this class with the view as both target and
 * source. Each id is looked up under source and cast to the field's type, so a missing id or a
 * wrong view type fails at bind time. unbind nulls every field and drops the target, so it can run
 * only once.
 */
package com.bravelix.app.sport.v2.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;

public class GameCountInfoView_ViewBinding implements Unbinder {
    private GameCountInfoView target;

    @UiThread
    public GameCountInfoView_ViewBinding(GameCountInfoView target) {
        // In the single-argument form the view searches its own children.
        this(target, target);
    }

    @UiThread
    public GameCountInfoView_ViewBinding(GameCountInfoView target, View source) {
        this.target = target;

        target.vIvGpsInfo = Utils.findRequiredViewAsType(source, R.id.vIvGpsInfo, "field 'vIvGpsInfo'", ImageView.class);
        target.vIvCloseCountInfo = Utils.findRequiredViewAsType(source, R.id.vIvCloseCountInfo, "field 'vIvCloseCountInfo'", ImageView.class);
        target.vTxInfoTime = Utils.findRequiredViewAsType(source, R.id.vTxInfoTime, "field 'vTxInfoTime'", TextView.class);
        target.vTxInfoDistance = Utils.findRequiredViewAsType(source, R.id.vTxInfoDistance, "field 'vTxInfoDistance'", TextView.class);
        target.vTimeLabel = Utils.findRequiredViewAsType(source, R.id.vTimeLabel, "field 'vTimeLabel'", TextView.class);
        target.vSpeedLabel = Utils.findRequiredViewAsType(source, R.id.vSpeedLabel, "field 'vSpeedLabel'", TextView.class);
        target.vTxTimeHour = Utils.findRequiredViewAsType(source, R.id.vTxTimeHour, "field 'vTxTimeHour'", TextView.class);
        target.vTxSpeed = Utils.findRequiredViewAsType(source, R.id.vTxSpeed, "field 'vTxSpeed'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameCountInfoView target = this.target;
        // A second unbind call finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vIvGpsInfo = null;
        target.vIvCloseCountInfo = null;
        target.vTxInfoTime = null;
        target.vTxInfoDistance = null;
        target.vTimeLabel = null;
        target.vSpeedLabel = null;
        target.vTxTimeHour = null;
        target.vTxSpeed = null;
    }
}
