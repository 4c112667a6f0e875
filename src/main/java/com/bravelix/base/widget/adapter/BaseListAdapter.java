package com.bravelix.base.widget.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter over a list; subclasses make the rows and report row clicks through
 * onItemClickListener.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    protected Context context;

    protected List<T> dataList;

    protected OnItemClickListener<T> onItemClickListener;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list (kept by reference) and refreshes.
     */
    public void setDataList(List<T> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> l) {
        onItemClickListener = l;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
