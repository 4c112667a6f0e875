/*
 * Line chart view whose header texts are set through chained setters and whose points come from
 * render. Every onDraw computes the layout from the view size: header texts at the top left, an
 * axis line near the bottom, then each item's x spread evenly and its y scaled against the largest
 * value. An optional 600ms animator drives progress from 0 to 1, which raises all points together
 * from the axis.
 */
package com.bravelix.app.sport.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.bravelix.app.sport.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart: a title and description on top, the y-axis description above the plot, one dot per
 * item joined by a polyline, the item's display text above its dot and its label under the axis.
 * The plot is scaled to the largest value.
 */
public class CurveView extends View {

    /**
     * One point: label goes under the axis, value sets the height, display is the text over the
     * dot.
     */
    public static class CurveItem {
        public String label;
        public float value;
        /**
         * Empty by default, so a point draws no text above it until valueDisplay is called.
         */
        private String display = "";

        public CurveItem(String label, float value) {
            this.label = label;
            this.value = value;
        }

        /**
         * Text drawn above the point.
         */
        public CurveItem valueDisplay(String text) {
            this.display = text;
            return this;
        }
    }

    private String yLabelDesc = "";
    private String dataTitle = "";
    private String dataDesc = "";
    /**
     * Kept as the caller's list, not copied; later changes to it show on the next draw.
     */
    private List<CurveItem> items = new ArrayList<>();
    // 0..1, grows the points up from the axis while animating
    private float progress = 1f;
    private ValueAnimator animator = null;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density;

    public CurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(getResources().getColor(R.color.main_color));
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public CurveView yLabelDesc(String desc) {
        yLabelDesc = desc;
        invalidate();
        return this;
    }

    public CurveView dataTitle(String title) {
        dataTitle = title;
        invalidate();
        return this;
    }

    public CurveView dataDesc(String desc) {
        dataDesc = desc;
        invalidate();
        return this;
    }

    public void render(List<CurveItem> items, boolean animate) {
        this.items = items != null ? items : new ArrayList<CurveItem>();
        // A previous animation is cancelled so it can't keep writing progress, and progress is
        // reset to 1 so an unanimated render shows full heights.
        if (animator != null) {
            animator.cancel();
        }
        progress = 1f;
        if (animate) {
            animator = ValueAnimator.ofFloat(0f, 1f).setDuration(600);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = 24 * density;
        float small = 11 * density;
        float big = 15 * density;

        // Alignment is set on each draw because the point loop below switches the shared paint to
        // centre.
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(big);
        canvas.drawText(text(dataTitle), pad, pad, textPaint);
        textPaint.setTextSize(small);
        canvas.drawText(text(dataDesc), pad, pad + big, textPaint);
        canvas.drawText(text(yLabelDesc), pad, pad + big + small * 2, textPaint);

        float left = pad;
        float right = getWidth() - pad;
        // The plot starts below four small-text heights of header space and ends two small heights
        // above the bottom, leaving room for labels under the axis.
        float top = pad + big + small * 4;
        float bottom = getHeight() - small * 2;
        canvas.drawLine(left, bottom, right, bottom, textPaint);

        int n = items.size();
        // The axis is still drawn when there is nothing to plot or the view is too short for a
        // plot area.
        if (n == 0 || bottom <= top) {
            return;
        }
        float max = 0;
        for (CurveItem item : items) {
            max = Math.max(max, item.value);
        }
        // An all-zero or all-negative set uses 1 as the scale so the division below has a non-zero
        // divisor.
        if (max <= 0) {
            max = 1;
        }
        // Points fill the width edge to edge; a single point has no step and is centred.
        float step = n > 1 ? (right - left) / (n - 1) : 0;
        textPaint.setTextAlign(Paint.Align.CENTER);
        path.reset();
        for (int i = 0; i < n; i++) {
            CurveItem item = items.get(i);
            float x = n > 1 ? left + step * i : (left + right) / 2;
            // With values 2 and 4, max 4, a 200px plot and progress 0.5, the first point sits 2/4
            // × 200 × 0.5 = 50px above the axis.
            float y = bottom - item.value / max * (bottom - top) * progress;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            canvas.drawCircle(x, y, 3 * density, linePaint);
            canvas.drawText(text(item.display), x, y - small, textPaint);
            canvas.drawText(text(item.label), x, bottom + small * 1.5f, textPaint);
        }
        // Dots are drawn with the default FILL style; the polyline needs STROKE, and FILL is
        // restored so the next draw's dots are solid again.
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, linePaint);
        linePaint.setStyle(Paint.Style.FILL);
    }

    private static String text(String s) {
        return s != null ? s : "";
    }
}
