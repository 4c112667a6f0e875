/*
 * RecyclerView adapter for distance ranking rows: onCreateViewHolder inflates item_ranking and
 * caches its three text views in a Holder, and onBindViewHolder fills them from the Distancestat
 * at that position in the list that setDataList last supplied.
 */
package com.bravelix.app.sport.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.model.Distancestat;
import com.bravelix.base.util.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Distance ranking rows: ranking, user name and total distance in km.
 */
public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.Holder> {

    private final LayoutInflater inflater;
    /**
     * Starts empty so getItemCount works before any data arrives.
     */
    private List<Distancestat> dataList = new ArrayList<>();

    public RankingAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces all rows; null clears them.
     */
    public void setDataList(List<Distancestat> list) {
        // The given list is kept, not copied; changing it later without notifying leaves shown
        // rows out of date.
        dataList = list != null ? list : new ArrayList<Distancestat>();
        // Redraws every row since there is no way to tell what changed.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only for layout params.
        return new Holder(inflater.inflate(R.layout.item_ranking, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Distancestat stat = dataList.get(position);
        holder.vTxRanking.setText(String.valueOf(stat.getRanking()));
        holder.vTxName.setText(stat.getUserName());
        // The distance total is widened to double for ConvertUtil.meterToKm and km is appended to
        // what it returns.
        holder.vTxDistance.setText(ConvertUtil.meterToKm((double) stat.getDistanceTotal()) + "km");
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up the three views once per created row so binding does no findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView vTxRanking;
        final TextView vTxName;
        final TextView vTxDistance;

        Holder(View itemView) {
            super(itemView);
            vTxRanking = (TextView) itemView.findViewById(R.id.vTxRanking);
            vTxName = (TextView) itemView.findViewById(R.id.vTxName);
            vTxDistance = (TextView) itemView.findViewById(R.id.vTxDistance);
        }
    }
}
