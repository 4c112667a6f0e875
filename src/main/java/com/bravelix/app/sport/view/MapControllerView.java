/*
 * An overlay of map controls (zoom, compass reset, jump to location, layer choice) that drives an
 * AMap once attachAmap has been called. It keeps the latest location from updateLocation, and
 * while trace mode is on it recenters the camera on each update. Tapping the location button turns
 * trace mode on, and dragging the map more than 5 pixels turns it off. Camera changes rotate the
 * compass button through MapUtil using one reused matrix. After detachAmap, button clicks are
 * ignored.
 */
package com.bravelix.app.sport.view;

import android.content.Context;
import android.graphics.Matrix;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.utils.MapUtil;
import com.bravelix.base.util.InjectUtil;

public class MapControllerView extends RelativeLayout implements InjectUtil.InjectViewAble, AMap.OnCameraChangeListener, View.OnClickListener {
    private MapLayerTipView vMapLayerTip;
    private ImageView vZoomInACK;
    private ImageView vZoomOutACK;
    private ImageView vToMyLocationACK;
    private ImageView vIvCompassACK;

    private AMap mAmap = null;

    /**
     * Null until the first updateLocation; moveToMyLocation does nothing while it is null.
     */
    private Location mLastLocation = null;

    /**
     * While true, each location update recenters the camera.
     */
    private boolean mInTraceMode = false;


    public MapControllerView(Context context) {
        super(context);
        init();
    }

    public MapControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_map_controller, this, true);
        InjectUtil.injectViews(this, getContext(), this);
    }


    public void setInTraceMode(boolean mInTraceMode) {
        this.mInTraceMode = mInTraceMode;
    }

    public void attachAmap(AMap amap) {
        mAmap = amap;
        mAmap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            // Kept across events so the up event can be compared with the matching down position.
            private float downX, downY;

            @Override
            public void onTouch(MotionEvent motionEvent) {
                float upX, upY;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = motionEvent.getX();
                        upY = motionEvent.getY();
                        // Example: down at (100,100) and up at (103,108) gives dy = 8 > 5, so
                        // trace mode ends. A tap that moves 5 pixels or less keeps it.
                        if (Math.abs(downX - upX) > 5 || Math.abs(downY - upY) > 5) {
                            mInTraceMode = false;
                        }
                        break;
                }
            }
        });
        mAmap.setOnCameraChangeListener(this);
        // Passes the map on so the layer tip can switch map types.
        vMapLayerTip.attachAMap(amap);
    }

    public void detachAmap() {
        mAmap.setOnCameraChangeListener(null);
        mAmap = null;
    }

    public void updateLocation(Location location) {
        mLastLocation = location;
        if (mInTraceMode) {
            moveToMyLocation();
        }
    }

    @Override
    public void onClick(View v) {
        // Guards against clicks before attachAmap or after detachAmap.
        if (mAmap == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.vIvCompassACK:
                // Builds from the current camera, keeping target and zoom, with bearing and tilt
                // reset to 0 for a flat north-up view.
                mAmap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder(mAmap.getCameraPosition()).bearing(0).tilt(0).build()));
                break;
            case R.id.vToMyLocationACK:
                mInTraceMode = true;
                moveToMyLocation();
                break;
            case R.id.vZoomInACK:
                mAmap.animateCamera(CameraUpdateFactory.zoomIn());
                break;
            case R.id.vZoomOutACK:
                mAmap.animateCamera(CameraUpdateFactory.zoomOut());
                break;
        }
    }

    private void moveToMyLocation() {
        if (mLastLocation != null) {
            // changeLatLng moves only the center and keeps the current zoom.
            mAmap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude())));
        }
    }


    /**
     * Shared across camera callbacks so no new matrix is made per change.
     */
    final Matrix matrix = new Matrix();

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        MapUtil.roateImage(matrix, vIvCompassACK, cameraPosition);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    public void setOnMapTypeCheckedListener(MapLayerTipView.OnMapTypeCheckedListener onMapTypeCheckedListener) {
        vMapLayerTip.setOnMapTypeCheckedListener(onMapTypeCheckedListener);
    }

    public void attachActivitySport(ActivitySport activitySport) {
        vMapLayerTip.attachActivity(activitySport);
    }
}
