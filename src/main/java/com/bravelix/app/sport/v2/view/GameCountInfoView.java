/*
 * Shows a dismissible panel of workout figures (time, hours, distance, speed) and a GPS signal
 * icon. Callers push preformatted strings through render and a signal level from 0 to 3 through
 * renderGpsStatus. convertStatusFromLocation turns a location fix into that level, so its result
 * can be passed straight to renderGpsStatus. Tapping the close icon hides the whole panel.
 */
package com.bravelix.app.sport.v2.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.bravelix.app.sport.R;

public class GameCountInfoView extends ConstraintLayout implements View.OnClickListener {

    @BindView(R.id.vIvGpsInfo)
    ImageView vIvGpsInfo;
    @BindView(R.id.vIvCloseCountInfo)
    ImageView vIvCloseCountInfo;
    @BindView(R.id.vTxInfoTime)
    TextView vTxInfoTime;
    @BindView(R.id.vTxInfoDistance)
    TextView vTxInfoDistance;
    @BindView(R.id.vTimeLabel)
    TextView vTimeLabel;
    @BindView(R.id.vSpeedLabel)
    TextView vSpeedLabel;
    @BindView(R.id.vTxTimeHour)
    TextView vTxTimeHour;
    @BindView(R.id.vTxSpeed)
    TextView vTxSpeed;

    /**
     * Icons for signal levels 0 to 3; the array index is the level that convertStatusFromLocation
     * returns.
     */
    private int[] gpsRes = new int[]{R.drawable.v2_gps_status_0,
            R.drawable.v2_gps_status_1,
            R.drawable.v2_gps_status_2,
            R.drawable.v2_gps_status_3};

    public GameCountInfoView(Context context) {
        super(context);
        init();
    }

    public GameCountInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameCountInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // The layout is inflated into this view itself, so ButterKnife.bind must come after it to
        // find the bound ids among the children. The close listener needs vIvCloseCountInfo, which
        // bind assigns.
        LayoutInflater.from(getContext()).inflate(R.layout.v2_view_game_count_info, this, true);
        ButterKnife.bind(this);
        vIvCloseCountInfo.setOnClickListener(this);
    }

    public void render(String time, String timeHour, String km, String speed) {
        vTxInfoTime.setText(time);
        vTxTimeHour.setText(timeHour);
        vTxInfoDistance.setText(km);
        vTxSpeed.setText(speed);
    }

    public void renderGpsStatus(int gpsStatus) {
        // Any level outside 0 to 3, such as -1 or 4, falls back to the first icon instead of
        // indexing out of bounds.
        if (gpsStatus < 0 || gpsStatus >= gpsRes.length) {
            vIvGpsInfo.setImageResource(gpsRes[0]);
        } else {
            vIvGpsInfo.setImageResource(gpsRes[gpsStatus]);
        }

    }


    @Override
    public void onClick(View v) {
        this.setVisibility(GONE);
    }

    public static int convertStatusFromLocation(AMapLocation location) {
        if (location == null) return 0;
        long t = 0;
        t = location.getTime();
        // The difference is absolute, so a fix stamped ahead of the device clock is rated by its
        // distance from now as well.
        long err = Math.abs(t - System.currentTimeMillis());
        int timeStatus = 0;
        // the older the fix, the lower the status
        if (err > 60000) {
            timeStatus = 0;
        } else if (err > 30000) {
            timeStatus = 1;
        } else if (err > 20000) {
            timeStatus = 2;
        } else {
            timeStatus = 3;
        }
        float accuracy = location.getAccuracy();
        int accuracyStatus = 0;
        // An accuracy of exactly 0 leaves accuracyStatus at 0, which forces the result to 0
        // whatever the fix's age.
        if (accuracy != 0) {
            if (accuracy < 20) {
                accuracyStatus = 3;
            } else if (accuracy < 80) {
                accuracyStatus = 2;
            } else {
                accuracyStatus = 1;
            }
        }
        // The weaker rating wins. A fix 25000 ms old gives timeStatus 2, accuracy 15 gives
        // accuracyStatus 3, and 2 is returned.
        return Math.min(accuracyStatus, timeStatus);
    }


}
