package com.bravelix.app.sport.view.dialog;

/**
 * One choice of a PickerItemDialog: the text shown and the value handed back on confirm.
 */
public interface PickerItem {

    String getPickName();

    long getPickValue();
}
