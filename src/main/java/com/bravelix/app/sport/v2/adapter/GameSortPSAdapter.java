/*
 * Shows rankings for a regular match with a 1-based place in every row. Registered entries also
 * show an ordinal rank and their time; other entries show fixed placeholder text instead.
 */
package com.bravelix.app.sport.v2.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.v2.model.RankingItemPS;
import com.bravelix.base.util.ConvertUtil;

public class GameSortPSAdapter extends BaseQuickAdapter<RankingItemPS, BaseViewHolder> {

    public GameSortPSAdapter() {
        super(R.layout.v2_view_item_game_sort_info_ps);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingItemPS item) {
        helper.setText(R.id.vTxPointIndex, String.valueOf(helper.getLayoutPosition() - getHeaderLayoutCount() + 1));
        // Only "Y" counts as registered. Null or any other value shows the placeholders, and
        // calling equals on the constant keeps a null value from throwing.
        if ("Y".equals(item.getHasRegister())) {
            helper.setText(R.id.vTxPointSort, withOrdinalSuffix(String.valueOf(item.getRanking())));
            helper.setText(R.id.vTxPointTime, ConvertUtil.secToHourMinSec(item.getTimeUse() / 1000));
        } else {
            helper.setText(R.id.vTxPointSort, "未知");
            helper.setText(R.id.vTxPointTime, "未签到");
        }
    }

    /**
     * Picks the English suffix from the decimal text. Endings 11, 12 and 13 take th first;
     * otherwise a last digit of 1, 2 or 3 takes st, nd or rd. Example: 1 gives 1st, 112 gives
     * 112th and 23 gives 23rd.
     */
    private static String withOrdinalSuffix(String rank) {
        String suffix = "th";
        if (!rank.endsWith("11") && !rank.endsWith("12") && !rank.endsWith("13")) {
            if (rank.endsWith("1")) {
                suffix = "st";
            } else if (rank.endsWith("2")) {
                suffix = "nd";
            } else if (rank.endsWith("3")) {
                suffix = "rd";
            }
        }
        return rank + suffix;
    }
}
