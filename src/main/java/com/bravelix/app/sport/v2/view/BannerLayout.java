/*
 * A swipeable banner of ActivityNews items with a row of dots that marks the current page.
 * setActivityNewsList hands the list to the adapter and rebuilds one dot per item. The pager's
 * page-change callback then keeps the selected dot in step with the page. Taps on a page go to an
 * optional ItemClickListener along with that page's item.
 */
package com.bravelix.app.sport.v2.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravelix.app.sport.R;
import com.bravelix.app.sport.v2.model.ActivityNews;
import com.bravelix.base.util.XImageLoader;

import java.util.List;

public class BannerLayout extends FrameLayout {

  ViewPager vVpBannerPager;
  LinearLayout vLytBannerPoints;

  BannerAdapter bannerAdapter = null;

  private ItemClickListener itemClickListener = null;


  /**
   * The adapter keeps the caller's list reference; a null list counts as zero pages.
   */
  public class BannerAdapter extends PagerAdapter {

    private List<ActivityNews> activityNewsList = null;

    @Override
    public int getCount() {
      return activityNewsList != null ? activityNewsList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
      return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

      // The item is captured by the click handler, so each page reports its own ActivityNews.
      ActivityNews activityNews = activityNewsList.get(position);
      View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.v2_view_banner_item, container, false);
      itemView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (itemClickListener != null) {
            itemClickListener.onClick(activityNews);
          }
        }
      });
      ImageView vIvBannerPicture = (ImageView) itemView.findViewById(R.id.vIvBannerPicture);
      TextView vTxBannerItemTitle = (TextView) itemView.findViewById(R.id.vTxBannerItemTitle);
      XImageLoader.getDefault().displayImage(activityNews.getDisplayPicUrl(), vIvBannerPicture, getResources().getDrawable(R.drawable.v2_ic_top_activity_default_bg));
      vTxBannerItemTitle.setText(activityNews.getDisplayTitle());
      // The page is added to the container and returned itself, because isViewFromObject compares
      // the two by identity.
      container.addView(itemView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
      // Reporting every page as gone makes the pager rebuild all pages after notifyDataSetChanged,
      // so a new list replaces the old pages.
      return POSITION_NONE;
    }

    public void setList(List<ActivityNews> dataList) {
      activityNewsList = dataList;
      notifyDataSetChanged();
    }
  }

  public BannerLayout(@NonNull Context context) {
    super(context);
    init();

  }

  public BannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public BannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public void setActivityNewsList(List<ActivityNews> activityNewsList) {
    // The dots are rebuilt after the adapter is updated, because resetListPoints reads the new
    // page count.
    bannerAdapter.setList(activityNewsList);
    resetListPoints();
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.v2_view_banner_layout, this, true);
    vVpBannerPager = (ViewPager) findViewById(R.id.vVpBannerPager);
    vLytBannerPoints = (LinearLayout) findViewById(R.id.vLytBannerPoints);
    bannerAdapter = new BannerAdapter();
    vVpBannerPager.setAdapter(bannerAdapter);
    vVpBannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        updateSelectedPoints(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    // Runs before any list is set, so the count is 0 and no dots are added.
    resetListPoints();

  }

  private void resetListPoints() {
    // Old dots are removed first. With an empty or null list, the row stays empty and the pager
    // position is left alone.
    vLytBannerPoints.removeAllViews();
    if (bannerAdapter.getCount() > 0) {
      for (int i = 0; i < bannerAdapter.getCount(); i++) {
        vLytBannerPoints.addView(createPointView());
      }
      // Returns to the first page and marks its dot directly.
      vVpBannerPager.setCurrentItem(0);
      updateSelectedPoints(0);
    }

  }

  private void updateSelectedPoints(int selectPosition) {
    for (int i = 0; i < vLytBannerPoints.getChildCount(); i++) {
      // Only the dot at the given position is selected; every other dot is cleared.
      vLytBannerPoints.getChildAt(i).setSelected(i == selectPosition);
    }
  }

  private View createPointView() {
    View pointView = new View(getContext());
    int size = getResources().getDimensionPixelSize(R.dimen.size_dp_8);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
    pointView.setBackgroundResource(R.drawable.v2_list_point_normal);
    // The gap after each dot is twice its size, so a 16 px dot gets a 32 px right margin.
    lp.rightMargin = size * 2;
    pointView.setLayoutParams(lp);
    return pointView;
  }

  public void setItemClickListener(ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public static interface ItemClickListener {
    void onClick(ActivityNews activityNews);
  }

}
