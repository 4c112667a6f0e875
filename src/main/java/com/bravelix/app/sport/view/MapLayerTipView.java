/*
 * A button that opens a popup of three map-type radio choices and applies the chosen one to the
 * attached AMap: normal, satellite, or a custom image overlay for the current activity. The popup
 * is made on first open, and its dismiss listener keeps the button's selected state in step with
 * whether the popup is showing. The custom choice loads the activity's map picture and places it
 * as a ground overlay between its corner coordinates. A loaded picture is dropped if the activity
 * or the choice changed in the meantime. The listener is told 2, 3 or 1 for normal, custom and
 * satellite.
 */
package com.bravelix.app.sport.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.widget.PopupWindowCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.SportMap;
import com.bravelix.app.sport.utils.CrashUtil;
import com.bravelix.app.sport.view.dialog.MapLayerPop;
import com.bravelix.base.util.InjectUtil;
import com.bravelix.base.util.ToastUtil;
import com.bravelix.base.util.XImageLoader;

/**
 * 在mapView中显示的TipView ，目前主要用来显示地图的类型
 */
public class MapLayerTipView extends LinearLayout implements InjectUtil.InjectViewAble, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * onCheckedChanged calls this after applying the map type and ignores the returned value.
     */
    public interface OnMapTypeCheckedListener {
        boolean onMapTypeChecked(int type);// return consumer or not;
    }

    private OnMapTypeCheckedListener mOnMapTypeCheckedListener = null;

    private RadioGroup vRgLayerTip;
    private RadioButton vRb2D;
    private RadioButton vRb3D;
    private RadioButton vRbWeiXing;
    private ImageView vShowLayerACK;

    private AMap mAmap = null;
    private MapLayerPop mLayerPop = null;

    /**
     * One overlay is reused for every load. Every call in this class hides it with false, so it is
     * hidden but never removed.
     */
    private GroundOverlay mGroundOverlay = null;

    private ActivitySport mActivitySport;

    public MapLayerTipView(Context context) {
        super(context);
        init();
    }

    public MapLayerTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapLayerTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void attachAMap(AMap amap) {
        mAmap = amap;
    }

    public void attachActivity(ActivitySport sport) {
        // A different activity hides the old overlay so it does not stay over the new map. The
        // same activity keeps it.
        if (mActivitySport != sport) {
            hideCurrentCustomeMap(false);
        }
        mActivitySport = sport;

        if (mLayerPop != null) {
            // Only works once the popup exists. The check fires onCheckedChanged only if 2D was
            // not already checked.
            mLayerPop.getControlCheckBox().check(R.id.vRb2D);//force check to 2D status
        }
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_map_layer_tip, this, true);
        InjectUtil.injectViews(this, getContext(), this);
    }


    private void toggleLayerTip() {
        Log.d("WebApi","toggleLayerTip总的: "+vShowLayerACK.isSelected());
        // The button's selected state stands for whether the popup is showing.
        if (vShowLayerACK.isSelected()) {
            dismissLayerPop();
            vShowLayerACK.setSelected(false);
            Log.d("WebApi","toggleLayerTipClose: "+vShowLayerACK.isSelected());
        } else {
            showLayerPop();
            vShowLayerACK.setSelected(true);
            Log.d("WebApi","toggleLayerTipOpen: "+vShowLayerACK.isSelected());
        }
    }

    private void dismissLayerPop() {
        if (mLayerPop != null) {
            mLayerPop.dismiss();
        }
    }

    private void showLayerPop() {
        if (mLayerPop == null) {
            mLayerPop = new MapLayerPop(getContext());
            // Resets the button when the popup closes by any route, including touches outside it.
            mLayerPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    vShowLayerACK.setSelected(false);
                    Log.d("WebApi","onDismiss: 我进来了");
                }
            });
            // Radio changes come back to onCheckedChanged in this view.
            mLayerPop.getControlCheckBox().setOnCheckedChangeListener(this);
        }
        if (!mLayerPop.isShowing()) {
            // Drops down below the button with no offset.
            PopupWindowCompat.showAsDropDown(mLayerPop, vShowLayerACK, 0, 0, Gravity.BOTTOM);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vShowLayerACK) {
            Log.d("WebApi","toggleLayerTipOpen: 被点击了");
            toggleLayerTip();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Before attachAMap, map-type choices are ignored.
        if(mAmap==null){
            return;
        }
        switch (checkedId) {
            case R.id.vRb2D:
                mAmap.setMapType(AMap.MAP_TYPE_NORMAL);
                hideCurrentCustomeMap(false);
                if (mOnMapTypeCheckedListener != null) {
                    mOnMapTypeCheckedListener.onMapTypeChecked(2);
                }
                dismissLayerPop();
                break;
            case R.id.vRb3D:
                // The custom choice sets no map type, so the overlay is drawn over whatever base
                // type is current.
                renderCurrentCustomMap();
                if (mOnMapTypeCheckedListener != null) {
                    mOnMapTypeCheckedListener.onMapTypeChecked(3);
                }
                dismissLayerPop();
                break;
            case R.id.vRbWeiXing:
                mAmap.setMapType(AMap.MAP_TYPE_SATELLITE);
                hideCurrentCustomeMap(false);
                if (mOnMapTypeCheckedListener != null) {
                    mOnMapTypeCheckedListener.onMapTypeChecked(1);
                }
                dismissLayerPop();
                break;
        }
    }


    public OnMapTypeCheckedListener getOnMapTypeCheckedListener() {
        return mOnMapTypeCheckedListener;
    }

    public MapLayerTipView setOnMapTypeCheckedListener(OnMapTypeCheckedListener onMapTypeCheckedListener) {
        mOnMapTypeCheckedListener = onMapTypeCheckedListener;
        return this;
    }

    private void renderCurrentCustomMap() {
        if (mActivitySport != null) {
            final ActivitySport sport = mActivitySport;
            final SportMap smap = mActivitySport.getSmap();
            // A missing map or an empty picture URL shows a toast and stops before any load.
            if (smap == null || TextUtils.isEmpty(smap.getSmapPicUrl())) {
                ToastUtil.showToast(getContext(), "当前活动暂无定制地图");
                return;
            }
            // The bounds come from the two corner points, so they do not depend on the order they
            // are included.
            final LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(new LatLng(smap.getLatitudeLeftTop(), smap.getLongitudeLeftTop()))
                    .include(new LatLng(smap.getLatitudeRightBottom(), smap.getLongitudeRightBottom())).build();
            ToastUtil.showToast(getContext(), "加载中...");

            XImageLoader.getDefault(getContext()).loadBitmap(getContext(), smap.getSmapPicUrl(), new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                    ToastUtil.showToast(getContext(), "加载失败");
                    CrashUtil.report(e);//上报错误
                    ToastUtil.showToast(getContext(), "地图加载失败:" + e);
                    // Returning false lets the image loader carry on with its default failure
                    // handling.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                    // Guards against a stale load: if the activity changed, the popup is missing,
                    // or another choice is now checked, the bitmap is dropped.
                    if (mActivitySport != sport || mLayerPop == null
                            || mLayerPop.getControlCheckBox().getCheckedRadioButtonId() != R.id.vRb3D) {
                        return false;
                    }
                    // The first load creates the overlay. Later loads swap the image and bounds on
                    // the same overlay.
                    if (mGroundOverlay == null) {
                        mGroundOverlay = mAmap.addGroundOverlay(new GroundOverlayOptions()
                                .anchor(0.5f, 0.5f)
                                .image(BitmapDescriptorFactory.fromBitmap(bitmap)).positionFromBounds(bounds));
                    } else {
                        mGroundOverlay.setImage(BitmapDescriptorFactory.fromBitmap(bitmap));
                        mGroundOverlay.setPositionFromBounds(bounds);
                    }
                    mGroundOverlay.setVisible(true);
                    // Fits the camera to the overlay bounds with a size_dp_20 pixel margin.
                    mAmap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, getResources().getDimensionPixelSize(R.dimen.size_dp_20)));
                    return false;
                }
            });

        } else {
            ToastUtil.showToast(getContext(), "当前未选择任何活动");
        }
    }


    /**
     * With isDestroy true, the overlay is removed and cleared, so the next render creates a new
     * one.
     */
    private void hideCurrentCustomeMap(boolean isDestroy) {
        if (mGroundOverlay != null) {
            mGroundOverlay.setVisible(false);
            if (isDestroy) {
                mGroundOverlay.remove();
                mGroundOverlay = null;
            }
        }
    }
}
