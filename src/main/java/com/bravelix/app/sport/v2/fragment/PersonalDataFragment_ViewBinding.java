/*
 * Looks up the nine views of PersonalDataFragment in an inflated layout and clears them again. The
 * constructor requires each id to be present with the expected type and writes the view into the
 * fragment's package-visible field, including the chart, the paging buttons, the three summary
 * texts and the progress bar. unbind nulls the same nine fields and can succeed only once, since
 * it clears its own reference to the fragment first.
 */
package com.bravelix.app.sport.v2.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.view.CurveView;

public class PersonalDataFragment_ViewBinding implements Unbinder {
  private PersonalDataFragment target;

  @UiThread
  public PersonalDataFragment_ViewBinding(PersonalDataFragment target, View source) {
    this.target = target;

    // The chart sits under the id vLineChart but fills the field mChart.
    target.mChart = Utils.findRequiredViewAsType(source, R.id.vLineChart, "field 'mChart'", CurveView.class);
    target.vPre = Utils.findRequiredViewAsType(source, R.id.vPre, "field 'vPre'", TextView.class);
    target.vNext = Utils.findRequiredViewAsType(source, R.id.vNext, "field 'vNext'", TextView.class);
    target.vController = Utils.findRequiredViewAsType(source, R.id.vController, "field 'vController'", LinearLayout.class);
    target.vTxHighValue = Utils.findRequiredViewAsType(source, R.id.vTxHighValue, "field 'vTxHighValue'", TextView.class);
    target.vTxAvgValue = Utils.findRequiredViewAsType(source, R.id.vTxAvgValue, "field 'vTxAvgValue'", TextView.class);
    target.vTxLowValue = Utils.findRequiredViewAsType(source, R.id.vTxLowValue, "field 'vTxLowValue'", TextView.class);
    target.vInforLayout = Utils.findRequiredViewAsType(source, R.id.vInforLayout, "field 'vInforLayout'", LinearLayout.class);
    target.vProgressBar = Utils.findRequiredViewAsType(source, R.id.vProgressBar, "field 'vProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalDataFragment target = this.target;
    // A second unbind throws here, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChart = null;
    target.vPre = null;
    target.vNext = null;
    target.vController = null;
    target.vTxHighValue = null;
    target.vTxAvgValue = null;
    target.vTxLowValue = null;
    target.vInforLayout = null;
    target.vProgressBar = null;
  }
}
