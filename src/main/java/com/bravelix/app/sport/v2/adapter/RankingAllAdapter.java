/*
 * Lists all players in a ranking as RecyclerView rows, one per DoneTimesInfo, each with a rank
 * badge, avatar, name, last finish date and finished count. The list order is the ranking: a row's
 * rank is its position plus one, so callers must pass entries already sorted. Data arrives through
 * setDataList or appendDataList, and each call redraws the whole list. RankingListHolder.setDate
 * fills each row and sends taps to the listener from setItemClickListener.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.v2.model.DoneTimesInfo;
import com.bravelix.base.util.DateUtils;
import com.bravelix.base.util.StringUtils;
import com.bravelix.base.util.XImageLoader;

import java.util.List;

//全部榜单
public class RankingAllAdapter extends RecyclerView.Adapter<RankingAllAdapter.RankingListHolder> {
    /**
     * While null, the list shows no rows and getItem returns null.
     */
    private List<DoneTimesInfo> dataList = null;
    private ItemClickListener itemClickListener = null;

    public void setDataList(List<DoneTimesInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<DoneTimesInfo> getDataList() {
        return dataList;
    }

    public void appendDataList(List<DoneTimesInfo> dataList) {
        if (dataList == null) {
            return;
        }
        // With no list yet, the given list object is adopted as is; later appends add into it.
        if (this.dataList == null) {
            this.setDataList(dataList);
        } else {
            int oldSize = this.dataList.size();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null only when no list has been set.
     */
    public DoneTimesInfo getItem(int position) {
        if (dataList != null) {
            return dataList.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RankingListHolder holder, int position) {
        // Binding is driven purely by position, which also decides the rank badge.
        holder.setDate(position, getItem(position));
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }


    @Override
    public RankingListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_ranking_all_adapter_item_list, parent, false);
        return new RankingListHolder(convertView);
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position, DoneTimesInfo item);
    }

    public class RankingListHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.vTxRankText)
        TextView vTxRankText;
        @BindView(R.id.vIvRankIcon)
        ImageView vIvRankIcon;
        @BindView(R.id.vCivPlayerIcon)
        RoundedImageView vCivPlayerIcon;
        @BindView(R.id.vTxPlayerName)
        TextView vTxPlayerName;
        @BindView(R.id.vTxCompleteTime)
        TextView vTxCompleteTime;
        @BindView(R.id.vTxGameCount)
        TextView vTxGameCount;

        private final Context mContext;

        private RankingListHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            // The application context is used only to fetch the avatar placeholder drawable.
            mContext = itemView.getContext().getApplicationContext();
        }

        public void setDate(int position, DoneTimesInfo data) {
            // A null entry leaves every view as last bound, since nothing is reset.
            if (data != null) {
                int itemCount = dataList.size();
                // The first three positions show medal icons and hide the number text; position 0
                // gets the first-place icon.
                if (position == 0) {
                    vTxRankText.setVisibility(View.GONE);
                    vIvRankIcon.setBackgroundResource(R.drawable.v_ic_sort_num_1);
                    vIvRankIcon.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    vTxRankText.setVisibility(View.GONE);
                    vIvRankIcon.setBackgroundResource(R.drawable.v_ic_sort_num_2);
                    vIvRankIcon.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    vTxRankText.setVisibility(View.GONE);
                    vIvRankIcon.setBackgroundResource(R.drawable.v_ic_sort_num_3);
                    vIvRankIcon.setVisibility(View.VISIBLE);
                } else {
                    // From position 3 on, the rank is shown as a number, e.g. position 3 shows
                    // "4". The icon is made INVISIBLE rather than GONE so it keeps its layout
                    // space.
                    vTxRankText.setVisibility(View.VISIBLE);
                    vTxRankText.setText(String.valueOf(position + 1));
                    vIvRankIcon.setVisibility(View.INVISIBLE);
                }
                // The avatar loads from the head picture URL, with a default head drawable as
                // placeholder.
                XImageLoader.getDefault().displayImage(data.getHeadPicUrl(), vCivPlayerIcon, mContext.getResources().getDrawable(R.drawable.v2_ic_head_default));
                vTxPlayerName.setText(StringUtils.isNotBlank(data.getUserName()) ? data.getUserName() : "定向用户");
                // The last time is parsed with Long.valueOf and formatted as year-month-day after
                // a fixed label.
                vTxCompleteTime.setText("最后完成时间：" + DateUtils.formatDate(Long.valueOf(data.getLastTime()), "yyyy-MM-dd"));
                // A blank finished count shows "0".
                vTxGameCount.setText(StringUtils.isNotBlank(data.getFinished()) ? data.getFinished() : "0");
                // The click handler captures this bind's position and entry.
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
}
