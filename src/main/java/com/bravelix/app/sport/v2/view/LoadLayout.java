/*
 * Layers loading, error and empty panels inside one frame. Each show call hides the other two
 * panels, so only that panel stays visible. The error and empty panels also carry a message text.
 * A tap on the error panel reaches the listener set through setErrorClickListener. subErrorClick
 * also exposes error-panel taps as an Observable. The panels are bound in init during
 * construction, so every show and hide call relies on that having run.
 */
package com.bravelix.app.sport.v2.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.style.Circle;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.v2.utils.RxUtil;

import rx.Observable;

public class LoadLayout extends FrameLayout {

    @BindView(R.id.vLytLoad)
    ViewGroup vLytLoad;
    @BindView(R.id.vProgressBar)
    ProgressBar vProgressBar;
    @BindView(R.id.vLytError)
    ViewGroup vLytError;
    @BindView(R.id.vTxError)
    TextView vTxError;
    @BindView(R.id.vLytEmpty)
    ViewGroup vLytEmpty;
    @BindView(R.id.vTxEmpty)
    TextView vTxEmpty;

    /**
     * Null until setErrorClickListener is called. While it is null, error-panel taps do nothing.
     */
    private OnClickListener mErrorClickListener = null;

    public LoadLayout(@NonNull Context context) {
        this(context, null);
    }

    public LoadLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this frame before binding, so the ids resolve. It then gives the
     * progress bar a spinner tinted main_orange and routes error-panel taps to onClickError.
     */
    private void init() {

        inflate(getContext(), R.layout.view_load_layout, this);
        ButterKnife.bind(this);
        Circle circle = new Circle();
        circle.setColor(getContext().getResources().getColor(R.color.main_orange));
        vProgressBar.setIndeterminateDrawable(circle);
        vLytError.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickError();
            }
        });
    }


    public void setErrorClickListener(OnClickListener errorClickListener) {
        mErrorClickListener = errorClickListener;
    }

    /**
     * Builds the click stream from the same error panel through RxUtil. The Void items carry no
     * data, only the fact of a tap.
     */
    public Observable<Void> subErrorClick() {
        return RxUtil.Views.clicks(vLytError);
    }

    /**
     * Passes the LoadLayout itself, not the inner panel, as the clicked view.
     */
    private void onClickError() {
        if (null != mErrorClickListener)
            mErrorClickListener.onClick(LoadLayout.this);
    }

    /**
     * Makes the loading panel visible and hides the empty and error panels.
     */
    public void showLoading(String tips) {
        vLytLoad.setVisibility(VISIBLE);
        hideEmpty();
        hideError();
    }

    public void hideLoading() {
        vLytLoad.setVisibility(GONE);

    }

    /**
     * Hides loading and empty before revealing the error panel with the given message.
     */
    public void showError(String tips) {
        hideLoading();
        hideEmpty();
        vLytError.setVisibility(VISIBLE);
        vTxError.setText(tips);
    }

    public void hideError() {
        vLytError.setVisibility(GONE);

    }

    /**
     * Shows the empty panel with its message, then hides the loading and error panels.
     */
    public void showEmpty(String tips) {
        vLytEmpty.setVisibility(VISIBLE);
        vTxEmpty.setText(tips);
        hideLoading();
        hideError();
    }

    public void hideEmpty() {
        vLytEmpty.setVisibility(GONE);
    }


}
