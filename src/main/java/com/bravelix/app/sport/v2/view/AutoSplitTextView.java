/*
 * Rewraps its own text when enabled: on each measure it splits the raw text into lines that fit
 * the padded width, measuring one character at a time, and shows that result. It remembers the raw
 * text and the split it set, so a later setText from outside is wrapped again while its own split
 * is not taken as new raw text.
 */
package com.bravelix.app.sport.v2.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

/**
 * When enabled, breaks the text into lines itself by measured width, character by character, so
 * CJK text with Latin words or punctuation fills each line instead of leaving ragged ends.
 */
public class AutoSplitTextView extends AppCompatTextView {

    /**
     * Off by default; the view then acts as a plain text view.
     */
    private boolean autoSplitEnabled = false;
    private String rawText = null;
    private String splitText = null;

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoSplitEnabled(boolean enabled) {
        autoSplitEnabled = enabled;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Only bounded widths are split; UNSPECIFIED has no limit to wrap to, and zero or negative
        // space would make every character its own line.
        if (autoSplitEnabled && View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED && width > 0) {
            String current = getText().toString();
            // The text shown is our own split unless it was set again from outside.
            if (!current.equals(splitText)) {
                rawText = current;
            }
            String split = split(rawText, width);
            // setText requests a new layout and so another onMeasure; the split then equals the
            // current text, which stops the loop.
            if (!split.equals(current)) {
                splitText = split;
                setText(split);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private String split(String text, int width) {
        Paint paint = getPaint();
        StringBuilder sb = new StringBuilder();
        // Carriage returns are dropped, and the -1 limit keeps trailing empty lines so user line
        // breaks survive.
        String[] lines = text.replaceAll("\r", "").split("\n", -1);
        for (int l = 0; l < lines.length; l++) {
            if (l > 0) {
                sb.append('\n');
            }
            float lineWidth = 0;
            String line = lines[l];
            for (int i = 0; i < line.length(); i++) {
                char c = line.charAt(i);
                float w = paint.measureText(String.valueOf(c));
                // Breaks only when the next character would overflow and the line already has one,
                // so a character wider than the view still sits alone on its line. With width 100
                // and characters 30 wide, three fit (90) and the fourth (120) starts a new line.
                if (lineWidth + w > width && lineWidth > 0) {
                    sb.append('\n');
                    lineWidth = 0;
                }
                sb.append(c);
                lineWidth += w;
            }
        }
        return sb.toString();
    }
}
