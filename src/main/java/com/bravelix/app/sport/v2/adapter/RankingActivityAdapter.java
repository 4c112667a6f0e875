/*
 * Shows ranking activities as RecyclerView rows, one per ActivityStat, each with the activity
 * picture, the user's rank or a status text, and the activity name. Callers fill the list with
 * setDataList or appendDataList, and each call redraws the whole list. onCreateViewHolder inflates
 * a row and onBindViewHolder hands the item to ActivityHolder.setData. A row tap goes to the
 * listener from setItemClickListener, which is read at tap time, so it can be set before or after
 * rows are bound.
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

//榜单活动列表
public class RankingActivityAdapter extends RecyclerView.Adapter<RankingActivityAdapter.ActivityHolder> {
    /**
     * Null until the first set; while null, getItemCount reports 0 and getItem returns null.
     */
    private List<ActivityStat> dataList;
    private ItemClickListener itemClickListener = null;

    public void setDataList(List<ActivityStat> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<ActivityStat> getDataList() {
        return dataList;
    }

    public void appendDataList(List<ActivityStat> dataList) {
        if (dataList == null) {
            return;
        }
        // With no list yet, the given list itself becomes the backing list, so later appends add
        // to that same list object.
        if (this.dataList == null) {
            this.setDataList(dataList);
        } else {
            int oldSize = this.dataList.size();
            this.dataList.addAll(dataList);
            // The whole list is redrawn, not only the appended range.
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null only when no list has been set.
     */
    public ActivityStat getItem(int position) {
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
    public ActivityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_ranking_activity_adapter_item_list, parent, false);
        return new ActivityHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ActivityHolder holder, int position) {
        holder.setData(position, getItem(position));

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position, ActivityStat item);
    }

    public class ActivityHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.vTxActivityName)
        TextView vTxActivityName;
        @BindView(R.id.vIvActivityIcon)
        ImageView vIvActivityIcon;
        @BindView(R.id.vTxLastRanking)
        TextView vTxLastRanking;
        private final Context mContext;

        public ActivityHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The application context is used only to fetch the placeholder drawable for the icon.
            mContext = itemView.getContext().getApplicationContext();
        }

        public void setData(int position, ActivityStat data) {
            // A null item returns before any view is touched, so a recycled row keeps what it last
            // showed.
            if (data == null) {
                return;
            }
            XImageLoader.getDefault().displayImage(data.getActivityPicUrl(), vIvActivityIcon, mContext.getResources().getDrawable(R.drawable.v2_ic_saishipaihang_default));

            // Only a registration flag of exactly "Y" shows a rank: rank 0 shows a status text at
            // size 15, any other rank shows the number at size 30 (rank 4 shows "4"). Any other
            // flag, or none, shows a different status text at size 15.
            if (data.getHasRegister() != null && data.getHasRegister().equals("Y")) {
                if (data.getRanking() == 0) {
                    vTxLastRanking.setText("未完成");
                    vTxLastRanking.setTextSize(15);
                } else {
                    vTxLastRanking.setText(String.valueOf(data.getRanking()));
                    vTxLastRanking.setTextSize(30);
                }
            } else {
                vTxLastRanking.setText("未参加");
                vTxLastRanking.setTextSize(15);
            }

            // A blank activity name falls back to a fixed default title.
            vTxActivityName.setText(StringUtils.isNotBlank(data.getActivityName()) ? data.getActivityName() : "定向体育比赛");
            // The listener is replaced on each bind, so a tap reports the position and item from
            // this row's latest bind.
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
