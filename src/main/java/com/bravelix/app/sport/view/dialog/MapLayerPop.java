/*
 * Popup window that shows the map-layer layout across the full screen width, with height fitted to
 * its content and a transparent background. Callers read the user's choice through the RadioGroup
 * returned by getControlCheckBox. Outside-touch dismissal is pinned off by the overridden setter.
 */
package com.bravelix.app.sport.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.bravelix.app.sport.R;

public class MapLayerPop  extends PopupWindow {


    public MapLayerPop(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_change_map_layer,null), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // A background drawable is set, and colour 0 keeps it fully transparent.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Looks the group up in the inflated content view each time it is called, so the view is not
     * cached.
     */
    public RadioGroup getControlCheckBox(){
        return  (RadioGroup) getContentView().findViewById(R.id.vRgLayerTip);
    }


    /**
     * Ignores the argument and always passes false to the superclass, so the constructor's call
     * with true also ends up as false.
     */
    @Override
    public void setOutsideTouchable(boolean touchable) {
        super.setOutsideTouchable(false);
    }
}
