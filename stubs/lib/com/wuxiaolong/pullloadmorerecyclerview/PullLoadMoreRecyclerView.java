// Stand-in for WuXiaolong's PullLoadMoreRecyclerView: a RecyclerView with pull-to-refresh and a "loading more" footer.
package com.wuxiaolong.pullloadmorerecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps a RecyclerView in a SwipeRefreshLayout and pins a text footer at the bottom. A load starts
 * either from a pull or from a scroll that shows the last item of a LinearLayoutManager list.
 * While one load runs, busy blocks every new load until setPullLoadMoreCompleted. Unlike the
 * library, whose completion resets isRefresh and isLoadMore to false, this version leaves both
 * flags as they were.
 */
public class PullLoadMoreRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final TextView footerView;

    private PullLoadMoreListener pullLoadMoreListener;
    /** Which kind of load the answer on its way belongs to; kept until the next load begins. */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /** A load has begun and is not completed yet: no second one starts. */
    private boolean busy = false;

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footerView.setPadding(0, padding, 0, padding);
        footerView.setBackgroundColor(0xfff5f5f5);
        footerView.setVisibility(View.GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!busy) {
                    busy = true;
                    isRefresh = true;
                    isLoadMore = false;
                    if (pullLoadMoreListener != null) {
                        pullLoadMoreListener.onRefresh();
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                if (!(manager instanceof LinearLayoutManager) || (dx <= 0 && dy <= 0)) {
                    return;
                }
                int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                if (!busy && last == manager.getItemCount() - 1) {
                    busy = true;
                    isLoadMore = true;
                    isRefresh = false;
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        if (pullLoadMoreListener != null) {
            footerView.setVisibility(View.VISIBLE);
            pullLoadMoreListener.onLoadMore();
        }
    }

    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setFooterViewText(CharSequence text) {
        footerView.setText(text);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        pullLoadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setIsLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    /**
     * Ends both a refresh and a load more: the spinner stops and the footer hides. isRefresh and
     * isLoadMore still tell which kind of load it was.
     */
    public void setPullLoadMoreCompleted() {
        busy = false;
        swipeRefreshLayout.setRefreshing(false);
        footerView.setVisibility(View.GONE);
    }

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }
}
