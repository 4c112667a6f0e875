/*
 * Base list adapter for Letter items that implements the SectionIndexer lookup used by
 * LetterListView, mapping an index letter to the first row whose display text equals it. The
 * letter array comes from setLetters. getSectionForPosition and getSections return the constants 0
 * and null.
 */
package com.bravelix.base.widget.letter;

import android.content.Context;
import android.widget.SectionIndexer;

import com.bravelix.base.util.CollectionUtils;
import com.bravelix.base.widget.adapter.BaseListAdapter;

import java.util.List;

public abstract class LetterListAdapter<T extends Letter> extends BaseListAdapter<T> implements SectionIndexer {

    private String[] letters;


    public LetterListAdapter(Context context) {
        super(context);
    }



    public void setLetters(String[] letters) {
        this.letters = letters;
    }

    public List<T> getList() {
        return dataList;
    }



    /**
     * Linear scan from the top. Returns -1 when letters is null, the list is empty, the section is
     * out of range, or no row displays that letter; for example, section 3 ("C" in
     * LetterListView's array) with no item displayed as "C".
     */
    @Override
    public int getPositionForSection(int section) {
        if (letters == null || CollectionUtils.isEmpty(dataList) || section < 0 || section >= letters.length) {
            return -1;
        }
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            String l = dataList.get(i).getDisplay();
            if (l.equals(letters[section])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }



}
