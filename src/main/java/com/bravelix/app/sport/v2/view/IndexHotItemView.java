/*
 * Shows one card for an ActivitySport: the item view inflates its own layout into itself and binds
 * three child views once. After that, each render call fills them from a model.
 */
package com.bravelix.app.sport.v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.base.util.XImageLoader;

public class IndexHotItemView extends RelativeLayout {

    @BindView(R.id.vIvActivityRoundImage)
    ImageView vIvActivityRoundImage;
    @BindView(R.id.vTxActivityType)
    TextView vTxActivityType;
    @BindView(R.id.vTxActivityName)
    TextView vTxActivityName;

    public IndexHotItemView(Context context) {
        super(context);
        init();
    }

    public IndexHotItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public IndexHotItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }


    /**
     * The layout has to be inflated before ButterKnife.bind, because binding looks up the image
     * and text views by id among this view's children. All three constructors end here.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.v2_view_index_hot_item, this, true);
        ButterKnife.bind(this);


    }


    /**
     * Loads the background picture into the round image view through XImageLoader, passing a
     * default drawable along. It then sets the type and name text. Calling this again on a reused
     * card overwrites all three views.
     */
    public void render(ActivitySport activitySport) {
        XImageLoader.getDefault().displayImage(activitySport.getBackgroundPic(), vIvActivityRoundImage, getResources().getDrawable(R.drawable.v2_ic_remen_activity_default_bg));
        vTxActivityType.setText(activitySport.getActivityType());
        vTxActivityName.setText(activitySport.getActivityName());


    }


}
