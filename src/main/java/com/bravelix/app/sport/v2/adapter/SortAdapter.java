/*
 * Fills ranking rows of a fixed layout through BaseQuickAdapter, whose convert callback sets each
 * row's rank, player name, total time with any penalties, and avatar. The rank comes from the
 * item's place in the adapter's data list, so that list must already be in ranking order.
 */
package com.bravelix.app.sport.v2.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.v2.model.ActivitySortItem;
import com.bravelix.base.util.ConvertUtil;
import com.bravelix.base.util.XImageLoader;

public class SortAdapter extends BaseQuickAdapter<ActivitySortItem, BaseViewHolder> {

    /**
     * Medal icons for ranks 1 to 3, indexed by rank - 1.
     */
    private static final int[] SORT_ICON = new int[] {R.drawable.v_ic_sort_num_1, R.drawable.v_ic_sort_num_2, R.drawable.v_ic_sort_num_3};

    public SortAdapter() {
        super(R.layout.v2_view_item_sort_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivitySortItem item) {
        // indexOf returns the first index of an equal item in mData, and that index sets the rank.
        int position = mData.indexOf(item);

        int rank = position + 1;
        // Ranks above 3 show the number; ranks 1 to 3 hide it and show a medal, e.g. rank 2 uses
        // SORT_ICON[1].
        if(rank > 3) {
            helper.setText(R.id.vTxSortNum, String.valueOf(rank));
            helper.setVisible(R.id.vTxSortIcon, false);
            helper.setVisible(R.id.vTxSortNum, true);
        } else {
            helper.setText(R.id.vTxSortNum, String.valueOf(rank));
            helper.setVisible(R.id.vTxSortIcon, true);
            helper.setVisible(R.id.vTxSortNum, false);
            helper.setImageResource(R.id.vTxSortIcon, SORT_ICON[rank - 1]);
        }
        helper.setText(R.id.vTxPlayerName, item.getUserName());

        // Penalty time is total time minus time used, and penalty score is score minus total
        // score; a difference is shown only when it is positive.
        long lateTime = item.getTotalTimeUse() - item.getTimeUse();
        long lateScore = item.getScore() - item.getTotalScore();
        // Times are divided by 1000 before formatting, so 3723500 becomes 3723.
        String totalTime = ConvertUtil.secToHourMinSec(item.getTotalTimeUse() / 1000);

        // Four cases pick the text: both penalties, only the time penalty, only the score penalty,
        // or neither.
        if(lateTime > 0 && lateScore > 0) {
            helper.setText(R.id.vTxTimeUse, String.format("总完成时间:%s  罚时:%s 罚分:%s",
                    totalTime, ConvertUtil.secToHourMinSec(lateTime / 1000), lateScore));
        } else {
            if(lateTime > 0) {
                helper.setText(R.id.vTxTimeUse, String.format("总完成时间:%s  罚时:%s",
                        totalTime, ConvertUtil.secToHourMinSec(lateTime / 1000)));
            } else if(lateScore > 0){
                helper.setText(R.id.vTxTimeUse, String.format("总完成时间:%s  罚分:%s",
                        totalTime, lateScore));
            } else {
                helper.setText(R.id.vTxTimeUse, String.format("总完成时间:%s", totalTime));
            }
        }

        // The avatar loads into vIvHeaderPic, with a default head drawable as placeholder.
        XImageLoader.getDefault().displayImage(item.getHeaderPicUrl(),
                (ImageView) helper.itemView.findViewById(R.id.vIvHeaderPic),
                mContext.getResources().getDrawable(R.drawable.v2_ic_head_default));
    }
}
