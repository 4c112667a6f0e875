/*
 * Declares the operations an attachable, showable and hideable view for an ActivitySport must
 * offer.
 */
package com.bravelix.app.sport.v2.view;

import com.bravelix.app.sport.model.ActivitySport;

public interface GameSortInfoView {
    public void  attach(ActivitySport activitySport);
    public void  show();
    public  void hide();
    public void  setStopLongPressListener(LongPressImageView.OnLongPressInvokeListener onLongPressInvokeListener);
}
