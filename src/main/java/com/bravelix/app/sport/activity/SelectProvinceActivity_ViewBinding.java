/*
 * Binds SelectProvinceActivity's list view and clears it again. The constructor finds
 * R.id.viewList under the given root and assigns it to the activity's field, failing if the view
 * is missing or is not a ListView. unbind nulls that field and refuses a second call.
 */
package com.bravelix.app.sport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravelix.app.sport.R;

public class SelectProvinceActivity_ViewBinding implements Unbinder {
  private SelectProvinceActivity target;

  @UiThread
  public SelectProvinceActivity_ViewBinding(SelectProvinceActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectProvinceActivity_ViewBinding(SelectProvinceActivity target, View source) {
    this.target = target;

    target.viewList = Utils.findRequiredViewAsType(source, R.id.viewList, "field 'viewList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectProvinceActivity target = this.target;
    // The cleared target marks the binding as used up, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewList = null;
  }
}
