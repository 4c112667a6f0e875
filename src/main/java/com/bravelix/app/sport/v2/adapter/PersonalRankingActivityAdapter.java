/*
 * Lists ActivityStat entries in a RecyclerView, each with an activity picture, a ranking number
 * and an activity name. The list starts null, can be replaced or extended, and every change
 * refreshes all rows. Each bind sets a click listener that captures the row's position and item
 * and passes both to ItemClickListener, read when the click happens.
 */
package com.bravelix.app.sport.v2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.v2.model.ActivityStat;
import com.bravelix.base.util.StringUtils;
import com.bravelix.base.util.XImageLoader;

import java.util.List;

public class PersonalRankingActivityAdapter extends RecyclerView.Adapter<PersonalRankingActivityAdapter.ActivityHolder> {

    /**
     * Null means no rows; appendDataList adds into this same list, so it must accept additions.
     */
    private List<ActivityStat> dataList;
    private ItemClickListener itemClickListener = null;

    /**
     * Keeps the given list reference and redraws every row.
     */
    public void setDataList(List<ActivityStat> memberSportActivities) {
        this.dataList = memberSportActivities;
        notifyDataSetChanged();
    }

    public List<ActivityStat> getDataList() {
        return dataList;
    }

    /**
     * Null input is ignored. The first list is adopted as is; later lists are added to the end of
     * it, followed by a full refresh.
     */
    public void appendDataList(List<ActivityStat> data) {
        if (data == null) {
            return;
        }
        if (this.dataList == null) {
            setDataList(data);
        } else {
            int size = this.dataList.size();
            this.dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Null only when no list is set; an out-of-range position throws from List.get.
     */
    public ActivityStat getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public ActivityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_ranking_activity_adapter_item_list, parent, false);
        ActivityHolder itemHolder = new ActivityHolder(v);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(ActivityHolder holder, int position) {
        holder.setData(position, getItem(position));
    }


    public class ActivityHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.vIvActivityIcon)
        ImageView vIvActivityIcon;
        @BindView(R.id.vTxLastRanking)
        TextView vTxLastRanking;
        @BindView(R.id.vTxActivityName)
        TextView vTxActivityName;

        private final Context mContext;

        public ActivityHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            mContext = itemView.getContext().getApplicationContext();

        }

        /**
         * The position passed to the listener is the one given at bind time. A null item leaves
         * the row and its previous listener unchanged.
         */
        public void setData(final int position, final ActivityStat data) {
            if (data != null) {
                XImageLoader.getDefault().displayImage(data.getActivityPicUrl(), vIvActivityIcon
                        , mContext.getResources().getDrawable(R.drawable.v2_ic_saishipaihang_default));
                // The ranking appears as a bare number, for example 3 becomes "3". The text size
                // is set to 30sp on every bind, since setTextSize with a float uses sp.
                vTxLastRanking.setText(String.valueOf(data.getRanking()));
                vTxLastRanking.setTextSize(30.0f);
                // A blank activity name falls back to a fixed text.
                vTxActivityName.setText(StringUtils.isNotBlank(data.getActivityName()) ? data.getActivityName() : "定向体育比赛");

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position, data);
                        }
                    }
                });
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the bound position and ActivityStat of a clicked row.
     */
    public interface ItemClickListener{
        void onItemClick(int position,ActivityStat data);
    }
}
