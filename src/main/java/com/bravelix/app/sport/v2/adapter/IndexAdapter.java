/*
 * Builds a home list from IndexAdapterEntry items, each carrying an item type and an untyped data
 * payload. The constructor maps type 0 to a banner layout, type 1 to a horizontal strip of hot
 * activities, and type 2 to a single activity row. On each bind, convert casts the payload by
 * type: a list of ActivityNews for the banner, a list of ActivitySport for the strip, and one
 * ActivitySport for a row. Clicks from all three kinds go to the single OperateListener. That
 * listener is read at click time, so setting it after binding still takes effect.
 */
package com.bravelix.app.sport.v2.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.v2.model.ActivityNews;
import com.bravelix.app.sport.v2.model.IndexAdapterEntry;
import com.bravelix.app.sport.v2.view.ActivityInfoItemView;
import com.bravelix.app.sport.v2.view.BannerLayout;
import com.bravelix.app.sport.v2.view.IndexHotItemView;
import com.bravelix.base.util.CollectionUtils;

import java.util.List;

public class IndexAdapter extends BaseMultiItemQuickAdapter<IndexAdapterEntry, BaseViewHolder> {

    /**
     * Null until setOperateListener is called; every click handler checks it when the click
     * happens and does nothing while it is null.
     */
    private IndexAdapter.OperateListener operateListener = null;

    public IndexAdapter(List<IndexAdapterEntry> data) {
        super(data);
        // 0: banner, 1: hot activities, 2: normal activity item
        addItemType(0, R.layout.v2_index_adapter_item_banner_layout);
        addItemType(1, R.layout.v2_index_adapter_item_hot_layout);
        addItemType(2, R.layout.v2_view_activity_info_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexAdapterEntry item) {
        // The payload cast in each case must match the entry's type. A type other than 0, 1 or 2
        // matches no case and leaves the inflated view as it is.
        switch (item.getItemType()) {
            case 0:
                BannerLayout vBannerLayout = helper.itemView.findViewById(R.id.vBannerLayout);
                // Unchecked cast: the list's element type is not checked here, only when the
                // banner uses the elements.
                vBannerLayout.setActivityNewsList((List<ActivityNews>) item.getData());
                // A new listener is installed on every bind, so a recycled banner forwards to the
                // adapter's current listener.
                vBannerLayout.setItemClickListener(new BannerLayout.ItemClickListener() {
                    @Override
                    public void onClick(ActivityNews news) {
                        if (operateListener != null) {
                            operateListener.onClickNews(news);
                        }
                    }
                });
                break;
            case 1:
                LinearLayout linearLayout = helper.itemView.findViewById(R.id.vLytHotLayout);
                // Recycled holders keep the cards added for an earlier entry, so the strip is
                // emptied before rebuilding; without this, cards would pile up on each rebind.
                if (linearLayout.getChildCount() > 0) {
                    linearLayout.removeAllViews();
                }
                // Gap placed after each card, taken from a 5dp dimension resource.
                int padTmp = mContext.getResources().getDimensionPixelSize(R.dimen.size_dp_5);
                List<ActivitySport> activityList = (List<ActivitySport>) item.getData();
                // A null or empty list leaves the strip empty, since it was already cleared above.
                if (CollectionUtils.isNotEmpty(activityList)) {
                    // Declared final so the anonymous click listener can capture this card's own
                    // activity.
                    for (final ActivitySport activity : activityList) {
                        IndexHotItemView view = new IndexHotItemView(helper.itemView.getContext());

                        // Each card has a fixed 145dp by 105dp size and a 5dp right margin; for
                        // example, three activities give three cards, each followed by a 5dp gap.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                mContext.getResources().getDimensionPixelSize(R.dimen.size_dp_145),
                                mContext.getResources().getDimensionPixelSize(R.dimen.size_dp_105));
                        layoutParams.rightMargin = padTmp;
                        view.setLayoutParams(layoutParams);
                        linearLayout.addView(view);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (operateListener != null) {
                                    operateListener.onClickActivity(activity);
                                }
                            }
                        });
                        view.render(activity);
                    }
                }
                break;
            case 2:
                // For type 2 the inflated root is itself the ActivityInfoItemView, so itemView is
                // cast directly instead of being looked up by id; a layout with a different root
                // would make this cast throw.
                ActivityInfoItemView itemView = (ActivityInfoItemView) helper.itemView;
                itemView.render((ActivitySport) item.getData());
                // Share clicks go to onClickShare, and row clicks go to onClickActivity, the same
                // callback the hot strip cards use.
                itemView.setOnSportOperateListener(new ActivityInfoItemView.OnSportOperateListener() {
                    @Override
                    public void onClickShare(ActivitySport sport) {
                        if (operateListener != null) {
                            operateListener.onClickShare(sport);
                        }
                    }

                    @Override
                    public void onClick(ActivitySport activity) {
                        if (operateListener != null) {
                            operateListener.onClickActivity(activity);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Implemented by the host; onClickActivity receives clicks from both hot strip cards and
     * single activity rows.
     */
    public interface OperateListener {
        void onClickNews(ActivityNews news);

        void onClickActivity(ActivitySport activity);

        void onClickShare(ActivitySport activity);
    }

    /**
     * May be called at any time; passing null stops forwarding of clicks.
     */
    public void setOperateListener(OperateListener operateListener) {
        this.operateListener = operateListener;
    }
}
