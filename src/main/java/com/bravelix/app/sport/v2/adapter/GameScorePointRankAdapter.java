/*
 * Lists per-point results of a game, one row each with a label, the time used and an ordinal rank.
 * In point-to-point mode the label names the leg between consecutive points; otherwise it is a
 * plain 1-based number. A tap on a row is reported through the base adapter's item-child click
 * listener with the holder's adapter position.
 */
package com.bravelix.app.sport.v2.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.v2.model.Point2PointInfo;
import com.bravelix.base.util.ConvertUtil;

public class GameScorePointRankAdapter extends BaseQuickAdapter<Point2PointInfo, BaseViewHolder> {


    private boolean isP2P=false;


    public GameScorePointRankAdapter(boolean isP2P) {
        super(R.layout.v2_item_sort_p2p);
        this.isP2P=isP2P;
    }

    @Override
    protected void convert(final BaseViewHolder helper, Point2PointInfo item) {
        // The label comes from the item's index in the data list, not from the holder position, so
        // header rows do not shift it.
        final int indexItem = getData().indexOf(item);

        helper.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemChildClickListener() != null) {
                    getOnItemChildClickListener().onItemChildClick(GameScorePointRankAdapter.this, v, helper.getAdapterPosition());
                }
            }
        });

        if(isP2P) {
            // Example in point-to-point mode: index 0 gives 起点-1, and index 2 gives 2-3.
            if (indexItem == 0) {
                helper.setText(R.id.vTxScoreIndex, "起点-1");
            } else {
                helper.setText(R.id.vTxScoreIndex, String.format("%s-%s", indexItem, indexItem + 1));
            }
        }else{
            helper.setText(R.id.vTxScoreIndex,  String.valueOf(indexItem+1));
        }

        // timeUse is in milliseconds; integer division cuts it to whole seconds before formatting.
        helper.setText(R.id.vTxScoreUseTime, ConvertUtil.secToHourMinSec(item.getTimeUse()/1000));

        // Only ranks 1, 2 and 3 get st, nd and rd; every other value gets th.
        if (item.getRanking() == 1) {
            helper.setText(R.id.vTxScoreRank, String.format("%sst", item.getRanking()));
        } else if (item.getRanking() == 2) {
            helper.setText(R.id.vTxScoreRank, String.format("%snd", item.getRanking()));
        } else if (item.getRanking() == 3) {
            helper.setText(R.id.vTxScoreRank, String.format("%srd", item.getRanking()));
        } else {
            helper.setText(R.id.vTxScoreRank, String.format("%sth", item.getRanking()));
        }

    }
}
