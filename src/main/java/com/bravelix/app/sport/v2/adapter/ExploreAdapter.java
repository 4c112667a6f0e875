/*
 * Feeds a RecyclerView of explore feed entries, each showing a player, the activity they joined or
 * finished, a result line and a like button. Callers replace the list, append to it, or swap it
 * while redrawing one row. Each bind hands the entry at that position to an ExploreListHolder,
 * whose view fields are filled by ButterKnife. A tap on the like area goes to one
 * LikesClickListener with an add or remove request. The adapter never changes the like state
 * itself, so the caller updates the list and calls notifyItem to redraw.
 */
package com.bravelix.app.sport.v2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.v2.model.ActivityExploreInfo;
import com.bravelix.base.util.StringUtils;
import com.bravelix.base.util.XImageLoader;

import java.util.List;

public class ExploreAdapter extends RecyclerView.Adapter<ExploreAdapter.ExploreListHolder> {

    /**
     * Null until data is set, and getItemCount and getItem treat null as an empty list. The list
     * is stored by reference, so changes made to it elsewhere appear after the next notify call.
     */
    private List<ActivityExploreInfo> dataList;

    private LikesClickListener likesClickListener = null;

    public void setDataList(List<ActivityExploreInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list but redraws only the row at position. It suits a change to one entry, such
     * as a like toggle, and other differences between the old and new list stay unseen until a
     * full refresh.
     */
    public void notifyItem(List<ActivityExploreInfo> dataList, int position) {
        this.dataList = dataList;
        notifyItemChanged(position);
    }


    public List<ActivityExploreInfo> getDataList() {
        return dataList;
    }

    /**
     * A null list is ignored. If no list is held yet, the given list itself becomes the data.
     * Otherwise its entries are added to the held list, which must support addAll, and every row
     * is redrawn.
     */
    public void appendDataList(List<ActivityExploreInfo> list) {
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
     * Returns null only when no list is held; a position outside the list throws from List.get.
     */
    public ActivityExploreInfo getItem(int position) {
        if (dataList != null) {
            return dataList.get(position);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(ExploreListHolder holder, int position) {
        holder.setDate(position, getItem(position));
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public ExploreListHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.v2_explore_adapter_item_list, viewGroup, false);
        return new ExploreListHolder(view);
    }

    public class ExploreListHolder extends RecyclerView.ViewHolder {
        private final Context mContext;
        @BindView(R.id.vCivPlayerIcon)
        RoundedImageView vCivPlayerIcon;
        @BindView(R.id.vTxPlayerName)
        TextView vTxPlayerName;
        @BindView(R.id.vTxPlayerState)
        TextView vTxPlayerState;
        @BindView(R.id.vTxGameName)
        TextView vTxGameName;
        @BindView(R.id.vIvGameIcon)
        RoundedImageView vIvGameIcon;
        @BindView(R.id.vTxGameType)
        TextView vTxGameType;
        @BindView(R.id.vTxPlayerGameInfo)
        TextView vTxPlayerGameInfo;
        @BindView(R.id.vIvLike)
        ImageView vIvLike;
        @BindView(R.id.vTxLikeCount)
        TextView vTxLikeCount;
        @BindView(R.id.vLlLike)
        LinearLayout vLlLike;

        private ExploreListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mContext = itemView.getContext().getApplicationContext();
        }


        /**
         * status is the register value. 0 shows the entry as joined and still in progress, 5 shows
         * 0 for both rank and result, and any other value shows the stored rank and result.
         */
        public void setDate(final int position, final ActivityExploreInfo exploreInfo) {
            if (exploreInfo != null) {

                int status = exploreInfo.getRegister();
                // Both images fall back to the default head drawable, and resources come from the
                // application context kept by the holder.
                XImageLoader.getDefault().displayImage(exploreInfo.getUserHeadPic(), vCivPlayerIcon, mContext.getResources().getDrawable(R.drawable.v2_ic_head_default));
                XImageLoader.getDefault().displayImage(exploreInfo.getClubPicUrl(), vIvGameIcon, mContext.getResources().getDrawable(R.drawable.v2_ic_head_default));
                vTxPlayerName.setText(StringUtils.isNotBlank(exploreInfo.getUserName()) ? exploreInfo.getUserName() : "定向越野");
                vTxPlayerState.setText(status == 0 ? "加入了比赛" : "完成了比赛");
                vTxGameName.setText(StringUtils.isNotBlank(exploreInfo.getActivityName()) ? exploreInfo.getActivityName() : "定向越野比赛");


                // There are three styles by activity type. "挑战" and "普赛" use white text with a red
                // or black background and show rank and total time. Every other type is labelled
                // "积分" in orange and shows rank and score.
                if (exploreInfo.getActivityType().equals("挑战")) {
                    vTxGameType.setText("挑战");
                    vTxGameType.setTextColor(mContext.getResources().getColor(R.color.white));
                    vTxGameType.setBackgroundResource(R.drawable.v2_bg_iv_red);
                    // Example: status 1, ranking 3 and timeUse 3725000 ms give 排名：3  总时间：01:02:05.
                    vTxPlayerGameInfo.setText(status == 0 ? "比赛进行中" : String.format("排名：%1$s  总时间：%2$s",
                            status == 5 ? "0" : exploreInfo.getRanking(),
                            status == 5 ? "0" : formatLongToTimeStr(exploreInfo.getTimeUse())));

                } else if (exploreInfo.getActivityType().equals("普赛")) {
                    vTxGameType.setText("普赛");
                    vTxGameType.setTextColor(mContext.getResources().getColor(R.color.white));
                    vTxGameType.setBackgroundResource(R.drawable.v2_bg_iv_black);
                    vTxPlayerGameInfo.setText(status == 0 ? "比赛进行中" : String.format("排名：%1$s  总时间：%2$s",
                            status == 5 ? "0" : exploreInfo.getRanking(),
                            status == 5 ? "0" : formatLongToTimeStr(exploreInfo.getTimeUse())));
                } else {
                    vTxGameType.setText("积分");
                    vTxGameType.setTextColor(mContext.getResources().getColor(R.color.main_orange));
                    vTxGameType.setBackgroundResource(R.drawable.v2_bg_iv_black);
                    vTxPlayerGameInfo.setText(status == 0 ? "比赛进行中" : String.format("排名：%1$s  总积分：%2$s",
                            status == 5 ? "0" : exploreInfo.getRanking(),
                            status == 5 ? "0" : exploreInfo.getScore()));
                }

                vIvLike.setImageResource(exploreInfo.getThumbUp().equals("Y") ?
                        R.drawable.v2_ic_explore_dianzan_click : R.drawable.v2_ic_explore_dianzan);
                vTxLikeCount.setText(String.valueOf(exploreInfo.getThumbCount()));
                vLlLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (likesClickListener != null) {
                            // getThumbUp is read at click time: "Y" asks the listener to remove
                            // the like, and any other value asks it to add one.
                            if (exploreInfo.getThumbUp().equals("Y")) {
                                likesClickListener.onUnClickLikes(position, exploreInfo);
                            } else {
                                likesClickListener.onClickLikes(position, exploreInfo);
                            }
                        }
                    }
                });
            }
        }

        /**
         * 把毫秒转化成时分秒，通过冒号连接
         */
        private String formatLongToTimeStr(Long time) {
            // Works in whole seconds and drops the millisecond remainder. Example: 3725000 ms is
            // 3725 s, which becomes 62 min 5 s and then 1 h 2 min 5 s, giving 01:02:05. Hours are
            // not capped at 24.
            int minute = 0;
            int second = time.intValue() / 1000;
            int hour = 0;
            if (second >= 60) {
                minute = second / 60;//取整
                second = second % 60;//取余
            }
            if (minute >= 60) {
                hour = minute / 60;//取整
                minute = minute % 60;//取余
            }
            return (getTwoLength(hour) + ":" + getTwoLength(minute) + ":" + getTwoLength(second));
        }

        /**
         * 把单个时间转成字符串，如果单个字数不够，自动补0
         */
        private String getTwoLength(final int data) {
            // Pads only single digits, so 7 becomes 07 while 12 and 123 stay as they are.
            if (data < 10) {
                return "0" + data;
            } else {
                return "" + data;
            }
        }

    }

    public void setLikesClickListener(LikesClickListener likesClickListener) {
        this.likesClickListener = likesClickListener;
    }

    /**
     * Both methods receive the tapped row's bound position and entry. Which one runs depends on
     * whether the entry is already liked.
     */
    public interface LikesClickListener {

        void onClickLikes(int position, ActivityExploreInfo exploreInfo);

        void onUnClickLikes(int position, ActivityExploreInfo exploreInfo);
    }
}
