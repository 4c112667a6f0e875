/*
 * Connects the fragment to its layout. The constructor looks up each required view by id, stores
 * it in the matching fragment field and sends clicks on the two icons to the fragment's onClick
 * through a debouncing listener. unbind clears those fields and removes the listeners, and it
 * throws if called a second time.
 */
package com.bravelix.app.sport.v2.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;

public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  /**
   * Clicked views are kept here so that unbind can detach their listeners after the fragment's own
   * fields are nulled.
   */
  private View view2131296737;

  private View view2131296735;

  @UiThread
  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.vIvToMyCalendarACK, "field 'vIvToMyCalendarACK' and method 'onClick'");
    target.vIvToMyCalendarACK = view;
    view2131296737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vIvShowFilterACK, "field 'vIvShowFilterACK' and method 'onClick'");
    target.vIvShowFilterACK = view;
    view2131296735 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vEtxSearch = Utils.findRequiredViewAsType(source, R.id.vEtxSearch, "field 'vEtxSearch'", EditText.class);
    target.vRvIndex = Utils.findRequiredViewAsType(source, R.id.vRvIndex, "field 'vRvIndex'", RecyclerView.class);
    target.vSwipeLayout = Utils.findRequiredViewAsType(source, R.id.vSwipeLayout, "field 'vSwipeLayout'", SwipeRefreshLayout.class);
    target.vTopSearchContent = Utils.findRequiredView(source, R.id.vTopSearchContent, "field 'vTopSearchContent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment target = this.target;
    // A null target means unbind already ran; clearing it here makes a second call fail instead of
    // touching views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vIvToMyCalendarACK = null;
    target.vIvShowFilterACK = null;
    target.vEtxSearch = null;
    target.vRvIndex = null;
    target.vSwipeLayout = null;
    target.vTopSearchContent = null;

    view2131296737.setOnClickListener(null);
    view2131296737 = null;
    view2131296735.setOnClickListener(null);
    view2131296735 = null;
  }
}
