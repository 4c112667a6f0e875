/*
 * A frame view that inflates a competition layout holding a sliding drawer, its handle, a
 * count-info row, an arrow and a line chart, and fades their colors as the drawer moves. The
 * handle reports each move through onHandleOffset, which turns its top position into a fraction of
 * the maximum offset measured in onMeasure and passes it to transColors. That fraction blends the
 * handle background, count text color and arrow tint between closed and opened values. Clicking
 * the arrow closes an open drawer and hides the whole view.
 */
package com.bravelix.app.sport.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.bravelix.app.sport.R;
import com.bravelix.base.util.InjectUtil;

public class CompetitionDrawerView extends FrameLayout implements InjectUtil.InjectViewAble, SidingHandleLayout.OnOffsetListener, View.OnClickListener {

    public CompetitionDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private int mDrawOpenedBgColor = Color.WHITE;
    private int mDrawClosedBgColor = Color.BLACK;
    /**
     * Stays 0 until the first measure, so an offset reported before then divides a float by zero
     * and gives infinity or NaN instead of throwing.
     */
    private int mMaxOffset = 0;


    private SlidingDrawer slidingDrawer;
    private SidingHandleLayout handle;


    private ImageView vHiddenACK;

    private LinearLayout vLytCountInfo;

    private int mTextOpenedColor = 0xff546979;
    private int mTextClosedColor = 0xffffffff;

    private ArgbEvaluator argbEvaluator = null;

    private CountInfoView vCountInfoView = null;
    private LineChart vLineChart = null;

    public CompetitionDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        argbEvaluator = new ArgbEvaluator();
        // Inflation and injection must come first, because the listener and color calls below use
        // the view fields.
        LayoutInflater.from(getContext()).inflate(R.layout.view_competition, this, true);
        InjectUtil.injectViews(this, getContext(), null);
        handle.setOnOffsetListener(this);
        vHiddenACK.setOnClickListener(this);
        // Fraction 1.0 selects the opened end of every blend: white handle, 0xff546979 text and a
        // fully transparent arrow tint.
        transColors(1.0f);

        vLineChart.setDescription("");
        vLineChart.setTouchEnabled(false);
        vLineChart.setNoDataTextDescription(" No Data");
        vLineChart.setDragEnabled(false);
        vLineChart.setScaleEnabled(false);
        vLineChart.setBackgroundColor(Color.BLACK);
    }


    private float getRandom(float range, float startsfrom) {
        return (float) (Math.random() * range) + startsfrom;
    }


    public void toggle() {
        slidingDrawer.animateToggle();
    }


    public void lock() {
        slidingDrawer.lock();
    }

    public void unLock() {
        slidingDrawer.unlock();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The handle can only travel the space left below it; for example, a view 800 high with a
        // 100-high handle gives 700.
        mMaxOffset = getMeasuredHeight() - handle.getMeasuredHeight();
    }

    @Override
    public void onHandleOffset(int offset, int mTop) {
        // With mMaxOffset 700, a top of 350 gives 0.5, the midpoint of each color blend.
        transColors(mTop * 1.0f / mMaxOffset);
    }

    private void transColors(float fraction) {
        Integer color = (Integer) argbEvaluator.evaluate(fraction,
                mDrawClosedBgColor, mDrawOpenedBgColor);
        handle.setBackgroundColor(color);

        Integer color1 = (Integer) argbEvaluator.evaluate(fraction,
                mTextClosedColor, mTextOpenedColor);

        vCountInfoView.setInfosTextColor(color1);

        // opaque white --> transparent arrow tint
        Integer color2 = (Integer) argbEvaluator.evaluate(fraction,
                0xffffffff, 0x00ffffff);
        // SRC_ATOP paints the tint only over the arrow's own pixels, so a transparent tint leaves
        // the arrow unchanged.
        vHiddenACK.setColorFilter(color2, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onClick(View v) {
        // An open drawer is toggled without animation, so it is already closed when the view is
        // hidden.
        if (slidingDrawer.isOpened()) {
            slidingDrawer.toggle();
        }
        setVisibility(GONE);
    }


    public void renderTotalTime(String totalTimeStr) {
        vCountInfoView.setTotalTimeText(totalTimeStr);
    }
}
