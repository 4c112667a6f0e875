/*
 * Shows ActivityNotice messages in a RecyclerView. The data list starts null and can be replaced
 * or extended. Each row shows a title, content, a date-only creation time and a picture. Clicks
 * work through the row view's tag: setDate stores the notice there at bind time, and a listener
 * installed once per inflated view reads it back and passes it to ItemClickListener.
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
import com.bravelix.app.sport.v2.model.ActivityNotice;
import com.bravelix.app.sport.v2.view.AutoSplitTextView;
import com.bravelix.base.util.DateUtils;
import com.bravelix.base.util.StringUtils;
import com.bravelix.base.util.XImageLoader;

import java.util.List;

/**
 * 我的消息适配器
 */
public class InformAdapter extends RecyclerView.Adapter<InformAdapter.ListHolder> {

    /**
     * Null means no data, and getItemCount then reports 0. setDataList keeps the given reference,
     * and appendDataList calls addAll on it, so that list must accept additions.
     */
    private List<ActivityNotice> informInfos = null;
    private ItemClickListener itemClickListener = null;

    public void setDataList(List<ActivityNotice> informInfos) {
        this.informInfos = informInfos;
        notifyDataSetChanged();
    }

    public List<ActivityNotice> getDataList() {
        return informInfos;
    }

    /**
     * Null input is ignored. With no list yet, the given list becomes the data list; otherwise its
     * entries are added to the end of the current list and every row is refreshed. For example, 10
     * existing plus 5 new gives 15 rows.
     */
    public void appendDataList(List<ActivityNotice> data) {
        if (data == null) {
            return;
        }
        if (this.informInfos == null) {
            setDataList(data);
        } else {
            int size = this.informInfos.size();
            this.informInfos.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null only when no list is set; a position outside the list still throws from
     * List.get.
     */
    public ActivityNotice getItem(int position) {
        return informInfos != null ? informInfos.get(position) : null;
    }

    @Override
    public int getItemCount() {
        if (informInfos == null) {
            return 0;
        }
        return informInfos.size();
    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_inform_adapter_item_list, parent, false);
        // One listener per inflated view. Because it reads the notice from the tag, a recycled
        // view reports the notice it was last bound to.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The tag is null if the row was bound with a null item, and the listener then
                    // receives null.
                    itemClickListener.onItemClick((ActivityNotice) v.getTag());
                }
            }
        });
        ListHolder itemHolder = new ListHolder(v);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(ListHolder holder, int position) {
        holder.setDate(position, getItem(position));
    }

    public class ListHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.vTxGameName)
        AutoSplitTextView vTxGameName;
        @BindView(R.id.vTxInformInfo)
        TextView vTxInformInfo;
        @BindView(R.id.vTxInformTime)
        TextView vTxInformTime;
        @BindView(R.id.vIvActivityPic)
        ImageView vIvActivityPic;

        /**
         * Default loader fetched once per holder and reused on every bind.
         */
        private final XImageLoader xImageLoader;
        private final Context mContext;

        public ListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            xImageLoader = XImageLoader.getDefault();
            // Application context, used only to load the placeholder drawable.
            mContext = itemView.getContext().getApplicationContext();
            // A TextView only runs marquee scrolling while selected, so this matters if the layout
            // sets marquee ellipsizing.
            vTxInformInfo.setSelected(true);
        }

        public void setDate(int position, ActivityNotice data) {
            // The tag is set before the null check, so a null item also replaces the previous
            // notice on the tag.
            itemView.setTag(data);
            if (data != null) {
                vTxGameName.setAutoSplitEnabled(true);
                // A blank title or blank content falls back to the same fixed text.
                vTxGameName.setText(StringUtils.isNotBlank(data.getTitle()) ? data.getTitle() : "定向越野");
                vTxInformInfo.setText(StringUtils.isNotBlank(data.getContent()) ? data.getContent() : "定向越野");
                // The creation time is turned into a Long and formatted as year-month-day, without
                // time of day.
                vTxInformTime.setText(DateUtils.formatDate(Long.valueOf(data.getCreateTime()),"yyyy-MM-dd"));
                // The notice picture loads into the image view, with the inform background
                // drawable passed as its default.
                xImageLoader.displayImage(data.getNoticePicUrl(), vIvActivityPic, mContext.getResources().getDrawable(R.drawable.v2_ic_inform_bg));
            }
        }
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(ActivityNotice data);
    }
}
