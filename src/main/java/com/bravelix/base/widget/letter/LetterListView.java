/*
 * Compound view that inflates a list, a letter scroller and a TextView that shows the current
 * letter. Touching the scroller asks the adapter for the first row matching that letter, jumps the
 * list there and shows the letter. When the touch ends, the letter is hidden two seconds later
 * through a Handler. setAdapter hands the same fixed # and A–Z array to both the adapter and the
 * scroller; until it is called, touches on the scroller move nothing.
 */
package com.bravelix.base.widget.letter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravelix.base.R;

public class LetterListView extends RelativeLayout {

    /**
     * Scroller positions are indexes into this array, and the adapter matches item display text
     * against these exact strings.
     */
    public static final String[] letters = new String[]{"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z"};

    private LetterListAdapter<? extends Letter> mAdapter;

    private LetterScroller mLetterScroller = null;

    private ListView mListView = null;

    private TextView txSelectIndex = null;

    private Handler handler = null;
    /**
     * Posted with a delay when a touch ends and removed on each scroll step, so the letter stays
     * visible while the finger moves.
     */
    private Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hideIndex();
        }
    };


    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
        initListener();
    }

    public LetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
        initListener();
    }

    /**
     * Goes through the two-argument constructor with null attrs, so views and listeners are still
     * set up.
     */
    public LetterListView(Context context) {
        this(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_letter_list, this, true);
        // The inflated layout must contain these ids; the scroller view must be a LetterScroller,
        // or the cast fails.
        mListView = (ListView) super.findViewById(R.id.viewVLetterList);
        txSelectIndex = (TextView)findViewById(R.id.txSelectIndex);
        mLetterScroller = (LetterScroller) super.findViewById(R.id.viewVLetterScroller);
        handler = new Handler();
    }

    public void setDivider(Drawable divider){
        mListView.setDivider(divider);
    }

    private void initListener() {
        mLetterScroller.setOnLetterScrollListener(new LetterScroller.OnLetterScrollListener() {
            @Override
            public void onScroll(LetterScroller scroller, int position) {
                // A letter with no matching row leaves the list position and the shown letter
                // unchanged.
                int index = mAdapter == null ? -1 : mAdapter.getPositionForSection(position);
                if(index!=-1) {
                    showIndex(letters[position]);
                    mListView.setSelection(index);
                }
                // Cancels a hide queued by the previous touch, so the letter is not hidden partway
                // through a new one.
                handler.removeCallbacks(hideAction);
            }

            @Override
            public void onScrollEnd() {
                hideIndexDelay();
            }
        });
    }

    private void showIndex(String index){
        txSelectIndex.setText(index);
        txSelectIndex.setVisibility(VISIBLE);
    }

    private void hideIndexDelay(){
        handler.postDelayed(hideAction ,2000);
    }

    private void hideIndex(){
        txSelectIndex.setVisibility(GONE);
    }


    public void setLetterScrollerVisibility(int visibility) {
        mLetterScroller.setVisibility(visibility);
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        mListView.setOnItemClickListener(l);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l) {
        mListView.setOnItemLongClickListener(l);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mListView.setOnScrollListener(l);
    }


    /**
     * adapter must be non-null, since setLetters is called on it right after it is stored.
     */
    public <T extends Letter> void setAdapter(LetterListAdapter<T> adapter) {
        mAdapter = adapter;
        mListView.setAdapter(adapter);
        mAdapter.setLetters(letters);
        mLetterScroller.setLetters(letters);
    }

    /**
     * Exact, case-sensitive match, so "A" and "#" are contained but "a" is not.
     */
    public static boolean contain(String str) {
        boolean result = false;
        for (String s : letters) {
            if (s.equals(str)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public ListView getInnerListView() {
        return mListView;
    }



}
