/*
 * Renders ScorePointSpeed items in one fixed row layout, showing each point's name, the time used
 * and the speed, each formatted by ConvertUtil.
 */
package com.bravelix.app.sport.v2.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.v2.model.ScorePointSpeed;
import com.bravelix.base.util.ConvertUtil;

public class PointSpeedAdapter extends BaseQuickAdapter<ScorePointSpeed, BaseViewHolder> {


    public PointSpeedAdapter() {
        super(R.layout.v2_view_item_point_speed);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScorePointSpeed item) {

        helper.setText(R.id.vTxPointIndex, item.getPointName());
        // getTimeUse is divided by 1000 with integer division, dropping the remainder before
        // formatting; for example, 65500 becomes 65.
        helper.setText(R.id.vTxPointUseTime, ConvertUtil.secToHourMinSec(item.getTimeUse() / 1000L));
        // The speed is narrowed to float before formatting.
        helper.setText(R.id.vTxPointSpeed, ConvertUtil.speedToMinKm((float) item.getSpeed()));

    }
}
