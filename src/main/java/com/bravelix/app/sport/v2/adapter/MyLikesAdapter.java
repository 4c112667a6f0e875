/*
 * Shows UserThumbInfo likes in a RecyclerView. Each row has an avatar, a club picture, the user
 * name, a month/day hour:minute time, and a sentence built from the activity name, register type
 * and ranking. The data list starts null and can be replaced or extended, and each change
 * refreshes all rows. Each bind installs a fresh click listener that captures that row's item, and
 * it reads the adapter's listener field when the click happens.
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
import com.bravelix.app.sport.v2.model.UserThumbInfo;
import com.bravelix.base.util.DateUtils;
import com.bravelix.base.util.LogUtils;
import com.bravelix.base.util.StringUtils;
import com.bravelix.base.util.XImageLoader;

import java.util.List;

/**
 * 我的点赞适配器
 */

public class MyLikesAdapter extends RecyclerView.Adapter<MyLikesAdapter.MyLikesHolder> {

    /**
     * Null until set; appendDataList adds into this same list, so it must accept additions.
     */
    private List<UserThumbInfo> dataList;
    private OnMyLikesListener onMyLikesListener = null;

    public void setDataList(List<UserThumbInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<UserThumbInfo> getDataList() {
        return dataList;
    }

    /**
     * Null input is ignored. With no list yet, the given list is adopted; otherwise its entries
     * are added to the end of the current list and every row is redrawn.
     */
    public void appendDataList(List<UserThumbInfo> data) {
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
     * Null only when no list exists; a bad position still throws from List.get.
     */
    public UserThumbInfo getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public MyLikesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_my_likes_adapter_item_list, parent, false);
        MyLikesHolder itemHolder = new MyLikesHolder(v);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(MyLikesHolder holder, int position) {
        holder.setData(position, getItem(position));
    }

    public class MyLikesHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.vRivPlayerIcon)
        RoundedImageView vRivPlayerIcon;
        @BindView(R.id.vTxPlayerName)
        TextView vTxPlayerName;
        @BindView(R.id.vTxLikeTime)
        TextView vTxLikeTime;
        @BindView(R.id.vTxActivityInfo)
        TextView vTxActivityInfo;
        @BindView(R.id.vIvActivityIcon)
        ImageView vIvActivityIcon;

        private final Context mContext;

        public MyLikesHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mContext = itemView.getContext().getApplicationContext();
        }

        /**
         * A null item leaves the row's views and click listener as they were.
         */
        public void setData(int position, final UserThumbInfo data) {
            if (data != null) {
                // The avatar and the club picture both use the default head drawable as their
                // fallback.
                XImageLoader.getDefault().displayImage(data.getHeadPicUrl(), vRivPlayerIcon
                        , mContext.getResources().getDrawable(R.drawable.v2_ic_head_default));
                XImageLoader.getDefault().displayImage(data.getClubPicUrl(), vIvActivityIcon
                        , mContext.getResources().getDrawable(R.drawable.v2_ic_head_default));
                // A blank user name falls back to a fixed text.
                vTxPlayerName.setText(StringUtils.isNotBlank(data.getUserName()) ? data.getUserName() : "未命名");

                // A creation time of 0 counts as missing and shows a fixed fallback text.
                if (data.getCreateTime() != 0) {
                    // The parts are read from indexes 1 to 4 as month, day, hour and minute, and
                    // are printed as returned. For example, 3, 7, 14 and 30 give month 3, day 7,
                    // then 14:30.
                    int[] date = DateUtils.getDate(data.getCreateTime());
                    int month = date[1];
                    int day = date[2];
                    int hour = date[3];
                    int minute = date[4];
                    // Logs each date part under the tag "date" before display.
                    LogUtils.d("date", month + "");
                    LogUtils.d("date", day + "");
                    LogUtils.d("date", hour + "");
                    LogUtils.d("date", minute + "");
                    String sPlot = String.valueOf(month);
                    vTxLikeTime.setText(month + "月" + day + "日" + " " + hour + ":" + minute);
                } else {
                    vTxLikeTime.setText("未获取");
                }
                if (StringUtils.isNotBlank(data.getActivityName())) {
                    // Register type 0 always shows the participation sentence. Type 3 shows it too
                    // when the ranking is 0, and otherwise names the rank, for example rank 2 in
                    // the named activity. Any other type leaves the text unchanged.
                    switch (data.getRetisterType()) {
                        case 0 : vTxActivityInfo.setText("我参加了" + data.getActivityName());
                                 break;
                        case 3 :
                            if(data.getRanking() == 0){
                                vTxActivityInfo.setText("我参加了" + data.getActivityName());
                            }else {
                                vTxActivityInfo.setText("我在" + data.getActivityName() + "中获得了" + "第" + data.getRanking() + "名");
                            }
                            break;
                    }
                } else {
                    vTxActivityInfo.setText("未获取");
                }
                // Replaced on each bind so that the click reports the item currently bound to this
                // row.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMyLikesListener != null) {
                            onMyLikesListener.onLikesClick(data);
                        }
                    }
                });
            }

        }
    }

    /**
     * Implemented by the host to receive the UserThumbInfo of a clicked row.
     */
    public interface OnMyLikesListener {
        public void onLikesClick(UserThumbInfo data);
    }

    /**
     * Returns the listener currently set, or null if none has been set.
     */
    public MyLikesAdapter.OnMyLikesListener getOnItemClickListener() {
        return onMyLikesListener;
    }

    /**
     * May be set at any time; rows read it on click, and null disables click callbacks.
     */
    public void setOnItemClickListener(OnMyLikesListener onMyLikesListener) {
        this.onMyLikesListener = onMyLikesListener;
    }

}
