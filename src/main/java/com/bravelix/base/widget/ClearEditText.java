/*
 * An edit field that shows a clear icon in its right compound-drawable slot while it is focused
 * and not empty, and empties itself when that icon is tapped. The text watcher and the focus
 * callback both call updateClearIcon, which is the only place the icon is added or removed.
 * onTouchEvent treats an ACTION_UP that falls within the icon's width, measured in from the right
 * padding, as a tap on the icon.
 */
package com.bravelix.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bravelix.base.util.ViewUtils;

/**
 * EditText with a clear ("x") icon on the right while it has text and focus; tapping the icon
 * clears the text.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A platform drawable sized to 20 dp, because setCompoundDrawables needs bounds to be set
        // already.
        clearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        int size = ViewUtils.dp2px(getContext(), 20);
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the initial state for text given before the watcher was attached, for example from
        // XML.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // called from the super constructor before init
        if (clearDrawable != null) {
            updateClearIcon();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Requiring the right drawable to be clearDrawable ignores taps while the icon is hidden;
        // with width 400 px, right padding 10 px and a 60 px icon, an up at x of 330 or more
        // clears.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearDrawable
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        Drawable[] d = getCompoundDrawables();
        // Leaves the left, top and bottom drawables as they are and replaces the right one only
        // when it changes, avoiding needless relayouts.
        Drawable right = hasFocus() && length() > 0 ? clearDrawable : null;
        if (d[2] != right) {
            setCompoundDrawables(d[0], d[1], right, d[3]);
        }
    }
}
