/*
 * Extends RecyclerView with paging: scrolling near the end asks an OnLoadMoreListener for more
 * items, and footer text under the list shows the paging state. mState drives both. The scroll
 * listener only moves it from IDLE to LOADING, and the caller reports each result through
 * onLoadFinish, which redraws the footer. setAdapter must run before any state change, because it
 * creates the footer text that resetStatus writes to.
 */
package com.bravelix.base.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.bravelix.base.R;

public class LoadMoreRecyclerListView extends RecyclerView {


    public enum LoadStatus {
        STATE_NONE, STATE_IDLE, STATE_LOADING, STATE_COMPLETE, STATE_ERROR
    }

    /**
     * Starts as NONE, which blocks loading until the caller first reports IDLE. COMPLETE and ERROR
     * also block loading, and leaving either takes another onLoadFinish call.
     */
    public LoadStatus mState = LoadStatus.STATE_NONE;

    private View footerView = null;
    private TextView vTxStatusTip = null;
    private OnLoadMoreListener mOnLoadMoreListener;
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // Only IDLE with a listener starts a load. LOADING is set before onLoadMore, so scroll
            // events during the load are ignored.
            if (mState == LoadStatus.STATE_COMPLETE || mState == LoadStatus.STATE_LOADING || mState == LoadStatus.STATE_NONE) {
                return;
            }

            if (mState == LoadStatus.STATE_ERROR) {
                return;
            }
            if (mState == LoadStatus.STATE_IDLE && mOnLoadMoreListener != null) {
                mState = LoadStatus.STATE_LOADING;
                resetStatus();
                mOnLoadMoreListener.onLoadMore();
            }
        }
    };

    public LoadMoreRecyclerListView(Context context) {
        super(context);
        init();
    }

    public LoadMoreRecyclerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreRecyclerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor gives the list a vertical LinearLayoutManager and the paging scroll
     * listener.
     */
    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.setLayoutManager(layoutManager);
        this.addOnScrollListener(mOnScrollListener);
    }


    private void resetStatus() {
        System.out.println("resetStatus:" + mState);
        // Clears the retry handler left by an earlier ERROR state, so the text is clickable only
        // while it shows the error.
        vTxStatusTip.setOnClickListener(null);
        switch (mState) {
            case STATE_NONE: {
                vTxStatusTip.setVisibility(View.GONE);
                break;
            }

            case STATE_IDLE: {
                vTxStatusTip.setVisibility(View.GONE);
                break;
            }
            case STATE_LOADING: {
                vTxStatusTip.setText("加载中...");
                vTxStatusTip.setVisibility(View.VISIBLE);
                break;
            }
            case STATE_COMPLETE: {
                vTxStatusTip.setText("没有更多数据");
                vTxStatusTip.setVisibility(View.VISIBLE);
                break;
            }
            case STATE_ERROR: {
                vTxStatusTip.setText("加载失败，点击重试");
                vTxStatusTip.setVisibility(View.VISIBLE);
                // A tap only notifies the listener. The state stays ERROR until onLoadFinish is
                // called.
                vTxStatusTip.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onErrorClick();
                        }
                    }
                });
                break;
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Wraps the given adapter so the footer follows its items. Each call inflates a new footer
        // and points vTxStatusTip at it.
        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        super.setAdapter(headerAndFooterRecyclerViewAdapter);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.view_list_footer, null);
        // Inflating with a null parent drops the layout's own size parameters, so full width and
        // wrapped height are set here.
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        vTxStatusTip = (TextView) footerView.findViewById(R.id.vTxStatusTip);
        headerAndFooterRecyclerViewAdapter.addFooterView(footerView);
    }


    public void onLoadFinish(LoadStatus status) {
        mState = status;
        resetStatus();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }


    public interface OnLoadMoreListener {

        void onLoadMore();


        void onErrorClick();
    }

}
