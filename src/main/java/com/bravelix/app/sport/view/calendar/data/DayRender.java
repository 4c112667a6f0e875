/*
 * Callback that receives a DayView so callers can render one calendar day.
 */
package com.bravelix.app.sport.view.calendar.data;

import com.bravelix.app.sport.view.calendar.DayView;

public interface DayRender {

    void onRender(DayView dayView);

}
