/*
 * Fills a card view with one ActivitySport (background image, status, player range, distance, type
 * badge, name, and start and end dates) and forwards taps to a listener. ButterKnife.bind fills
 * the child view fields in onFinishInflate, so the view has to be inflated from a layout before
 * render is called. Each render call replaces both click listeners. Those listeners read the
 * listener field only when tapped, so setOnSportOperateListener may be called before or after
 * render.
 */
package com.bravelix.app.sport.v2.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.base.util.DateUtils;
import com.bravelix.base.util.MathsUtils;
import com.bravelix.base.util.XImageLoader;

public class ActivityInfoItemView extends ConstraintLayout {

  @BindView(R.id.vIvActivity)
  ImageView vIvActivity;
  @BindView(R.id.vTxStatus)
  TextView vTxStatus;
  @BindView(R.id.vTxPlayNumber)
  TextView vTxPlayNumber;
  @BindView(R.id.vTxDistance)
  TextView vTxDistance;
  @BindView(R.id.vTxActivityType)
  TextView vTxActivityType;
  @BindView(R.id.vTxActivityName)
  TextView vTxActivityName;
  @BindView(R.id.vTxStartTime)
  TextView vTxStartTime;
  @BindView(R.id.vTxEndTime)
  TextView vTxEndTime;
  @BindView(R.id.vShareActivity)
  View vShareActivity;

  /**
   * Stays null until set; taps made while it is null do nothing.
   */
  private OnSportOperateListener onSportOperateListener = null;

  public ActivityInfoItemView(Context context) {
    super(context);
    init();
  }

  public ActivityInfoItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ActivityInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {

  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Binds the annotated fields. This runs only when the view is inflated from XML, so a view
    // built in code keeps them null.
    ButterKnife.bind(this);
  }

  public void render(final ActivitySport activitySport) {
    XImageLoader.getDefault().displayImage(activitySport.getBackgroundPic(), vIvActivity, getResources().getDrawable(R.drawable.v2_ic_activity_default_bg));
    vTxStatus.setText(activitySport.getActivityStatusDisplay());
    // Joins the minimum and maximum player counts with a dash, so 2 and 10 give "2-10人".
    vTxPlayNumber.setText(String.format("%1$s-%2$s人", activitySport.getPeopleNumMin(), activitySport.getPeopleNumMax()));
    // The distance is multiplied by 1000 before formatting, so 2.5 becomes 2500.0.
    vTxDistance.setText(MathsUtils.convertDistanceToStr(activitySport.getDistance().doubleValue() * 1000));
    vTxActivityType.setText(activitySport.getActivityType());
    vTxActivityName.setText(activitySport.getActivityName());
    vTxStartTime.setText(String.format("开始时间: %1$s", DateUtils.formatDate(activitySport.getStartTime(), "yyyy.MM.dd")));
    vTxEndTime.setText(String.format("结束时间: %1$s", DateUtils.formatDate(activitySport.getEndTime(), "yyyy.MM.dd")));

    final String activityType = activitySport.getActivityType();
    vTxActivityType.setText(activityType);
    // The first literal gets the orange badge. Every other value, null included, falls through to
    // the black badge, and all three branches use white text.
    if("积分".equals(activityType)){
      vTxActivityType.setBackgroundResource(R.drawable.v2_bg_activity_type_orange_selector);
      vTxActivityType.setTextColor(getResources().getColor(R.color.white));
    }else if("挑战".equals(activityType)){
      vTxActivityType.setBackgroundResource(R.drawable.v2_bg_activity_type_black_selector);
      vTxActivityType.setTextColor(getResources().getColor(R.color.white));
    }else{
      vTxActivityType.setBackgroundResource(R.drawable.v2_bg_activity_type_black_selector);
      vTxActivityType.setTextColor(getResources().getColor(R.color.white));
    }

    // The listener captures this call's activitySport, so a reused view reports the item it last
    // rendered.
    vShareActivity.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if(onSportOperateListener!=null){
          onSportOperateListener.onClickShare(activitySport);
        }
      }
    });

    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if(onSportOperateListener!=null){
          onSportOperateListener.onClick(activitySport);
        }
      }
    });
  }

  public OnSportOperateListener getOnSportOperateListener() {
    return onSportOperateListener;
  }

  public void setOnSportOperateListener(OnSportOperateListener onSportOperateListener) {
    this.onSportOperateListener = onSportOperateListener;
  }

  /**
   * Callbacks for the share button and for a tap on the rest of the card.
   */
  public static interface OnSportOperateListener{
    void onClickShare(ActivitySport activitySport);
    void onClick(ActivitySport activitySport);
  }
}
