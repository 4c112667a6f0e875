/*
 * Callback interface that receives the index of a selected wheel item.
 */
package com.bravelix.app.sport.v2.view.wheel;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
