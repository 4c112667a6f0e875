/*
 * Shows a list of ActivitySport items, each in an ActivityInfoItemView row created from one layout
 * by BaseQuickAdapter. Each bind renders the item into its row and forwards the row's share and
 * click events to the single OperateListener. The forwarding reads that field only when an event
 * fires, so the listener may be set or replaced before or after rows are bound.
 */
package com.bravelix.app.sport.v2.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.v2.view.ActivityInfoItemView;

public class ActivityListAdapter extends BaseQuickAdapter<ActivitySport, BaseViewHolder> {

    /**
     * Null until setOperateListener is called; while it is null, share and click events from the
     * rows are dropped.
     */
    private OperateListener operateListener = null;


    public ActivityListAdapter() {
        super(R.layout.v2_view_activity_info_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivitySport item) {
        // The cast holds only while the root of v2_view_activity_info_item is an
        // ActivityInfoItemView.
        final ActivityInfoItemView infoItemView = (ActivityInfoItemView) helper.itemView;

        infoItemView.render(item);

        infoItemView.setOnSportOperateListener(new ActivityInfoItemView.OnSportOperateListener() {
            @Override
            public void onClickShare(ActivitySport activitySport) {
                if (operateListener != null) {
                    operateListener.onClickShare(activitySport);
                }
            }

            @Override
            public void onClick(ActivitySport activitySport) {
                if (operateListener != null) {
                    operateListener.onClickActivity(activitySport);
                }
            }
        });
    }


    public void setOperateListener(OperateListener onItemClickListener) {
        this.operateListener = onItemClickListener;
    }

    public static interface OperateListener {

        void onClickShare(ActivitySport activitySport);

        void onClickActivity(ActivitySport activitySport);

    }


}
