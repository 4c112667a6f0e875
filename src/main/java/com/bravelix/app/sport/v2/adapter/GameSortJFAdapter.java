/*
 * Shows score-based rankings, one row per entry with its place, user name, total time and score.
 */
package com.bravelix.app.sport.v2.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.v2.model.RankingItemJF;
import com.bravelix.base.util.ConvertUtil;

public class GameSortJFAdapter extends BaseQuickAdapter<RankingItemJF, BaseViewHolder> {

    public GameSortJFAdapter() {
        super(R.layout.v2_view_item_game_sort_info_jf);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingItemJF item) {
        // The place is the layout position minus the header rows plus one, so the first data row
        // shows 1 even below headers, and places follow list order.
        helper.setText(R.id.vTxSort, String.valueOf(helper.getLayoutPosition() - getHeaderLayoutCount() + 1));
        helper.setText(R.id.vTxUserName, item.getUserName());
        // Total time is in milliseconds and is cut to whole seconds before formatting.
        helper.setText(R.id.vTxUseTime, ConvertUtil.secToHourMinSec(item.getTotalTimeUse()/1000));
        helper.setText(R.id.vTxUserScore, String.valueOf(item.getScore()));
    }
}
