/*
 * Feeds a RecyclerView of past activities, each shown in the same v2_view_activity_info_item row
 * used by ActivityListAdapter, with the list managed by hand. Callers set or append the list. Each
 * bind renders the entry at that position and forwards the row's share and click events to one
 * OnItemClickListener. The listener is read only when an event fires, so it can be set before or
 * after binding.
 */
package com.bravelix.app.sport.v2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.v2.view.ActivityInfoItemView;

import java.util.List;

public class HistoryActivityAdapter extends RecyclerView.Adapter<HistoryActivityAdapter.HistoryActivityHolder> {

    /**
     * Null until data is set; it is stored by reference, and getItemCount and getItem treat null
     * as empty.
     */
    private List<ActivitySport> dataList;

    private OnItemClickListener onItemClickListener = null;

    public void setDataList(List<ActivitySport> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<ActivitySport> getDataList() {
        return dataList;
    }

    /**
     * A null list is ignored. If no list is held yet, the given list becomes the data. Otherwise
     * its items are appended to the held list, which must support addAll, and all rows are
     * redrawn.
     */
    public void appendDataList(List<ActivitySport> list) {
        if (list == null) {
            return;
        }
        if (dataList == null) {
            setDataList(list);
        } else {
            dataList.size();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null only when no list is held; an out-of-range position throws from List.get.
     */
    public ActivitySport getItem(int position) {
        if (dataList != null) {
            return dataList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public HistoryActivityHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.v2_view_activity_info_item, viewGroup, false);
        return new HistoryActivityHolder(view);
    }


    @Override
    public void onBindViewHolder(HistoryActivityHolder holder, int position) {
        // setData skips a null entry, so that row keeps whatever it last rendered.
        holder.setData(position, getItem(position));
    }

    public class HistoryActivityHolder extends RecyclerView.ViewHolder {
        private final Context mContext;

        public HistoryActivityHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mContext = itemView.getContext().getApplicationContext();
        }

        public void setData(final int position, final ActivitySport activitySport) {
            if (activitySport != null) {

                // The cast requires the root of v2_view_activity_info_item to be an
                // ActivityInfoItemView.
                final ActivityInfoItemView infoItemView = (ActivityInfoItemView) itemView;

                infoItemView.render(activitySport);

                // A new listener is set on each bind. It passes on the ActivitySport the row view
                // reports and drops events while no OnItemClickListener is set.
                infoItemView.setOnSportOperateListener(new ActivityInfoItemView.OnSportOperateListener() {
                    @Override
                    public void onClickShare(ActivitySport activitySport) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onClickShare(activitySport);
                        }
                    }

                    @Override
                    public void onClick(ActivitySport activitySport) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onClick(activitySport);
                        }
                    }
                });
            }
        }

    }


    /**
     * Returns the current listener, or null if none has been set.
     */
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The two methods match the row view's onClickShare and onClick events, and each receives the
     * ActivitySport that the row reports.
     */
    public static interface OnItemClickListener {

        void onClickShare(ActivitySport activitySport);

        void onClick(ActivitySport activitySport);

    }
}
