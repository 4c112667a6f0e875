/*
 * Binds the five views RankingSearchActivity uses, looking each one up by id under a root view and
 * casting it to the field's type; the one-argument constructor uses the window's decor view as
 * that root. unbind nulls every field and clears the target, so it may run only once.
 */
package com.bravelix.app.sport.v2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;
import com.bravelix.base.widget.ClearEditText;

public class RankingSearchActivity_ViewBinding implements Unbinder {
    private RankingSearchActivity target;

    @UiThread
    public RankingSearchActivity_ViewBinding(RankingSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RankingSearchActivity_ViewBinding(RankingSearchActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view is of another type, naming the
        // field in the message.
        target.vTxSerach = Utils.findRequiredViewAsType(source, R.id.vTxSerach, "field 'vTxSerach'", ClearEditText.class);
        target.vTxCancelSearch = Utils.findRequiredViewAsType(source, R.id.vTxCancelSearch, "field 'vTxCancelSearch'", TextView.class);
        target.vBtnUserAct = Utils.findRequiredViewAsType(source, R.id.vBtnUserAct, "field 'vBtnUserAct'", Button.class);
        target.vBtnRankingAct = Utils.findRequiredViewAsType(source, R.id.vBtnRankingAct, "field 'vBtnRankingAct'", Button.class);
        target.vBtnKeyAct = Utils.findRequiredViewAsType(source, R.id.vBtnKeyAct, "field 'vBtnKeyAct'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankingSearchActivity target = this.target;
        // A repeated unbind throws because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vTxSerach = null;
        target.vTxCancelSearch = null;
        target.vBtnUserAct = null;
        target.vBtnRankingAct = null;
        target.vBtnKeyAct = null;
    }
}
