/*
 * A horizontal layout that turns a compass image against the device heading and slides itself left
 * when a handle is toggled. Orientation sensor events are received only between attach and detach,
 * and each event turns the image by the negative of its first value. The handle's selected state
 * is the one flag shared by the click animation and onLayout. onLayout reapplies the same offset,
 * so a relayout keeps the current position.
 */
package com.bravelix.app.sport.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravelix.app.sport.R;

public class CompassView extends LinearLayout implements SensorEventListener {
    private ImageView vCompass;
    private View vCompassHandle;

    public CompassView(Context context) {
        super(context);
        init();
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CompassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Fetched before inflation because onAttachedToWindow and onDetachedFromWindow both use
        // it.
        mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        LayoutInflater.from(getContext()).inflate(R.layout.view_compass, this, true);
        vCompassHandle = findViewById(R.id.vCompassHandle);
        vCompass = (ImageView) findViewById(R.id.vCompass);
        vCompassHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means fully shown (translation 0). Unselected means shifted left by the
                // compass image width.
                vCompassHandle.setSelected(!vCompassHandle.isSelected());
                if (vCompassHandle.isSelected()) {
                    animate().translationX(0).setDuration(200).start();
                } else {
                    // Example: with a compass image 120 px wide, the whole view animates to x =
                    // -120 over 200 ms.
                    animate().translationX(-vCompass.getWidth()).setDuration(200).start();
                }
            }
        });
    }

    private SensorManager mSensorManager;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registration is tied to being attached, so events arrive only while the view is in a
        // window, at the UI delay rate.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops callbacks once detached, so the sensor service no longer holds this view.
        mSensorManager.unregisterListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // onLayout runs after measuring, so the image width is known here. The handle starts
        // unselected, so the view starts shifted off by that width.
        if (vCompassHandle.isSelected()) {
            setTranslationX(0);
        } else {
            setTranslationX(-vCompass.getWidth());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // For the orientation sensor, values[0] is the azimuth in degrees. Rotating by its
            // negative keeps the image aligned to north: a heading of 90 gives a rotation of -90.
            float y = event.values[0];
            vCompass.setRotation(-y);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
