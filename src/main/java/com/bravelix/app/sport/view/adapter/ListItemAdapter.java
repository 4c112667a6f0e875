/*
 * List adapter that shows each item as one line of text from the platform's simple list row and
 * sends row taps to the click listener it inherits, along with context and dataList.
 */
package com.bravelix.app.sport.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelix.base.widget.adapter.BaseListAdapter;

/**
 * One line of text per item (its toString()); a tap on a row reports the item.
 */
public class ListItemAdapter<T> extends BaseListAdapter<T> {

    public ListItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; the cast relies on rows here being the plain TextView of
        // simple_list_item_1.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = (TextView) LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        final T item = dataList.get(position);
        // String.valueOf turns a null item into the text "null" rather than failing.
        row.setText(String.valueOf(item));
        // The listener is set again on every bind so a recycled row reports its current item, not
        // the one it showed before.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
        return row;
    }
}
