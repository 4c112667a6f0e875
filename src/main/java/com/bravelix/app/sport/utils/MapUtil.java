/*
 * Static helpers for an AMap view: the current-location marker and accuracy circle are updated in
 * place when passed back in, score point markers are drawn from inflated layouts, an image matrix
 * follows the camera tilt and bearing, and marker lists are removed.
 */
package com.bravelix.app.sport.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.model.ScorePoint;
import com.bravelix.base.util.DateUtils;

import java.util.List;

public class MapUtil {

    /**
     * determine if two points are equal
     */
    public static boolean equals(Location pFirst, Location pSecond) {
        // Compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ.
        boolean result = Double.doubleToLongBits(pFirst.getLatitude())
                == Double.doubleToLongBits(pSecond.getLatitude())
                && Double.doubleToLongBits(pFirst.getLongitude()) == Double
                .doubleToLongBits(pSecond.getLongitude());
        return result;
    }

    /**
     * Moves the given marker, or creates one centred on the point; callers keep the returned
     * marker and pass it back on the next fix.
     */
    public static Marker updateLocation(AMap aMap, AMapLocation aMapLocation, Marker currentMarker) {
        LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        if (currentMarker != null) {
            currentMarker.setPosition(latLng);
        } else {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_location));
            markerOptions.position(latLng);
            currentMarker = aMap.addMarker(markerOptions);
        }
        return currentMarker;
    }


    /**
     * Points with isBindPS show their index; other points show the score followed by "分". The icon
     * comes from getScorePointIcon and the whole view becomes the marker bitmap.
     */
    public static Marker markScorePoint(AMap aMap, Context mContext, ScorePoint vo, int index) {
        boolean isPS = vo.isBindPS();
        ViewGroup scoreView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.v2_score_point_map_view, null);
        TextView vTxPointScore = (TextView) scoreView.findViewById(R.id.vTxPointScore);
        ImageView vIvScoreIcon = (ImageView) scoreView.findViewById(R.id.vIvScoreIcon);
        TextView vTxPointIndex = (TextView) scoreView.findViewById(R.id.vTxPointIndex);
        if (isPS) {
            vTxPointScore.setVisibility(View.INVISIBLE);
            vTxPointIndex.setVisibility(View.VISIBLE);
            vTxPointIndex.setText(String.valueOf(index));
            if (vo.getMarkerPosition() != null) {
                // The label sits on a circle of radius 0.8 times its layout width, at
                // getMarkerPosition degrees clockwise from up: with a width of 50 and 90 degrees,
                // the radius is 40, X shifts by 40 and Y by about 0.
                int width = (int) (vTxPointIndex.getLayoutParams().width * 0.8f);
                double currentMarkerPosition = Math.PI / 180 * vo.getMarkerPosition();
                vTxPointIndex.setTranslationX((float) (width * Math.sin(currentMarkerPosition)));
                vTxPointIndex.setTranslationY(-(float) (width * Math.cos(currentMarkerPosition)));
            }
            // start (1) and end (2) points hide the index label
            vTxPointIndex.setVisibility(vo.getType() == 1 || vo.getType() == 2 ? View.GONE : View.VISIBLE);

        } else {
            vTxPointScore.setVisibility(View.VISIBLE);
            vTxPointIndex.setVisibility(View.INVISIBLE);
            vTxPointScore.setText(String.format("%s分", vo.getScore()));
        }

        vIvScoreIcon.setImageResource(getScorePointIcon(vo));

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.icon(BitmapDescriptorFactory.fromView(scoreView));
        markerOptions.position(vo.latLng());
        return aMap.addMarker(markerOptions);
    }

    /**
     * Anchored at bottom-centre so the label sits above the point; the use time is divided by 1000
     * before formatting, and the point is attached to the marker through setObject.
     */
    public static Marker markScorePointUseTime(AMap aMap, Context mContext, ScorePoint vo) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.v2_score_point_use_time, null);
        TextView mTvUseTime = (TextView) viewGroup.getChildAt(0);
        mTvUseTime.setText(DateUtils.formatTimeInt(vo.getUseTime() / 1000));
        MarkerOptions options = new MarkerOptions();
        options.anchor(0.5f, 1f);
        options.icon(BitmapDescriptorFactory.fromView(viewGroup));
        options.position(vo.latLng());
        Marker marker = aMap.addMarker(options);
        marker.setObject(vo);
        return marker;
    }

    /**
     * Type 1 gets the start icon; type 2 gets the end icon only when bound to PS, otherwise the
     * plain score icon, as do all other types.
     */
    public static int getScorePointIcon(ScorePoint vo) {
        switch (vo.getType()) {
            case 1:
                return R.drawable.map_start_point_fix2;
            case 2:
                return vo.isBindPS() ? R.drawable.map_end_point_fix2 : R.drawable.map_score_point_fix2;
            default:
                return R.drawable.map_score_point_fix2;
        }
    }


    /**
     * The circle radius is the fix accuracy in metres, drawn in light blue with a half-transparent
     * fill.
     */
    public static Circle updateLocationBg(AMap aMap, AMapLocation aMapLocation, Circle currentRangeCircle) {
        LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        if (currentRangeCircle != null) {
            currentRangeCircle.setRadius(aMapLocation.getAccuracy());
            currentRangeCircle.setCenter(latLng);
        } else {
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.strokeColor(Color.argb(255, 182, 213, 234));
            circleOptions.strokeWidth(2);
            circleOptions.fillColor(Color.argb(150, 182, 213, 234));
            circleOptions.center(latLng);
            circleOptions.radius(aMapLocation.getAccuracy());
            currentRangeCircle = aMap.addCircle(circleOptions);
        }
        return currentRangeCircle;
    }

    /**
     * Maps the image rectangle onto a trapezoid to mimic tilt, then rotates it by minus the
     * bearing about its centre. With a height of 200 and a tilt of 60 degrees, the shift is 100
     * minus 100 times 0.5, which is 50: the top corners move to (25, 50) and (w−25, 50) and the
     * bottom corners to (w, 150) and (0, 150).
     */
    public static void roateImage(Matrix mat, ImageView image, CameraPosition
            cameraPostion) {
        if (mat == null) {
            mat = new Matrix();
        }
        mat.reset();
        float transX = image.getWidth() / 2.f;
        float transY = image.getHeight() / 2.f;
        float tilt = (float) (image.getHeight() / 2 - image.getHeight() / 2
                * Math.cos((float) (cameraPostion.tilt * Math.PI / 180.0)));
        float bearing = cameraPostion.bearing;
        float[] src = {0, 0, image.getWidth(), 0, image.getWidth(),
                image.getHeight(), 0, image.getHeight()};
        float[] dst = {0 + tilt / 2.f, 0 + tilt, image.getWidth() - tilt / 2.f,
                0 + tilt, image.getWidth(), image.getHeight() - tilt, 0,
                image.getHeight() - tilt};
        // src.length >> 1 gives the 4 corner pairs.
        mat.setPolyToPoly(src, 0, dst, 0, src.length >> 1);
        mat.preRotate(-bearing, transX, transY);
        image.setImageMatrix(mat);
    }

    /**
     * Each marker is taken off the map and destroyed; the same list comes back with its entries
     * still in it.
     */
    public static List<Marker> destroyMarkerList(List<Marker> markerList) {
        if (markerList != null) {
            for (Marker marker : markerList) {
                marker.remove();
                marker.destroy();
            }
        }
        return markerList;
    }
}
