/*
 * A layout that shows three label/value rows plus a total-time text, inflated from a layout and
 * bound to its fields through InjectUtil.injectViews. Callers fill the rows with the render
 * methods and restyle them with the color setters. A click on the hide control goes to a
 * registered listener if there is one; otherwise the view hides itself.
 */
package com.bravelix.app.sport.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravelix.app.sport.R;
import com.bravelix.base.util.InjectUtil;

public class CountInfoView extends LinearLayout implements InjectUtil.InjectViewAble, View.OnClickListener {


    private ImageView vHiddenACK;
    private TextView vTxInfo1Label;
    private TextView vTxInfo1Value;
    private TextView vTxInfo2Label;
    private TextView vTxInfo2Value;
    private TextView vTxInfo3Label;
    private TextView vTxInfo3Value;
    private TextView vTxTotalTime;

    private OnHiddenViewClickListener onHiddenViewClickListener = null;

    public CountInfoView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_count_info, this, true);
        // Must run after inflation so the child views exist to be bound. Every render and color
        // method relies on these fields being set here.
        InjectUtil.injectViews(this, getContext(), this);
    }

    public CountInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @Override
    public void onClick(View v) {
        // Only the hide control's id is handled; clicks from other views are ignored.
        if (v.getId() == R.id.vHiddenACK) {
            if (onHiddenViewClickListener != null) {
                onHiddenViewClickListener.onClick(v);
            } else {
                // GONE also removes the view's space from the parent layout.
                setVisibility(View.GONE);
            }

        }
    }

    public void setOnHiddenViewClickListener(OnHiddenViewClickListener onHiddenViewClickListener) {
        this.onHiddenViewClickListener = onHiddenViewClickListener;
    }

    public void renderInfoLabel(String info1, String info2, String info3) {
        vTxInfo1Label.setText(info1);
        vTxInfo2Label.setText(info2);
        vTxInfo3Label.setText(info3);
    }

    /**
     * Values fill rows one to three in argument order, matching the labels set by renderInfoLabel.
     */
    public void renderInfoValue(String distance, String time, String pace) {
        vTxInfo1Value.setText(distance);
        vTxInfo2Value.setText(time);
        vTxInfo3Value.setText(pace);
    }

    /**
     * Updates only the third value and leaves rows one and two unchanged.
     */
    public void renderInfoValue(String pace) {
        vTxInfo3Value.setText(pace);
    }

    public void setInfosTextColor(int color) {
        vTxInfo1Value.setTextColor(color);
        vTxInfo2Value.setTextColor(color);
        vTxInfo3Value.setTextColor(color);
        vTxInfo1Label.setTextColor(color);
        vTxInfo2Label.setTextColor(color);
        vTxInfo3Label.setTextColor(color);
    }

    public void setHiddenACKColorFiler(int color) {
        // SRC_ATOP tints the icon's visible pixels with the color and keeps its transparency.
        vHiddenACK.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setTotalViewTextColor(int color) {
        vTxTotalTime.setTextColor(color);
    }

    public void setTotalTimeText(String countThrillString) {
        vTxTotalTime.setText(countThrillString);
    }

    /**
     * Setting one replaces the default hide-on-click behavior.
     */
    public interface OnHiddenViewClickListener {
        void onClick(View v);
    }
}
